/*
 * Builds a request on the BBSReplyContentList.ashx path with one field, bixId, holding the post
 * ID; it extends PageRequest rather than LoginedRequest.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.PageRequest;

import me.evdanor.android.net.http.annotation.Param;
import me.evdanor.android.net.http.annotation.Path;

/**
 * 评论帖子列表
 * 
 *
 */
//帖子评论列表
@Path("BBSReplyContentList.ashx")
public class CommentListRequest extends PageRequest {

    @Param("bixId")
    private String postsId;     //帖子ID

    public CommentListRequest(Context context, String postsId) {
        super(context);
        this.postsId = postsId;
    }

}
