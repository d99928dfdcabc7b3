/*
 * Holds one notice from the message centre; its content and its creation time are both kept as the
 * raw strings the JSON carries.
 */
package com.lanroria.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 消息中心的一条通知
 */
public class MessageCenter {

    @Expose
    @SerializedName("ntcContent")
    private String content = null;
    @Expose
    @SerializedName("ntcCreateTime")
    private String time = null;

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}
