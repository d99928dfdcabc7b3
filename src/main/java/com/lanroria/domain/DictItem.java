/*
 * Holds one dictionary entry that Gson reads from the dctName key; the same name is the text a
 * TextViewHolder shows.
 */
package com.lanroria.domain;

import com.lanroria.holder.TextViewHolder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 字典项（行业、学历、专业等选择列表的一项）
 */
public class DictItem implements TextViewHolder.Text {

    @Expose
    @SerializedName("dctName")
    private String name = null;

    public String getName() {
        return name;
    }

    @Override
    public String getText() {
        return name;
    }
}
