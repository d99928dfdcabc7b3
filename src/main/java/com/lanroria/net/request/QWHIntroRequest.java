/*
 * Describes a request for the AboutQwh.aspx page, built on LoginedRequest with no parameters of
 * its own.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.LoginedRequest;

import me.evdanor.android.net.http.annotation.Path;

@Path("AboutQwh.aspx")
public class QWHIntroRequest extends LoginedRequest {
    public QWHIntroRequest(Context context) {
        super(context);
    }
}
