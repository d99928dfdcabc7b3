/*
 * Describes a currentPoints.ashx request built on LoginedRequest that adds no parameters of its
 * own.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.LoginedRequest;

import me.evdanor.android.net.http.annotation.Path;

@Path("currentPoints.ashx")
public class IntegralRequest extends LoginedRequest {
    public IntegralRequest(Context context) {
        super(context);
    }
}
