/*
 * Builds a request on the SamePeriodActivity.ashx path whose only @Param field, ashType, holds the
 * value passed to the constructor.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.LoginedRequest;

import me.evdanor.android.net.http.annotation.Param;
import me.evdanor.android.net.http.annotation.Path;

/**
 * 活动列表
 * 
 *
 */
@Path("SamePeriodActivity.ashx")
public class ActiveListRequest extends LoginedRequest{
    
    @Param("ashType")
    private String   ashType = null;

    public ActiveListRequest(Context context, String ashType) {
        super(context);
        this.ashType = ashType;
    }

}
