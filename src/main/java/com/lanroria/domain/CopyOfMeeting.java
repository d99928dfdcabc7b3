/*
 * Holds one meeting parsed by Gson. Flag strings of "1" or "0" are turned into booleans, and the
 * text status is turned into a Status enum that carries a drawable id. getStatus works out the
 * enum once from the status string and caches it in statusFlag, so later calls return the same
 * value. The counts are ints that default to 0 when absent.
 */
package com.lanroria.domain;

import com.lanroria.R;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CopyOfMeeting {

    @Expose
    @SerializedName("atyId")
    private String id = null;
    @Expose
    @SerializedName("atyTheme")
    private String theme;
    @Expose
    @SerializedName("atrContent")
    private String content = null;
    @Expose
    @SerializedName("atyBTime")
    private String startTime = null;
    @Expose
    @SerializedName("atyETime")
    private String endTime = null;
    @Expose
    @SerializedName("atyCity")
    private String site = null;
    /**
     * Paid flag; isCharge is true only when it is exactly "1".
     */
    @Expose
    @SerializedName("atyPayFlag")
    private String payFlag = null;
    /**
     * These int fields default to 0, so a missing count reads as zero rather than null.
     */
    @Expose
    @SerializedName("atyPoint")
    private int viewCount = 0;
    @Expose
    @SerializedName("applyCount")
    private int haveSignUpNumber = 0;
    @Expose
    @SerializedName("atyQuota")
    private int surplusSignUpNumber = 0;
    @Expose
    @SerializedName("integral")
    private String integral = null;
    @Expose
    @SerializedName("applyFlag")
    private String applyFlag = null;
    @Expose
    @SerializedName("registerFlag")
    private String registerFlag = null;

    /**
     * Bound to the capitalised key "AtaIfCheck"; isAtaIfCheck is true only for exactly "1".
     */
    @Expose
    @SerializedName("AtaIfCheck")
    private String AtaIfCheck = null;
    @Expose
    @SerializedName("status")
    private String status = null;

    @Expose
    @SerializedName("atySignUpSTime")
    private String applyStartTime = null;
    @Expose
    @SerializedName("atySignUpETime")
    private String applyEndTime = null;

    /**
     * Cache for getStatus. It carries no annotations and stays null until the first getStatus
     * call.
     */
    private Status statusFlag;

    public String getId() {
        return id;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getContent() {
        return content;
    }

    public String getSite() {
        return site;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public boolean isCharge() {
        return "1".equals(this.payFlag);
    }

    public boolean isAtaIfCheck() {
        return "1".equals(this.AtaIfCheck);
    }

    public int getViewCount() {
        return viewCount;
    }

    public String getIntegral() {
        return integral;
    }

    public int getHaveSignUpNumber() {
        return haveSignUpNumber;
    }

    public int getSurplusSignUpNumber() {
        return surplusSignUpNumber;
    }

    public String getApplyStartTime() {
        return applyStartTime;
    }

    public String getApplyEndTime() {
        return applyEndTime;
    }

    public boolean isApply() {
        return "1".equals(this.applyFlag);
    }

    public boolean isRegister() {
        return "1".equals(this.registerFlag);
    }

    /**
     * Compares the status text with three Chinese labels meaning signing up, meeting in progress
     * and meeting ended, and maps each to its constant. Anything else, null included, maps to
     * UN_KNOW. The result is stored, and because status has no setter the cached value cannot fall
     * out of step with it.
     */
    public Status getStatus() {
        if (this.statusFlag == null) {
            if ("报名中".equals(this.status)) {
                this.statusFlag = Status.APPLY_ING;
            } else if ("会议中".equals(this.status)) {
                this.statusFlag = Status.MEETING_ING;
            } else if ("会议结束".equals(this.status)) {
                this.statusFlag = Status.OVER;
            } else {
                this.statusFlag = Status.UN_KNOW;
            }
        }

        return this.statusFlag;
    }

    public enum Status {

        /**
         * UN_KNOW holds -1 instead of a drawable id, so callers must check for it before using the
         * id as a resource.
         */
        APPLY_ING(R.drawable.meeting_state_1), MEETING_ING(R.drawable.meeting_state_2), OVER(R.drawable.meeting_state_3), UN_KNOW(-1);

        int iconResId;

        Status(int iconResId) {
            this.iconResId = iconResId;
        }

        public int getIconResId() {
            return iconResId;
        }

    }

}
