/*
 * Describes a request for the jifenguize.htm page, built on LoginedRequest and adding no
 * parameters of its own.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.LoginedRequest;

import me.evdanor.android.net.http.annotation.Path;

@Path("jifenguize.htm")
public class IntegralRulesRequest extends LoginedRequest {
    public IntegralRulesRequest(Context context){
        super(context);
    }
}
