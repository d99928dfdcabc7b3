/*
 * Declares a request on the specialist.ashx path with no fields beyond those of LoginedRequest.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.LoginedRequest;

import me.evdanor.android.net.http.annotation.Path;

/**
 * 专家列表
 * 
 *
 */
@Path("specialist.ashx")
public class ExpertListRequest extends LoginedRequest{

    public ExpertListRequest(Context context) {
        super(context);
    }

}
