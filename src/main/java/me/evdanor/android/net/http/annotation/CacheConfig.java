package me.evdanor.android.net.http.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The answer of such a request is cached; a cached answer is delivered first.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CacheConfig {
	/** Still ask the service when a cached answer exists, and store the fresh answer. */
	boolean isRefreshCache() default true;
	/** Deliver that fresh answer too, after the cached one. */
	boolean isRefreshCallback() default true;
}
