/*
 * Describes a request for the BBSInfo.aspx page of one post; the postsId passed to the constructor
 * becomes bixId.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.LoginedRequest;

import me.evdanor.android.net.http.annotation.Param;
import me.evdanor.android.net.http.annotation.Path;

@Path("BBSInfo.aspx")
public class PostsRequest extends LoginedRequest {
    @Param("bixId")
    private String id;

    public PostsRequest(Context context, String postsId) {
        super(context);
        this.id = postsId;
    }
}
