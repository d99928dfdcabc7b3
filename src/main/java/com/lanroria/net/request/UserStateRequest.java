/*
 * Declares a LoginedRequest bound to SearchDz.ashx that takes only a Context and carries no
 * parameters.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.LoginedRequest;

import me.evdanor.android.net.http.annotation.Path;

@Path("SearchDz.ashx")
public class UserStateRequest extends LoginedRequest {

    public UserStateRequest(Context context) {
        super(context);
    }
}
