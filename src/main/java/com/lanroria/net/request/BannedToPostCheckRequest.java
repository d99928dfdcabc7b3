/*
 * Declares a request on the BBSBanned.ashx path with no fields beyond those of LoginedRequest.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.LoginedRequest;

import me.evdanor.android.net.http.annotation.Path;

/**
 * 
 * 禁止发帖列表
 * 
 */
@Path("BBSBanned.ashx")
public class BannedToPostCheckRequest extends LoginedRequest {

	public BannedToPostCheckRequest(Context context) {
		super(context);
	}

}
