/*
 * Holds one file entry from JSON; the collected flag is its only settable field.
 */
package com.lanroria.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 资料
 *
 */

public class Data {

    @Expose
    @SerializedName("filId")
    private String id = null;
    @Expose
    @SerializedName("filName")
    private String name = null;
    @Expose
    @SerializedName("filIntro")
    private String intro = null;
    /**
     * The file size from filSize, kept as the raw string.
     */
    @Expose
    @SerializedName("filSize")
    private String length = null;
    @Expose
    @SerializedName("cliFlag")
    private String collectFlag = null;

    public String getName() {
        return name;
    }

    public String getIntro() {
        return intro;
    }

    public String getLength() {
        return length;
    }

    public String getId() {
        return id;
    }

    /**
     * True only for exactly "1"; setCollected writes "1" or "0" to match.
     */
    public boolean isCollected() {
        return "1".equals(this.collectFlag);
    }

    public void setCollected(boolean isCollected) {
        this.collectFlag = isCollected ? "1" : "0";
    }
}
