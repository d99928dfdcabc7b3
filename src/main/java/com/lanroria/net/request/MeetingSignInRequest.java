/*
 * Describes an ActivityApplyChecked.ashx request that names one activity by atyId, the same name
 * MeetingApplyRequest uses.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.LoginedRequest;

import me.evdanor.android.net.http.annotation.Param;
import me.evdanor.android.net.http.annotation.Path;

@Path("ActivityApplyChecked.ashx")
public class MeetingSignInRequest  extends LoginedRequest {
    @Param("atyId")
    private String id;
    public MeetingSignInRequest(Context context, String id) {
        super(context);
        this.id = id;
    }
}
