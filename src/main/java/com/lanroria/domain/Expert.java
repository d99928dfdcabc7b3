/*
 * Carries an expert as Gson parses it from the service, mapping the short s-prefixed JSON keys
 * onto readable fields; each field starts as null and stays null when its key is absent.
 */
package com.lanroria.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 专家
 */
public class Expert {

    /**
     * The id is kept as a string, exactly as the sid key delivers it.
     */
    @Expose
    @SerializedName("sid")
    private String id = null;
    @Expose
    @SerializedName("sname")
    private String name = null;
    @Expose
    @SerializedName("smajor")
    private String major = null;
    @Expose
    @SerializedName("sphoto")
    private String headPortraitUrl = null;
    @Expose
    @SerializedName("sintro")
    private String intro = null;
    /**
     * Questions this expert answered; only the detail response carries them.
     */
    @Expose
    @SerializedName("msgList")
    private List<Questions> replies = null;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMajor() {
        return major;
    }

    public String getHeadPortraitUrl() {
        return headPortraitUrl;
    }

    public String getIntro() {
        return intro;
    }

    /**
     * Returns null rather than an empty list when the response has no msgList, so callers must
     * check before iterating.
     */
    public List<Questions> getReplies() {
        return replies;
    }
}
