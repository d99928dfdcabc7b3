/*
 * Describes a keyword.ashx request built on LoginedRequest with no parameters of its own.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.LoginedRequest;

import me.evdanor.android.net.http.annotation.Path;

@Path("keyword.ashx")
public class KeyWordRequest extends LoginedRequest {
    public KeyWordRequest(Context context) {
        super(context);
    }
}
