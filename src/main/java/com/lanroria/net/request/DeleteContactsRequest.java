/*
 * Builds a request on the DelConcern.ashx path whose one field, cId, is a single string; per its
 * comment, several IDs go in comma-separated, as in 57,58,62.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.LoginedRequest;

import me.evdanor.android.net.http.annotation.Param;
import me.evdanor.android.net.http.annotation.Path;

/**
 * 删除指定通讯录
 * 
 *
 */
@Path("DelConcern.ashx")
public class DeleteContactsRequest extends LoginedRequest{
    
    @Param("cId")
    private String contactsIds;//需要删除的通讯录对应的IDeg  "57,58,62,63,64,65"

    public DeleteContactsRequest(Context context, String contactsIds) {
        super(context);
        this.contactsIds = contactsIds;
    }

}
