package com.lanroria.domain;

import com.lanroria.holder.TextViewHolder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 地区（国家/地区选择列表的一项）
 */
public class Site implements TextViewHolder.Text {

    @Expose
    @SerializedName("areName")
    private String name = null;

    /**
     * Lets a screen build an item locally, including one whose name is null.
     */
    public Site(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * SiteSelectActivity sets null for the "所有" item, meaning no area filter.
     */
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getText() {
        return name;
    }

    /**
     * SignUpRequest sends the site object as the "areas" parameter, which goes out as its name.
     */
    @Override
    public String toString() {
        // Returns null for an item whose name is null.
        return name;
    }
}
