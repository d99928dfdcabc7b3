/*
 * Describes an ActivityInfo.ashx request for one activity by atyId; MeetingContentRequest sends
 * the same id to ActivityInfo.aspx.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.LoginedRequest;

import me.evdanor.android.net.http.annotation.Param;
import me.evdanor.android.net.http.annotation.Path;

@Path("ActivityInfo.ashx")
public class MeetingRequest extends LoginedRequest {
    @Param("atyId")
    private String id = null;

    public MeetingRequest(Context context, String id) {
        super(context);
        this.id = id;
    }
}
