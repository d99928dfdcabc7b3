/*
 * Describes a request for the ZhangchengQwh.aspx page, built on LoginedRequest and adding no
 * parameters of its own.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.LoginedRequest;

import me.evdanor.android.net.http.annotation.Path;

@Path("ZhangchengQwh.aspx")
public class QWHConstitutionRequest extends LoginedRequest {
    public QWHConstitutionRequest(Context context) {
        super(context);
    }
}
