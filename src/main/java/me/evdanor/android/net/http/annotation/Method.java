package me.evdanor.android.net.http.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import me.evdanor.android.net.http.enums.MethodType;

/**
 * HTTP method of a request; requests without it are sent as GET.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Method {
	/**
	 * Only POST changes anything; any other value is sent as GET.
	 */
	MethodType value();
}
