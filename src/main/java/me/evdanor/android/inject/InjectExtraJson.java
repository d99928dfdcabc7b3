/*
 * Runtime field annotation naming a Bundle key whose string Injector.injectExtras parses with Gson
 * into the field's generic type.
 */
package me.evdanor.android.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 按key取JSON字符串，用Gson转为字段的类型
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectExtraJson {
    String value();
}
