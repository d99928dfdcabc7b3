/*
 * Declares a request on the UserCountInfo.ashx path with no fields beyond those of LoginedRequest.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.LoginedRequest;

import me.evdanor.android.net.http.annotation.Path;

/**
 * 动态数字
 * 
 *
 */
@Path("UserCountInfo.ashx")
public class DynamicDataRequest extends LoginedRequest{

    public DynamicDataRequest(Context context) {
        super(context);
    }

}
