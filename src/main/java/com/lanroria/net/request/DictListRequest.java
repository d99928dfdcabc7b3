/*
 * Builds a request on the dict.ashx path whose only field, dctType, holds the DictType passed in;
 * it extends BaseRequest rather than LoginedRequest.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.enums.DictType;
import com.lanroria.net.BaseRequest;

import me.evdanor.android.net.http.annotation.Param;
import me.evdanor.android.net.http.annotation.Path;

/**
 * 字典列表
 *
 */
@Path("dict.ashx")
public class DictListRequest extends BaseRequest{
    
    @Param("dctType")
    private DictType type;
    
    public DictListRequest(Context context, DictType type) {
        super(context);
        this.type = type;
    }

}
