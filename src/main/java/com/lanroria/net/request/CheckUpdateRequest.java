/*
 * Declares a request on the DataPacket.ashx path with no fields beyond those of LoginedRequest.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.LoginedRequest;

import me.evdanor.android.net.http.annotation.Path;

/**
 * 升级请求
 * 
 *
 */
@Path("DataPacket.ashx")
public class CheckUpdateRequest extends LoginedRequest {

    public CheckUpdateRequest(Context context){
        super(context);
    }

}
