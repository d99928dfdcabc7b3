/*
 * Builds a request on the BBsReplyContent.ashx path in two forms, through static factories over a
 * private constructor and private setters. buildCommentRequest sets bixId and content and leaves
 * BctReplyBctId null. buildReplyRequest sets all three, with BctReplyBctId naming the comment
 * being answered.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.LoginedRequest;

import me.evdanor.android.net.http.annotation.Param;
import me.evdanor.android.net.http.annotation.Path;

/**
 * 提交评论请求
 * 
 *
 */
//帖子回复（评论）
@Path("BBsReplyContent.ashx")
public class CommentRequest extends LoginedRequest {

    @Param("bixId")
    private String postsId; // 帖子ID
    @Param("BctReplyBctId")
    private String targetCommentId; // 被回复的评论ID
    @Param("content")
    private String content; // 评论内容

    /**
     * Private, together with the setters, so targetCommentId can only be set through
     * buildReplyRequest.
     */
    private CommentRequest(Context context) {
        super(context);
    }

    private void setContent(String content) {
        this.content = content;
    }

    private void setPostsId(String postsId) {
        this.postsId = postsId;
    }

    private void setTargetCommentId(String targetCommentId) {
        this.targetCommentId = targetCommentId;
    }

    /** 创建评论帖子的请求 */
    public static CommentRequest buildCommentRequest(Context context, String postsId, String content) {
        CommentRequest commentRequest = new CommentRequest(context);
        commentRequest.setPostsId(postsId);
        commentRequest.setContent(content);
        return commentRequest;
    }

    /**
     * Same steps as buildCommentRequest plus the target comment ID; passing null for it yields the
     * same fields that factory produces.
     */
    public static CommentRequest buildReplyRequest(Context context, String postsId,
            String content, String targetCommentId) {
        CommentRequest commentRequest = new CommentRequest(context);
        commentRequest.setPostsId(postsId);
        commentRequest.setContent(content);
        commentRequest.setTargetCommentId(targetCommentId);
        return commentRequest;
    }
}
