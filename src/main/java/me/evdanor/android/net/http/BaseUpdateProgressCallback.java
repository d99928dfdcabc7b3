package me.evdanor.android.net.http;

import android.os.Handler;

/**
 * Passes the progress of reading a body to the response handler.
 */
public class BaseUpdateProgressCallback {
	private final HttpResponseHandler responseHandler;
	private final Handler handler;

	public BaseUpdateProgressCallback(HttpResponseHandler responseHandler, Handler handler) {
		this.responseHandler = responseHandler;
		this.handler = handler;
	}

	/**
	 * total is -1 when the body's length is unknown. Once the handler is cancelled, nothing more
	 * is reported.
	 */
	void update(long total, long count) {
		if (!responseHandler.isCancelled()) {
			responseHandler.onUpdateProgress(handler, total, count);
		}
	}
}
