/*
 * Holds one search keyword, either parsed from JSON or built from a name alone.
 */
package com.lanroria.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 搜索关键字
 *
 */

public class Keyword {

    @Expose
    @SerializedName("kfaTitle")
    private String name;
    @Expose
    @SerializedName("kfaType")
    private String type;
    @Expose
    @SerializedName("kfaSourceID")
    private String sourceId;
    @Expose
    @SerializedName("kfaUrl")
    private String kfaUrl;

    /**
     * Sets only the name and leaves type, source id and URL null, so isProduct returns false for
     * such a keyword.
     */
    public Keyword(String name) {
        this.name = name;
    }

    public Keyword() {
    }

    public String getName() {
        return name;
    }

    /**
     * True only for exactly "0"; a null type gives false.
     */
    public boolean isProduct() {
        return "0".equals(type);
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getKfaUrl() {
        return kfaUrl;
    }

    public void setKfaUrl(String kfaUrl) {
        this.kfaUrl = kfaUrl;
    }
}
