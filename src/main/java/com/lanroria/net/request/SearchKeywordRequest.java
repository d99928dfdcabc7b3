/*
 * Declares a LoginedRequest that is bound to keyword.ashx through the Path annotation and is built
 * only from a Context.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.LoginedRequest;

import me.evdanor.android.net.http.annotation.Path;

@Path("keyword.ashx")
public class SearchKeywordRequest extends LoginedRequest {

    public SearchKeywordRequest(Context context) {
        super(context);
    }
}
