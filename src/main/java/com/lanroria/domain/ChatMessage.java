/*
 * Holds one chat message, either filled by Gson from JSON or built locally through the
 * four-argument constructor. The sender side is stored as the fromType string. isFromMe and
 * setFromMe convert it to and from a boolean using the two constants.
 */
package com.lanroria.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChatMessage {

    /**
     * Wire values of fromType: "0" marks a message sent by the current user, "1" a message from
     * someone else.
     */
    public static final String FROM_TYPE_ME = "0";
    public static final String FROM_TYPE_OTHERS = "1";

    @Expose
    @SerializedName("amsId")
    private String id;
    @Expose
    @SerializedName("amsContent")
    private String content;
    @Expose
    @SerializedName("amsCreateTime")
    private String time;
    @Expose
    @SerializedName("fromType")
    private String fromType;

    public ChatMessage() {
    }

    /**
     * Goes through the setters, so fromMe is stored as "0" or "1" exactly as setFromMe writes it.
     */
    public ChatMessage(String id, String content, String time, boolean fromMe) {
        setId(id);
        setContent(content);
        setTime(time);
        setFromMe(fromMe);
    }
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getFromType() {
        return fromType;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    /**
     * False for any value other than "0", including null when fromType was absent from the JSON.
     */
    public boolean isFromMe() {
        return FROM_TYPE_ME.equals(this.fromType);
    }

    public void setFromMe(boolean flag) {
        this.fromType = flag ? FROM_TYPE_ME : FROM_TYPE_OTHERS;
    }
}
