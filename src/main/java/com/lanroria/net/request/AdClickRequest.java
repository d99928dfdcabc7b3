/*
 * Builds a request on the AdvertiseClicked.ashx path whose one @Param field, adId, holds the
 * advertising ID given to the constructor; the rest comes from LoginedRequest.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.LoginedRequest;

import me.evdanor.android.net.http.annotation.Param;
import me.evdanor.android.net.http.annotation.Path;

/**
 * 广告点击统计
 * 
 *
 */
@Path("AdvertiseClicked.ashx")
public class AdClickRequest extends LoginedRequest{
    
    @Param("adId")
    private String   advertisingId = null;

    public AdClickRequest(Context context, String advertisingId) {
        super(context);
        this.advertisingId = advertisingId;
    }

}
