/*
 * Builds a request on the BBSNewsInfo.ashx path with one field, bixId, holding the post ID; it
 * extends BaseRequest rather than LoginedRequest.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.BaseRequest;

import me.evdanor.android.net.http.annotation.Param;
import me.evdanor.android.net.http.annotation.Path;

/**
 * 评论帖子内容列表
 * 
 *
 */
@Path("BBSNewsInfo.ashx")
public class CommentListContentRequest extends BaseRequest {

    @Param("bixId")
    private String postsId;     //帖子ID

    public CommentListContentRequest(Context context, String postsId) {
        super(context);
        this.postsId = postsId;
    }

}
