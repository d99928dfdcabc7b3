package me.evdanor.android.net.http;

import android.os.Handler;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Receives a request's events on the client's worker thread; handler is the main thread's, for
 * posting to the screen.
 * Each answer comes to onHandleResponse with two flags: fromCache (the answer is the cached copy)
 * and finished (no other answer follows for this request). A cached answer comes first with
 * finished false when a fresh one is on its way; the fresh one comes with fromCache false and
 * finished true. onException's flag is fromCache too: true when handling the cached answer failed
 * (the fresh one still follows).
 */
public abstract class HttpResponseHandler {
	/**
	 * volatile: set by cancel on the caller's thread, read on the worker and the main thread.
	 */
	private volatile boolean cancelled;

	/**
	 * Runs on the worker before the cache is read.
	 */
	protected abstract void onStart(Handler handler);

	/**
	 * Anything thrown here goes to onException with the same fromCache, unless the handler is
	 * cancelled by then.
	 */
	protected abstract void onHandleResponse(Handler handler, HttpUriRequest httpRequest, HttpResponse httpResponse, boolean fromCache, boolean finished) throws Throwable;

	/** total is the body's length (-1 when unknown), count the bytes read so far. */
	protected abstract void onUpdateProgress(Handler handler, long total, long count);

	/**
	 * Runs on the thread that calls cancel.
	 */
	protected abstract void onCancel(Handler handler);

	protected abstract void onException(Handler handler, Throwable e, boolean fromCache);

	public boolean isCancelled() {
		return cancelled;
	}

	/** Callbacks are always posted to the handler's thread, never run on the worker. */
	public boolean isSynchronizationCallback() {
		return false;
	}

	/** Progress is not reported. */
	public boolean isEnableProgressCallback() {
		return false;
	}

	void cancel(Handler handler) {
		// Only the first cancel reaches onCancel.
		if (!cancelled) {
			cancelled = true;
			onCancel(handler);
		}
	}
}
