/*
 * Runtime field annotation holding a view ID that Injector.injectViews looks up with findViewById
 * under the given root.
 */
package me.evdanor.android.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 视图id，字段由内容视图中的同id视图填充，找不到时为null
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectView {
    int value();
}
