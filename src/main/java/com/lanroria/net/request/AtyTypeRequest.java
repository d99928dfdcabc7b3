/*
 * Declares a request on the ActivityType.ashx path with no fields beyond those of LoginedRequest.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.LoginedRequest;

import me.evdanor.android.net.http.annotation.Path;

/**
 * 展会类型
 * 
 * 
 */
@Path("ActivityType.ashx")
public class AtyTypeRequest extends LoginedRequest {

    public AtyTypeRequest(Context context) {
        super(context);
    }

}
