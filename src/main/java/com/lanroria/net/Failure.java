package com.lanroria.net;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import org.apache.http.client.HttpResponseException;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Why a request failed: either the service's answer (its result, e.g. {"message":"密码错误"}) or an
 * exception on the way (isException).
 */
public class Failure {
	@SerializedName("message")
	private String message;

	/**
	 * Transient, so Gson never sets it, and a failure parsed from the service always reports
	 * false.
	 */
	private transient boolean exception;

	public static Failure buildByException(Context context, Throwable e) {
		Failure failure = new Failure();
		failure.exception = true;
		// Both these types are IOExceptions, so this test must stay before the general IOException
		// branch.
		if (e instanceof FileNotFoundException || e instanceof HttpResponseException) {
			failure.message = "服务器异常，请稍后再试";
		} else if (e instanceof IOException) {
			failure.message = "网络连接失败";
		} else {
			failure.message = "数据异常，请稍后再试";
		}
		return failure;
	}

	public String getMessage() {
		return message;
	}

	public boolean isException() {
		return exception;
	}
}
