/*
 * Describes a JoinJob.ashx request whose only parameter of its own is a jobId string.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.LoginedRequest;

import me.evdanor.android.net.http.annotation.Param;
import me.evdanor.android.net.http.annotation.Path;

@Path("JoinJob.ashx")
public class RecruitingApplyRequest extends LoginedRequest {
    /**
     * Stored as one string under jobId, the same name that RecruitingRequest also uses.
     */
    @Param("jobId")
    private String recruitingIds;

    public RecruitingApplyRequest(Context context, String recruitingIds) {
        super(context);
        this.recruitingIds = recruitingIds;
    }
}
