package me.evdanor.android.net.http;

import android.content.Context;

import me.evdanor.android.net.http.annotation.CacheIgnore;
import me.evdanor.android.net.http.annotation.Host;
import me.evdanor.android.net.http.annotation.Method;
import me.evdanor.android.net.http.annotation.Param;
import me.evdanor.android.net.http.annotation.Path;
import me.evdanor.android.net.http.annotation.Value;
import me.evdanor.android.net.http.enums.MethodType;

import org.apache.http.Consts;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns a Request into its URL and HTTP request: @Host (on the class or a superclass) + "/" +
 * @Path, then every non-null @Param field of the class and its superclasses, an enum as its
 * constant's @Value. GET puts the parameters in the query string, POST in a form body.
 */
public class RequestParser {

	/** The request's URL with all its parameters in the query string. */
	public static String parseCompleteUrl(Context context, Request request) {
		// For GET, this includes the @CacheIgnore parameters too.
		return appendParams(parseUrl(request), parseParams(request, false));
	}

	static HttpUriRequest parseHttpRequest(Request request) {
		Method method = request.getClass().getAnnotation(Method.class);
		if (method != null && method.value() == MethodType.POST) {
			HttpPost httpPost = new HttpPost(parseUrl(request));
			// Form body in UTF-8; the URL stays without parameters.
			httpPost.setEntity(new UrlEncodedFormEntity(parseParams(request, false), Consts.UTF_8));
			return httpPost;
		}
		// Any request that is not POST, including one without @Method, goes as GET.
		return new HttpGet(parseCompleteUrl(null, request));
	}

	/** The URL without the @CacheIgnore parameters. */
	static String parseCacheKey(Request request) {
		// Example: @Param page with @CacheIgnore and @Param type "x" give "…/list?type=x" for
		// every page.
		return appendParams(parseUrl(request), parseParams(request, true));
	}

	private static String parseUrl(Request request) {
		Host host = request.getClass().getAnnotation(Host.class);
		Path path = request.getClass().getAnnotation(Path.class);
		if (host == null) {
			// Thrown on the caller's thread, from inside execute.
			throw new IllegalArgumentException("没有@Host：" + request.getClass().getName());
		}
		if (path == null) {
			return host.value();
		}
		return host.value().replaceAll("/+$", "") + "/" + path.value().replaceAll("^/+", "");
	}

	private static List<NameValuePair> parseParams(Request request, boolean forCacheKey) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Subclass fields first, then each superclass's. Within a class the order is whatever
		// getDeclaredFields returns, which is unspecified.
		for (Class<?> c = request.getClass(); c != null; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				Param param = field.getAnnotation(Param.class);
				if (param == null || (forCacheKey && field.isAnnotationPresent(CacheIgnore.class))) {
					continue;
				}
				// Needed to read private fields.
				field.setAccessible(true);
				Object value;
				try {
					value = field.get(request);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
				// Only null is left out. Primitive fields are always sent, for example an int 0 as
				// "0".
				if (value != null) {
					params.add(new BasicNameValuePair(param.value(), toValue(value)));
				}
			}
		}
		return params;
	}

	private static String toValue(Object value) {
		if (value instanceof Enum) {
			Enum<?> constant = (Enum<?>) value;
			try {
				// @Value sits on the constant's field, found by its name.
				Value annotation = constant.getDeclaringClass().getField(constant.name()).getAnnotation(Value.class);
				return annotation != null ? annotation.value() : constant.name();
			} catch (NoSuchFieldException e) {
				return constant.name();
			}
		}
		return String.valueOf(value);
	}

	/** Adds the parameters to the query, before any #fragment, after a query the path already has. */
	private static String appendParams(String url, List<NameValuePair> params) {
		if (params.isEmpty()) {
			return url;
		}
		int hash = url.indexOf('#');
		String fragment = hash >= 0 ? url.substring(hash) : "";
		String base = hash >= 0 ? url.substring(0, hash) : url;
		// Example: "a/b?x=1#top" with y=2 gives "a/b?x=1&y=2#top".
		return base + (base.indexOf('?') >= 0 ? "&" : "?") + URLEncodedUtils.format(params, Consts.UTF_8) + fragment;
	}
}
