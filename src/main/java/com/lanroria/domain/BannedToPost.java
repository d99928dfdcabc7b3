/*
 * Reads the banned flag from JSON; the user counts as banned only when the flag is exactly "1".
 */
package com.lanroria.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 是否被禁言
 *
 */

public class BannedToPost{

    @Expose
    @SerializedName("bannedFlag")
    private String flag;

    public boolean isBannedToPost() {
        return "1".equals(flag);
    }
}
