/*
 * Builds a request on the SamePeriodInfo.aspx path carrying two @Param fields, ashType and ashID,
 * both filled from the constructor arguments; everything else comes from LoginedRequest.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.LoginedRequest;

import me.evdanor.android.net.http.annotation.Param;
import me.evdanor.android.net.http.annotation.Path;

/**
 *活动内容
 *
 */
@Path("SamePeriodInfo.aspx")
public class ActiveContentRequest extends LoginedRequest{
    
    @Param("ashType")
    private String   ashType = null;
    @Param("ashID")
    private String   id = null;

    public ActiveContentRequest(Context context, String ashType, String id) {
        super(context);
        this.id = id;
        this.ashType = ashType;
    }

}
