/*
 * Holds a user's activity totals from JSON: post count, meeting count, current points and history
 * points, all as raw strings.
 */
package com.lanroria.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DynamicData {

    @Expose
    @SerializedName("bbsCount")
    private String postsCount;
    @Expose
    @SerializedName("atyCount")
    private String meetingCount;

    @Expose
    @SerializedName("historyPoint")
    private String historyPoint;

    /**
     * The current points total, read from the "points" key; of these fields, only historyPoint has
     * a setter.
     */
    @Expose
    @SerializedName("points")
    private String integralCount;

    public String getPostsCount() {
        return postsCount;
    }

    public String getMeetingCount() {
        return meetingCount;
    }

    public String getIntegralCount() {
        return integralCount;
    }

    public String getHistoryPoint() {
        return historyPoint;
    }

    public void setHistoryPoint(String historyPoint) {
        this.historyPoint = historyPoint;
    }
}
