/*
 * Describes a FeedBack.ashx request whose only parameter of its own is the user's feedback text.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.LoginedRequest;

import me.evdanor.android.net.http.annotation.Param;
import me.evdanor.android.net.http.annotation.Path;

@Path("FeedBack.ashx")
public class FeedbackRequest extends LoginedRequest {
    /**
     * Starts as null, but the constructor always overwrites it with the text it is given, null
     * included.
     */
    @Param("content")
    private String content = null;

    public FeedbackRequest(Context context, String content) {
        super(context);
        this.content = content;
    }
}
