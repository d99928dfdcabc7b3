/*
 * Describes one advertisement that Gson reads from JSON, with short Java field names bound to the
 * server keys by @SerializedName. The link type is read straight into the Type enum. The points
 * flag string is exposed only as a boolean through isGet and setGet.
 */
package com.lanroria.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Ad {

    @Expose
    @SerializedName("adId")
    private String id;
    @Expose
    @SerializedName("adtPrice")
    private String score;
    @Expose
    @SerializedName("adLinkType")
    private Type type;
    @Expose
    @SerializedName("pointFlag")
    private String get;
    @Expose
    @SerializedName("syCount")
    private String surplusCount;
    @Expose
    @SerializedName("adTitle")
    private String title;
    @Expose
    @SerializedName("filePath")
    private String imageUrl;
    @Expose
    @SerializedName("adInfoId")
    private String productOrCompanyId;
    @Expose
    @SerializedName("adLinkUrl")
    private String linkUrl;

    /**
     * Gson maps the JSON strings "0", "1" and "2" to these constants; any other value leaves type
     * null.
     */
    public enum Type {
        @SerializedName("0")
        COMPANY, @SerializedName("1")
        PRODUCT, @SerializedName("2")
        URL
    }

    public String getId() {
        return id;
    }

    public Type getType() {
        return type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getProductOrCompanyId() {
        return productOrCompanyId;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getScore() {
        return score;
    }

    /**
     * True only for exactly "1"; null, "0" or other text give false. setGet writes "1" or "0", so
     * the two stay consistent.
     */
    public boolean isGet() {
        return "1".equals(get);
    }

    public void setGet(boolean get) {
        this.get = get ? "1" : "0";
    }

    public String getTitle() {
        return title;
    }

    public String getSurplusCount() {
        return surplusCount;
    }
}
