/*
 * Describes an AddActivityApply.ashx request carrying one activity id under the atyId name, set
 * once by the constructor.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.LoginedRequest;

import me.evdanor.android.net.http.annotation.Param;
import me.evdanor.android.net.http.annotation.Path;

@Path("AddActivityApply.ashx")
public class MeetingApplyRequest extends LoginedRequest {
    @Param("atyId")
    private String id;

    public MeetingApplyRequest(Context context, String id) {
        super(context);
        this.id = id;
    }
}
