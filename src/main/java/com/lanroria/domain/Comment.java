/*
 * Holds one forum reply parsed by Gson, including the replied-to content and author name for
 * quoted replies. The nested reply list and the floor number carry no annotations and are the only
 * fields with setters. All other fields are read-only after parsing.
 */
package com.lanroria.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 回复实体类
 *
 */

public class Comment {

    private List<Comment> listComment;
    @Expose
    @SerializedName("bctId")
    private String contentId;
    @Expose
    @SerializedName("bctContent")
    private String content;
    @Expose
    @SerializedName("createTime")
    private String time;
    @Expose
    @SerializedName("psnBBSName")
    private String name;
    @Expose
    @SerializedName("bctReplyContent")
    private String targetContent;
    @Expose
    @SerializedName("psnReplyBBSName")
    private String targetName;
    /**
     * Likewise unannotated and set only through setLouNum; it is kept as a string.
     */
    private String louNum;

    public String getLouNum() {
        return louNum;
    }

    public void setLouNum(String louNum) {
        this.louNum = louNum;
    }

    public List<Comment> getListComment() {
        return listComment;
    }

    public void setListComment(List<Comment> listComment) {
        this.listComment = listComment;
    }

    public String getContent() {
        return content;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getTargetName() {
        return targetName;
    }

    public String getTargetContent() {
        return targetContent;
    }

    public String getContentId() {
        return contentId;
    }
}
