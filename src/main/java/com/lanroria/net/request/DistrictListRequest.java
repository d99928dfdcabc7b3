/*
 * Declares a request on the areas.ashx path with no fields; it extends BaseRequest rather than
 * LoginedRequest.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.BaseRequest;

import me.evdanor.android.net.http.annotation.Path;

/**
 * 地区列表请求
 * 
 *
 */
@Path("areas.ashx")
public class DistrictListRequest extends BaseRequest{

    public DistrictListRequest(Context context) {
        super(context);
    }

}
