/*
 * Holds one product category from JSON, read-only once Gson fills it; its child flag is exposed as
 * a boolean.
 */
package com.lanroria.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 产品分类
 *
 */


public class Category {

    @Expose
    @SerializedName("typID")
    private String id = null;
    @Expose
    @SerializedName("typName")
    private String name = null;
    @Expose
    @SerializedName("summary")
    private String intro = null;
    @Expose
    @SerializedName("ziFlag")
    private String haveChild = null;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIntro() {
        return intro;
    }

    /**
     * True only for exactly "1"; a missing ziFlag stays null and gives false.
     */
    public boolean isHaveChild() {
        return "1".equals(haveChild);
    }
}
