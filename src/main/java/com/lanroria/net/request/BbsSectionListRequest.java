/*
 * Builds a request on the BBSPlates.ashx path whose only field, parId, holds the parent ID given
 * to the constructor.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.LoginedRequest;

import me.evdanor.android.net.http.annotation.Param;
import me.evdanor.android.net.http.annotation.Path;

/**
 * BBS版块列表
 * 
 *
 */
@Path("BBSPlates.ashx")
public class BbsSectionListRequest extends LoginedRequest{
    
    @Param("parId")
    private String parentId;      //父ID

    public BbsSectionListRequest(Context context, String parentId) {
        super(context);
        this.parentId = parentId;
    }

}
