/*
 * Describes a JobInfo.ashx request for one job, whose id the constructor stores under jobId
 * without any check.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.LoginedRequest;

import me.evdanor.android.net.http.annotation.Param;
import me.evdanor.android.net.http.annotation.Path;

@Path("JobInfo.ashx")
public class RecruitingRequest extends LoginedRequest {
    @Param("jobId")
    private String recruitingId;

    public RecruitingRequest(Context context, String recruitingId) {
        super(context);
        this.recruitingId = recruitingId;
    }
}
