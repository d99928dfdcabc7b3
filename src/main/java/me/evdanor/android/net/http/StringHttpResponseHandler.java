package me.evdanor.android.net.http;

import android.os.Handler;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Reads a 2xx body as text (its charset, else UTF-8); the callbacks run on the main thread.
 */
public abstract class StringHttpResponseHandler extends HttpResponseHandler {

	/**
	 * Runs on the main thread, unless the handler is cancelled before it gets there.
	 */
	public abstract void onStart();

	/**
	 * @param finished no other answer follows for this request
	 * @param fromCache body is the cached copy
	 */
	public abstract void onSuccess(HttpResponse httpResponse, String body, boolean finished, boolean fromCache);

	/**
	 * @param finished the request has finally failed (false when only the cached copy failed)
	 */
	public abstract void onFailure(Throwable throwable, boolean finished);

	@Override
	protected void onStart(Handler handler) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!isCancelled()) {
					onStart();
				}
			}
		});
	}

	@Override
	protected void onHandleResponse(Handler handler, HttpUriRequest httpRequest, final HttpResponse httpResponse, final boolean fromCache, final boolean finished) throws Throwable {
		// A non-2xx answer throws and ends in onFailure. A cached copy always comes as 200.
		int statusCode = httpResponse.getStatusLine().getStatusCode();
		if (statusCode < 200 || statusCode >= 300) {
			throw new HttpResponseException(statusCode, "异常状态码：" + statusCode + "：" + httpRequest.getURI());
		}
		// The body is read on the worker thread. No entity gives an empty body.
		final String body = httpResponse.getEntity() != null ? ProgressEntityUtils.toString(httpResponse.getEntity(), "UTF-8", this, null) : "";
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Checked again on the main thread, so a cancel after posting still stops the
				// callback.
				if (!isCancelled()) {
					// onSuccess takes finished before fromCache, the reverse of onHandleResponse.
					onSuccess(httpResponse, body, finished, fromCache);
				}
			}
		});
	}

	@Override
	protected void onUpdateProgress(Handler handler, long total, long count) {
	}

	@Override
	protected void onCancel(Handler handler) {
	}

	@Override
	protected void onException(Handler handler, final Throwable e, final boolean fromCache) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!isCancelled()) {
					// finished is the inverse of fromCache.
					onFailure(e, !fromCache);
				}
			}
		});
	}
}
