/*
 * Builds a request on the CheckEmail.ashx path whose one field, psnemail, holds the email address
 * passed to the constructor.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.LoginedRequest;

import me.evdanor.android.net.http.annotation.Param;
import me.evdanor.android.net.http.annotation.Path;

/**
 * 找回密码请求
 * 
 *
 */
@Path("CheckEmail.ashx")
public class CheckEmailRequest extends LoginedRequest{
    
    @Param("psnemail")
    private String email;  //邮箱地址

    public CheckEmailRequest(Context context, String email) {
        super(context);
        this.email = email;
    }
   

}
