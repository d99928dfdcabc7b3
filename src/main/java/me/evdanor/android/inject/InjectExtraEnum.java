/*
 * Runtime field annotation naming a Bundle key whose string Injector.injectExtras passes to
 * Enum.valueOf for the field's type.
 */
package me.evdanor.android.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 按key取枚举名（String），转为字段的枚举类型
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectExtraEnum {
    String value();
}
