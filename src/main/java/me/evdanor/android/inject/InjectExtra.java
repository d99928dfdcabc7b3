/*
 * Runtime field annotation naming a Bundle key. Injector.injectExtras assigns the raw value and
 * checks it before the enum and JSON variants.
 */
package me.evdanor.android.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 按key从Intent的extras（或Fragment的arguments）取值；没有该key或类型不符时保留字段原值
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectExtra {
    String value();
}
