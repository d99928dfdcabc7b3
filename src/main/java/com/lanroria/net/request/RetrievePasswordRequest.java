/*
 * Describes a GetPwd.ashx request that carries a sign-up way, an account name and a verification
 * code together.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.enums.SignUpWay;
import com.lanroria.net.LoginedRequest;

import me.evdanor.android.net.http.annotation.Param;
import me.evdanor.android.net.http.annotation.Path;

@Path("GetPwd.ashx")
public class RetrievePasswordRequest extends LoginedRequest {
    /**
     * All three fields are public, and this file sets them only in the constructor; loginName is
     * the same name LoginRequest uses for the account.
     */
    @Param("regType")
    public SignUpWay signUpWay;
    @Param("loginName")
    public String account;
    @Param("mobileCode")
    public String verifyCode;

    public RetrievePasswordRequest(Context context, SignUpWay signUpWay, String account, String verifyCode) {
        super(context);
        this.signUpWay = signUpWay;
        this.account = account;
        this.verifyCode = verifyCode;
    }
}
