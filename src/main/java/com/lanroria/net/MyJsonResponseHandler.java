/*
 * Turns an HTTP response whose body is a JSON envelope with status and result keys into
 * AccessNetworkListener callbacks. On a 2xx response with status "success", Gson maps result
 * (Expose fields only) to responseClass, or else to responseType, and handleSuccess is called. Any
 * other status maps result to a Failure and calls onFailure. Other status codes and bad bodies
 * throw, and onException turns a Throwable into a Failure. Each callback is posted to the handler
 * unless isSynchronizationCallback is true. Cancellation is checked before posting and again
 * inside the posted Runnable.
 */
package com.lanroria.net;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.FileNotFoundException;
import java.lang.reflect.Type;

import me.evdanor.android.net.http.BaseUpdateProgressCallback;
import me.evdanor.android.net.http.HappyHttpClient;
import me.evdanor.android.net.http.HttpResponseHandler;
import me.evdanor.android.net.http.ProgressBufferedHttpEntity;
import me.evdanor.android.net.http.ProgressEntityUtils;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONObject;

public class MyJsonResponseHandler extends HttpResponseHandler {
	private static final String STATUS_VALUE_SUCCESS = "success";
	private static final String RESULT = "result";
	private static final String STATUS = "status";
	private Context context;
	/**
	 * May be null, in which case every listener callback is skipped.
	 */
	private AccessNetworkListener<?> accessNetworkListener;
	private Type responseType;
	/**
	 * Each constructor sets only one of responseType and responseClass. If both were set,
	 * responseClass would win at the first branch below.
	 */
	private Class<?> responseClass;
	
	public MyJsonResponseHandler(Context context, Class<?> responseClass, AccessNetworkListener<?> accessNetworkListener){
		this.context = context;
		this.responseClass = responseClass;
		this.accessNetworkListener = accessNetworkListener;
	}
	
	public MyJsonResponseHandler(Context context, Type responseType, AccessNetworkListener<?> accessNetworkListener){
		this.context = context;
		this.responseType = responseType;
		this.accessNetworkListener = accessNetworkListener;
	}

