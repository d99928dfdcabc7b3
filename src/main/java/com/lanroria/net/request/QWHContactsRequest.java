/*
 * Describes a request for the LianxiQwh.aspx page, built on LoginedRequest and adding no
 * parameters of its own.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.LoginedRequest;

import me.evdanor.android.net.http.annotation.Path;

@Path("LianxiQwh.aspx")
public class QWHContactsRequest extends LoginedRequest {
    public QWHContactsRequest(Context context) {
        super(context);
    }
}
