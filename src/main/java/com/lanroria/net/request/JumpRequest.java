/*
 * Describes a jump.aspx request built on LoginedRequest with no parameters of its own.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.LoginedRequest;

import me.evdanor.android.net.http.annotation.Path;

@Path("jump.aspx")
public class JumpRequest extends LoginedRequest {
    public JumpRequest(Context context){
        super(context);
    }
}
