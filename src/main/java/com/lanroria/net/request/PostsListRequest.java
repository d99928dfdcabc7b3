/*
 * Builds paged BBSList.ashx requests through five static factories over a private constructor and
 * private setters, so each list is fixed when it is created. Each factory sets a section id, the
 * essence flag or myFlag, or a section id with myFlag. Every field a factory doesn't set stays
 * null.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.PageRequest;

import me.evdanor.android.net.http.annotation.Param;
import me.evdanor.android.net.http.annotation.Path;

@Path("BBSList.ashx")
public class PostsListRequest extends PageRequest {
    @Param("bpId")
    private String bbsSectionId;
    /**
     * Holds either "1" or null; setIsEssence never stores "0".
     */
    @Param("bixRecommend")
    private String isEssence;       // 是否是精华帖
    @Param("myFlag")
    private String myFlag;          // 1=我的主题贴；2=我的评论帖；

    private PostsListRequest(Context context) {
        super(context);
    }

    private void setBbsSectionId(String bbsSectionId) {
        this.bbsSectionId = bbsSectionId;
    }

    private void setIsEssence(boolean isEssence) {
        this.isEssence = isEssence ? "1" : null;
    }

    /**
     * Takes the raw code; the factories pass only "1" or "2", which matches the note on the field.
     */
    private void setMyFlag(String myFlag) {
        this.myFlag = myFlag;
    }

    public static PostsListRequest buildByBbsSection(Context context, String bbsSectionId) {
        PostsListRequest postsListRequest = new PostsListRequest(context);
        postsListRequest.setBbsSectionId(bbsSectionId);
        return postsListRequest;
    }

    /**
     * No filter is set, so all three fields stay null.
     */
    public static PostsListRequest buildByAll(Context context) {
        PostsListRequest postsListRequest = new PostsListRequest(context);
        return postsListRequest;
    }

    public static PostsListRequest buildByAllEssence(Context context) {
        PostsListRequest postsListRequest = new PostsListRequest(context);
        postsListRequest.setIsEssence(true);
        return postsListRequest;
    }

    /**
     * Sets both the section id and myFlag "1"; buildByMeComment, by contrast, takes no section.
     */
    public static PostsListRequest buildByMe(Context context, String bbsSectionId) {
        PostsListRequest postsListRequest = new PostsListRequest(context);
        postsListRequest.setBbsSectionId(bbsSectionId);
        postsListRequest.setMyFlag("1");
        return postsListRequest;
    }

    public static PostsListRequest buildByMeComment(Context context) {
        PostsListRequest postsListRequest = new PostsListRequest(context);
        postsListRequest.setMyFlag("2");
        return postsListRequest;
    }
}
