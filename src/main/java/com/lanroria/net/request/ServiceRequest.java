/*
 * Declares a LoginedRequest bound to fwPhone.ashx that has no parameters of its own and is built
 * from a Context.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.LoginedRequest;

import me.evdanor.android.net.http.annotation.Path;

@Path("fwPhone.ashx")
public class ServiceRequest extends LoginedRequest{

    public ServiceRequest(Context context) {
        super(context);
    }
}
