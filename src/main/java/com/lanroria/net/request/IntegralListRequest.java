/*
 * Describes a paged PointsDetail.ashx request filtered by an IntegralType bound to the pdtype
 * name; the type is stored as given, null included.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.enums.IntegralType;
import com.lanroria.net.PageRequest;

import me.evdanor.android.net.http.annotation.Param;
import me.evdanor.android.net.http.annotation.Path;

@Path("PointsDetail.ashx")
public class IntegralListRequest extends PageRequest {
    @Param("pdtype")
    private IntegralType type;

    public IntegralListRequest(Context context, IntegralType type) {
        super(context);
        this.type = type;
    }
}
