/*
 * Defines a LoginedRequest on UpBBSName.ashx that sends the constructor's bbsName under the
 * parameter bbsName; the value has no setter and stays fixed after construction.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.LoginedRequest;

import me.evdanor.android.net.http.annotation.Param;
import me.evdanor.android.net.http.annotation.Path;

@Path("UpBBSName.ashx")
public class UpdateBbsNameRequest extends LoginedRequest {
    @Param("bbsName")
    private String bbsName;

    public UpdateBbsNameRequest(Context context, String bbsName) {
        super(context);
        this.bbsName = bbsName;
    }
}
