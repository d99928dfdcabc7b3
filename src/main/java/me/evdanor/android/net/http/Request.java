package me.evdanor.android.net.http;

/**
 * A request described by annotations: @Host and @Path give its URL, each non-null @Param field a
 * parameter, @Method its method and @CacheConfig its caching. See RequestParser.
 */
public interface Request {
}
