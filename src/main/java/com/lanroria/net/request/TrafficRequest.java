/*
 * Declares a LoginedRequest whose Path value already contains the query ListId=57&InfoId=68, so it
 * needs no Param fields.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.LoginedRequest;

import me.evdanor.android.net.http.annotation.Path;

@Path("ShowInfo.aspx?ListId=57&InfoId=68")
public class TrafficRequest extends LoginedRequest{

    public TrafficRequest(Context context) {
        super(context);
    }
}
