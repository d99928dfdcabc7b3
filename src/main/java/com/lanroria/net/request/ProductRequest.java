/*
 * Describes a ProInfo.ashx request for one product; the id is stored unchecked under pdtId, null
 * included.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.LoginedRequest;

import me.evdanor.android.net.http.annotation.Param;
import me.evdanor.android.net.http.annotation.Path;

@Path("ProInfo.ashx")
public class ProductRequest extends LoginedRequest {
    @Param("pdtId")
    private String productId;

    public ProductRequest(Context context, String productId) {
        super(context);
        this.productId = productId;
    }
}
