/*
 * Describes a login.ashx request that carries the account name and password given to the
 * constructor.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.LoginedRequest;

import me.evdanor.android.net.http.annotation.Param;
import me.evdanor.android.net.http.annotation.Path;

@Path("login.ashx")
public class LoginRequest extends LoginedRequest {
    /**
     * Public like password, so callers can still change either value after construction and before
     * the request is used.
     */
    @Param("loginName")
    public String account;
    @Param("pwd")
    public String password;

    public LoginRequest(Context context, String account, String password) {
        super(context);
        this.account = account;
        this.password = password;
    }
}
