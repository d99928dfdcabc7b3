/*
 * Defines a LoginedRequest on surplusBccCount.ashx whose constructor stores a companyId, which is
 * sent under the parameter name atrId rather than the field name.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.LoginedRequest;

import me.evdanor.android.net.http.annotation.Param;
import me.evdanor.android.net.http.annotation.Path;

@Path("surplusBccCount.ashx")
public class SurplusBccRequest extends LoginedRequest {
    @Param("atrId")
    private String companyId;

    public SurplusBccRequest(Context context,String companyId) {
        super(context);
        this.companyId = companyId;
    }
}
