/*
 * Describes a NoticeList.ashx request built on LoginedRequest with no parameters of its own.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.LoginedRequest;

import me.evdanor.android.net.http.annotation.Path;

@Path("NoticeList.ashx")
public class MessageRequest extends LoginedRequest {
    public MessageRequest(Context context) {
        super(context);
    }
}
