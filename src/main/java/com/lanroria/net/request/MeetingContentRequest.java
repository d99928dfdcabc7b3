/*
 * Describes a request for the ActivityInfo.aspx page of one activity; MeetingRequest uses the same
 * atyId with ActivityInfo.ashx instead.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.LoginedRequest;

import me.evdanor.android.net.http.annotation.Param;
import me.evdanor.android.net.http.annotation.Path;

@Path("ActivityInfo.aspx")
public class MeetingContentRequest extends LoginedRequest {
    @Param("atyId")
    private String id = null;

    public MeetingContentRequest(Context context, String id) {
        super(context);
        this.id = id;
    }
}
