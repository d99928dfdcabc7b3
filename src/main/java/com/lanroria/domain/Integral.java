/*
 * Holds one points record from JSON, with its description, time and amount kept as strings.
 */
package com.lanroria.domain;

import com.lanroria.enums.IntegralType;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 积分
 *
 */

public class Integral {

    @Expose
    @SerializedName("pdPointType")
    private String comment;
    @Expose
    @SerializedName("time")
    private String time;
    @Expose
    @SerializedName("pdPoint")
    private String number;
    /**
     * Gson reads pdtype into the IntegralType enum.
     */
    @Expose
    @SerializedName("pdtype")
    private IntegralType type;
    public String getComment() {
        return comment;
    }

    public String getTime() {
        return time;
    }

    public String getNumber() {
        return number;
    }

    /**
     * True only when the type is EXPEND; a null type gives false.
     */
    public boolean isExpend() {
        return this.type == IntegralType.EXPEND;
    }
}
