/*
 * Describes a QuestionList.ashx request that may be narrowed to one company through comId.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.LoginedRequest;

import me.evdanor.android.net.http.annotation.Param;
import me.evdanor.android.net.http.annotation.Path;

@Path("QuestionList.ashx")
public class QuestionnaireListRequest extends LoginedRequest {
    /**
     * Stays null when the single-argument constructor is used, so no company is named.
     */
    @Param("comId")
    private String companyId;

    public QuestionnaireListRequest(Context context) {
        super(context);
    }

    public QuestionnaireListRequest(Context context, String companyId) {
        super(context);
        this.companyId = companyId;
    }
}
