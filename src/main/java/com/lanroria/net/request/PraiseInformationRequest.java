/*
 * Describes an UpNewsZan.ashx request for one news item under newId, the same name
 * InformationRequest uses for a news id.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.LoginedRequest;

import me.evdanor.android.net.http.annotation.Param;
import me.evdanor.android.net.http.annotation.Path;

@Path("UpNewsZan.ashx")
public class PraiseInformationRequest extends LoginedRequest {
    @Param("newId")
    private String informationId;

    public PraiseInformationRequest(Context context, String informationId) {
        super(context);
        this.informationId = informationId;
    }
}
