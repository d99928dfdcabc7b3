/*
 * Buffers the wrapped entity's whole body into a byte array in the constructor, reporting progress
 * as it reads, then serves every read from that array, so the body can be read any number of
 * times.
 */
package me.evdanor.android.net.http;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The wrapped entity's body read into memory at construction, with progress.
 */
public class ProgressBufferedHttpEntity extends HttpEntityWrapper {
	private final byte[] buffer;

	public ProgressBufferedHttpEntity(HttpEntity entity, HttpResponseHandler responseHandler, BaseUpdateProgressCallback callback) throws IOException {
		super(entity);
		// A cancelled handler stops the read early, leaving a shorter buffer whose length becomes
		// the content length.
		this.buffer = ProgressEntityUtils.toByteArray(entity, responseHandler, callback);
	}

	@Override
	public InputStream getContent() {
		return new ByteArrayInputStream(buffer);
	}

	@Override
	public long getContentLength() {
		return buffer.length;
	}

	@Override
	public boolean isRepeatable() {
		return true;
	}

	@Override
	public boolean isStreaming() {
		return false;
	}

	@Override
	public boolean isChunked() {
		return false;
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		out.write(buffer);
	}
}
