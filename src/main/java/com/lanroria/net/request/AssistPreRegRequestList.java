/*
 * Declares a request on the AssistList.ashx path that adds no fields of its own to LoginedRequest.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.LoginedRequest;

import me.evdanor.android.net.http.annotation.Path;

/**
 * 取得助报名列表
 * 
 *
 */
@Path("AssistList.ashx")
public class AssistPreRegRequestList extends LoginedRequest{

    public AssistPreRegRequestList(Context context) {
        super(context);
    }
    
}
