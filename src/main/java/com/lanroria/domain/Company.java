/*
 * Holds one company record from JSON. The contact details can be set, and the collected flag is
 * exposed as a boolean. Fields start null, so a key missing from the JSON makes its getter return
 * null.
 */
package com.lanroria.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 企业
 *
 */

public class Company {

    @Expose
    @SerializedName("comId")
    private String id = null;
    @Expose
    @SerializedName("comName")
    private String name = null;
    @Expose
    @SerializedName("comEName")
    private String enName = null;
    @Expose
    @SerializedName("comIntro")
    private String intro = null;
    @Expose
    @SerializedName("browseCount")
    private String viewCount = null;
    @Expose
    @SerializedName("bthCode")
    private String boothNumber = null;
    /**
     * Collected flag string; isCollected and setCollected read it and write it as "1" or "0".
     */
    @Expose
    @SerializedName("cliFlag")
    private String collectFlag = null;

    @Expose
    @SerializedName("comtel1")
    private String comtel1 = null;

    @Expose
    @SerializedName("comweburl")
    private String comweburl = null;

    @Expose
    @SerializedName("comaddress")
    private String comaddress = null;

    /**
     * Bound to the capitalised JSON key "ExhID", unlike the lower-case keys around it, so the
     * key's case must match the server's exactly.
     */
    @Expose
    @SerializedName("ExhID")
    private String exhType;

    public String getIntro() {
        return intro;
    }

    /**
     * True only for exactly "1"; null or any other value means not collected.
     */
    public boolean isCollected() {
        return "1".equals(collectFlag);
    }

    /**
     * Writes "1" for true and "0" for false, so a later isCollected call returns the value just
     * set.
     */
    public void setCollected(boolean collected) {
        this.collectFlag = collected ? "1" : "0";
    }

    public String getViewCount() {
        return viewCount;
    }

    public String getEnName() {
        return enName;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBoothNumber() {
        return boothNumber;
    }

    public String getComtel1() {
        return comtel1;
    }

    public void setComtel1(String comtel1) {
        this.comtel1 = comtel1;
    }

    public String getComweburl() {
        return comweburl;
    }

    public void setComweburl(String comweburl) {
        this.comweburl = comweburl;
    }

    public String getComaddress() {
        return comaddress;
    }

    public void setComaddress(String comaddress) {
        this.comaddress = comaddress;
    }

    public String getExhType() {
        return exhType;
    }

    public void setExhType(String exhType) {
        this.exhType = exhType;
    }
}
