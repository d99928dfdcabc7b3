/*
 * Defines a LoginedRequest on EditPwd.ashx that sends the current password under pwd and the
 * replacement under newPwd. The constructor sets both once, taking them in that argument order.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.LoginedRequest;

import me.evdanor.android.net.http.annotation.Param;
import me.evdanor.android.net.http.annotation.Path;

@Path("EditPwd.ashx")
public class UpdatePasswordRequest extends LoginedRequest {
    @Param("pwd")
    private String oldPassword;
    @Param("newPwd")
    private String newPassword;

    public UpdatePasswordRequest(Context context, String oldPassword, String newPassword) {
        super(context);
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }
}
