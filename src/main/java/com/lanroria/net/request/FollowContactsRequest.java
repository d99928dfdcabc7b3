/*
 * Describes a Concern.ashx request, built on LoginedRequest, that names one contact by user id.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.LoginedRequest;

import me.evdanor.android.net.http.annotation.Param;
import me.evdanor.android.net.http.annotation.Path;

@Path("Concern.ashx")
public class FollowContactsRequest extends LoginedRequest {
    /**
     * Bound to the cuserid name; it is set once in the constructor and never changed afterwards.
     */
    @Param("cuserid")
    private String cUserId;

    public FollowContactsRequest(Context context, String cUserId){
        super(context);
        this.cUserId = cUserId;
    }
}
