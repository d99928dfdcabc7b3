/*
 * Pairs a service title with its phone number; Gson reads both from the fwTitle and fwPhone keys,
 * and both are kept as strings.
 */
package com.lanroria.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 服务电话
 */
public class ServicePhone {

    @Expose
    @SerializedName("fwTitle")
    private String title = null;
    @Expose
    @SerializedName("fwPhone")
    private String phone = null;

    public String getTitle() {
        return title;
    }

    public String getPhone() {
        return phone;
    }
}
