/*
 * Declares a request on the ConcernList.ashx path; its one annotated field, myflag, is a static
 * "1" shared by every instance.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.LoginedRequest;

import me.evdanor.android.net.http.annotation.Param;
import me.evdanor.android.net.http.annotation.Path;

/**
 * 我的通讯录列表
 *
 */
@Path("ConcernList.ashx")
public class ContactsListRequest extends  LoginedRequest{
    
    @Param("myflag")
    private static String flag = "1";
    public ContactsListRequest(Context context) {
        super(context);
    }

}