	@Override
	protected void onStart(Handler handler) {
		if(isCancelled()){
			return;
		}
		if(accessNetworkListener != null){
			if(!isSynchronizationCallback()){
				// The Runnable checks isCancelled again because a cancel can arrive between
				// posting and running.
				handler.post(new Runnable() {
					@Override
					public void run() {
						if(isCancelled()){
							return;
						}
						accessNetworkListener.onStart();
					}
				});
			}else{
				accessNetworkListener.onStart();
			}
		}
	}
	@Override
	protected void onHandleResponse(Handler handler, final HttpUriRequest httpRequest, HttpResponse httpResponse, final boolean isNotRefresh, final boolean isLastPage) throws Throwable {
		// Accepts codes 200 through 299: for example, 204 passes, while 300 goes on to the checks
		// below.
		if(httpResponse.getStatusLine().getStatusCode() >= HttpStatus.SC_OK && httpResponse.getStatusLine().getStatusCode() < HttpStatus.SC_MULTIPLE_CHOICES){
			HttpEntity httpEntity = httpResponse.getEntity();
			if(httpEntity == null){
				throw new Exception("没有响应体："+httpRequest.getURI().toString());
			}

			BaseUpdateProgressCallback baseUpdateProgressCallback = null;
			if(isEnableProgressCallback()){
				baseUpdateProgressCallback = new BaseUpdateProgressCallback(this, handler);
			}
			// Reads the whole body as a UTF-8 string through an entity that reports progress to
			// this handler.
			final String responseMessage = ProgressEntityUtils.toString(new ProgressBufferedHttpEntity(httpEntity, this, baseUpdateProgressCallback), "UTF-8", this, baseUpdateProgressCallback);
			// Drops the body if the request was cancelled during the read, so no callback fires.
			if(isCancelled()){
				return;
			}

			if(HappyHttpClient.getInstance(context).getConfiguration().isDebugMode()){
				Log.d(HappyHttpClient.getInstance(context).getConfiguration().getLogTag(), "响应内容："+responseMessage+"（"+httpRequest.getURI().toString()+"）");
			}
			// An empty body is rejected here, with the request URI in the message, before any JSON
			// parsing.
			if(responseMessage == null || "".equals(responseMessage)){
				throw new Exception("响应内容为空："+httpRequest.getURI().toString());
			}

			JSONObject allJSON = new JSONObject(responseMessage);
			// A body such as {"status":"error","result":{...}} takes the failure branch. A missing
			// status key makes getString throw JSONException.
			if(STATUS_VALUE_SUCCESS.equals(allJSON.getString(STATUS))){
				Object responseObject;
				if(responseClass != null){
					// Only fields marked Expose are filled, as in SuccessResponse. Unmarked fields
					// keep their defaults.
					responseObject = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(allJSON.getString(RESULT), responseClass);
				}else if(responseType != null){
					responseObject = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(allJSON.getString(RESULT), responseType);
				}else{
					throw new Exception("responseClass和responseType至少有一个不能为null："+httpRequest.getURI().toString());
				}
				if(isCancelled()){
					return;
				}
				callbackSuccess(handler, responseObject, isNotRefresh, isLastPage);
			}else{
				// Plain Gson fills every Failure field, whether or not it is marked Expose.
				final Failure failure = new Gson().fromJson(allJSON.getString(RESULT), Failure.class);
				if(isCancelled()){
					return;
				}
				if(accessNetworkListener != null){
					if(!isSynchronizationCallback()){
						handler.post(new Runnable() {
							@Override
							public void run() {
								if(isCancelled()){
									return;
								}
								accessNetworkListener.onFailure(failure, isNotRefresh);
							}
						});
					}else{
						accessNetworkListener.onFailure(failure, isNotRefresh);
					}
				}
			}
		}else if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_NOT_FOUND){
			// A 404 is reported as a FileNotFoundException that includes the URI.
			throw new FileNotFoundException("请求地址错误："+ httpRequest.getURI().toString());
		}else{
			// Every other status, such as 302 or 500, throws an HttpResponseException carrying
			// that code.
			throw new HttpResponseException(httpResponse.getStatusLine().getStatusCode(), "异常状态码："+httpResponse.getStatusLine().getStatusCode()+"："+ httpRequest.getURI().toString());
		}
	}
	
	/**
	 * Delivers through handleSuccess rather than onSuccess, so a null responseObject is turned
	 * into a failure there.
	 */
	private void callbackSuccess(Handler handler, final Object responseObject, final boolean isNotRefresh, final boolean isLastPage){
		if(accessNetworkListener != null){
			if(!isSynchronizationCallback()){
				handler.post(new Runnable() {
					@Override
					public void run() {
						if(isCancelled()){
							return;
						}
						accessNetworkListener.handleSuccess(context, responseObject, isNotRefresh, isLastPage);
					}
				});
			}else{
				accessNetworkListener.handleSuccess(context, responseObject, isNotRefresh, isLastPage);
			}
		}
	}

	/**
	 * Progress updates and cancellation trigger no listener callback.
	 */
	@Override
	protected void onUpdateProgress(Handler handler, long count, final long notifiedCount) {

	}

	@Override
	protected void onCancel(Handler handler) {

	}

	/**
	 * Wraps the Throwable with Failure.buildByException and reports it through onFailure,
	 * following the same cancel and thread rules as the other callbacks.
	 */
	@Override
	protected void onException(Handler handler, final Throwable e, final boolean isNotRefresh) {
		if(isCancelled()){
			return;
		}
		if(accessNetworkListener != null){
			if(!isSynchronizationCallback()){
				handler.post(new Runnable() {
					@Override
					public void run() {
						if(isCancelled()){
							return;
						}
						accessNetworkListener.onFailure(Failure.buildByException(context, e), isNotRefresh);
					}
				});
			}else{
				accessNetworkListener.onFailure(Failure.buildByException(context, e), isNotRefresh);
			}
		}
	}
}
