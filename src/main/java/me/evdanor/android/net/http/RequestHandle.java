package me.evdanor.android.net.http;

import android.os.Handler;

import org.apache.http.client.methods.HttpUriRequest;

import java.util.concurrent.Future;

/**
 * A request started by HappyHttpClient.
 */
public class RequestHandle {
	private final HttpUriRequest httpRequest;
	private final HttpResponseHandler responseHandler;
	private final Handler handler;
	/**
	 * Set by HappyHttpClient right after submitting; null until then.
	 */
	Future<?> future;

	RequestHandle(HttpUriRequest httpRequest, HttpResponseHandler responseHandler, Handler handler) {
		this.httpRequest = httpRequest;
		this.responseHandler = responseHandler;
		this.handler = handler;
	}

	/**
	 * True once the work in the background has ended (its callbacks may still wait on the handler).
	 */
	public boolean isFinished() {
		return future == null || future.isDone();
	}

	void cancel(boolean mayInterruptIfRunning) {
		// The handler is flagged first, so no callback that checks it runs afterwards.
		responseHandler.cancel(handler);
		if (mayInterruptIfRunning) {
			// Aborting breaks a connection in progress, and only when interrupting is allowed.
			httpRequest.abort();
		}
		if (future != null) {
			future.cancel(mayInterruptIfRunning);
		}
	}
}
