/*
 * Reads an entity's stream into memory in 4096-byte chunks, checking the handler's cancelled flag
 * before each read and reporting progress after each chunk. toString then decodes those bytes with
 * the charset from the Content-Type header.
 */
package me.evdanor.android.net.http;

import me.evdanor.android.net.http.headers.ContentType;

import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ProgressEntityUtils {

	/**
	 * Reads the body in the entity's charset, else defaultCharset; stops early once the handler is
	 * cancelled. callback may be null.
	 */
	public static String toString(HttpEntity entity, String defaultCharset, HttpResponseHandler responseHandler, BaseUpdateProgressCallback callback) throws IOException {
		byte[] bytes = toByteArray(entity, responseHandler, callback);
		// For example, "text/plain; charset=GBK" decodes as GBK and plain "text/plain" as
		// defaultCharset; an unknown charset name throws UnsupportedEncodingException.
		String charset = entity.getContentType() != null ? new ContentType(entity.getContentType().getValue()).getCharset(defaultCharset) : defaultCharset;
		return new String(bytes, charset);
	}

	static byte[] toByteArray(HttpEntity entity, HttpResponseHandler responseHandler, BaseUpdateProgressCallback callback) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream in = entity.getContent();
		// A null stream counts as an empty body.
		if (in == null) {
			return out.toByteArray();
		}
		try {
			byte[] buffer = new byte[4096];
			int n;
			while (!responseHandler.isCancelled() && (n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				if (callback != null) {
					callback.update(entity.getContentLength(), out.size());
				}
			}
		} finally {
			in.close();
		}
		return out.toByteArray();
	}
}
