/*
 * Describes a request for the NewsInfo.aspx page of one news item, identified by the id given to
 * the constructor.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.LoginedRequest;

import me.evdanor.android.net.http.annotation.Param;
import me.evdanor.android.net.http.annotation.Path;

@Path("NewsInfo.aspx")
public class InformationRequest extends LoginedRequest {
    @Param("newId")
    private String id;

    public InformationRequest(Context context, String id) {
        super(context);
        this.id = id;
    }
}
