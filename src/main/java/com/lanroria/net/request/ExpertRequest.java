/*
 * Describes a request to the specialistInfo.ashx path, built on LoginedRequest, that carries one
 * expert id.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.LoginedRequest;

import me.evdanor.android.net.http.annotation.Param;
import me.evdanor.android.net.http.annotation.Path;

@Path("specialistInfo.ashx")
public class ExpertRequest extends LoginedRequest {
    /**
     * The id passed to the constructor is stored as it is, with no null or empty check, under the
     * sid name.
     */
    @Param("sid")
    private String expertId;

    public ExpertRequest(Context context, String expertId) {
        super(context);
        this.expertId = expertId;
    }
}
