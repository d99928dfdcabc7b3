/*
 * Defines a LoginedRequest on the PrintCard.ashx path whose constructor stores one caller-supplied
 * value, which is sent under the parameter name ip.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.LoginedRequest;

import me.evdanor.android.net.http.annotation.Param;
import me.evdanor.android.net.http.annotation.Path;

@Path("PrintCard.ashx")
public class SelfPrintCardRequest extends LoginedRequest {
    @Param("ip")
    private String ip;

    public SelfPrintCardRequest(Context context, String ip) {
        super(context);
        this.ip = ip;
    }
}
