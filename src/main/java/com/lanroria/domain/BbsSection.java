/*
 * Holds one forum section parsed by Gson. Its id, title, topic count and post count are kept as
 * strings and can be set, while the child flag is read-only and exposed as a boolean.
 */
package com.lanroria.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 论坛板块
 *
 */

public class BbsSection {

    @Expose
    @SerializedName("bpId")
    private String id;
    @Expose
    @SerializedName("bpTitle")
    private String name;
    @Expose
    @SerializedName("ztCount")
    private String themeCount;
    @Expose
    @SerializedName("tzCount")
    private String postsCount;
    /**
     * Starts null, so a section whose JSON has no parFlag reports no children.
     */
    @Expose
    @SerializedName("parFlag")
    private String haveChild = null;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThemeCount() {
        return themeCount;
    }

    public void setThemeCount(String themeCount) {
        this.themeCount = themeCount;
    }

    public String getPostsCount() {
        return postsCount;
    }

    public void setPostsCount(String postsCount) {
        this.postsCount = postsCount;
    }

    /**
     * True only when parFlag is exactly "1". There is no setter, so only deserialization sets it.
     */
    public boolean isHaveChild() {
        return "1".equals(haveChild);
    }

}
