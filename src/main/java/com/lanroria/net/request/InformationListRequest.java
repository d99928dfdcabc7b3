/*
 * Describes a paged NewsList.ashx request that picks one news category through the newType
 * parameter.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.PageRequest;

import me.evdanor.android.net.http.annotation.Param;
import me.evdanor.android.net.http.annotation.Path;
import me.evdanor.android.net.http.annotation.Value;

@Path("NewsList.ashx")
public class InformationListRequest extends PageRequest {
    @Param("newType")
    private Type type;

    public enum Type {
        @Value("0")
        HEADLINE, @Value("3")
        PERIODICALS, @Value("2")
        QWH, @Value("1")
        INDUSTRY
    }

    public InformationListRequest(Context context, Type type) {
        super(context);
        this.type = type;
    }
}
