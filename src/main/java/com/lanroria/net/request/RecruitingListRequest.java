/*
 * Describes a paged JobList.ashx request with an optional city filter.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.PageRequest;

import me.evdanor.android.net.http.annotation.Param;
import me.evdanor.android.net.http.annotation.Path;

@Path("JobList.ashx")
public class RecruitingListRequest extends PageRequest {
    @Param("city")
    private String city;

    public RecruitingListRequest(Context context) {
        super(context);
    }

    /**
     * Public, so the city can be set after construction; if it is never set, the field stays null.
     */
    public void setCity(String city) {
        this.city = city;
    }
}
