/*
 * Holds one industry news item from JSON; it is read-only except for the praise count. The top
 * flag is exposed as a boolean, and toString writes the object back out as JSON.
 */
package com.lanroria.domain;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 行业资讯信息
 *
 */

public class Information {

    @Expose
    @SerializedName("newId")
    private String id = null;
    @Expose
    @SerializedName("newTitle")
    private String title = null;
    @Expose
    @SerializedName("newBrief")
    private String intro = null;
    @Expose
    @SerializedName("newCreatorTime")
    private String time = null;
    @Expose
    @SerializedName("filPath")
    private String imageUrl = null;
    @Expose
    @SerializedName("browseCount")
    private String viewCount = null;
    @Expose
    @SerializedName("zanNum")
    private String praiseCount;
    @Expose
    @SerializedName("newTop")
    private String top = null;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public String getTime() {
        return time;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getViewCount() {
        return viewCount;
    }

    public String getPraiseCount() {
        return praiseCount;
    }

    /**
     * Replaces the praise count locally with the given string; no arithmetic is done here.
     */
    public void setPraiseCount(String count) {
        this.praiseCount = count;
    }

    /**
     * True only when newTop is exactly "1".
     */
    public boolean isTop() {
        return "1".equals(top);
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

}
