/*
 * Holds one activity record as a flat set of strings that Gson fills from and writes to JSON. Each
 * field's JSON key comes from its @SerializedName, not from the Java field name, so capitalised
 * fields such as AshName still bind to lower-camel keys like ashName. Every value stays a raw
 * string with no parsing or checking, including times, counts and flags. Each getter and setter
 * pair reads or writes only its own field, and no state is shared between them.
 */
package com.lanroria.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 *  活动信息
 *
 */

public class Active {

    /**
     * Gives Gson a no-argument constructor to build instances during deserialization; a new object
     * starts with every field null until it is set or filled from JSON.
     */
    public Active()
    {

    }

    /**
     * ashID : 活动编号（主键）
     */
    @Expose
    @SerializedName("ashID")
    private String ashID;


    /**
     * ashName : 活动名称
     */
    @Expose
    @SerializedName("ashName")
    private String AshName;

    /**
     * ashTime : 活动时间
     */
    @Expose
    @SerializedName("ashTime")
    private String AshTime;

    /**
     * startTime : 开始时间
     */
    @Expose
    @SerializedName("startTime")
    private String StartTime;

    /**
     * endTime : 结束时间
     */
    @Expose
    @SerializedName("endTime")
    private String EndTime;

    /**
     * ashPlace : 活动地址
     */
    @Expose
    @SerializedName("ashPlace")
    private String AshPlace;

    /**
     * ashTheme : 活动主题
     */
    @Expose
    @SerializedName("ashTheme")
    private String AshTheme;

    /**
     * ashContacts : 联系人
     */
    @Expose
    @SerializedName("ashContacts")
    private String AshContacts;

    /**
     * ashContactInfor : 联系方式
     */
    @Expose
    @SerializedName("ashContactInfor")
    private String AshContactInfor;

    /**
     * ashTel : 联系电话
     */
    @Expose
    @SerializedName("ashTel")
    private String AshTel;

    
    /**
     * ashContent : 内容
     */
    @Expose
    @SerializedName("ashContent")
    private String AshContent;

    /**
     * ashSourceID : 活动资源来源
     */
    @Expose
    @SerializedName("ashSourceID")
    private String AshSourceID;

    /**
     * ashCreateTime : 创建时间
     */
    @Expose
    @SerializedName("ashCreateTime")
    private String  AshCreateTime;
    
    /**
     * ashSysState : 记录状态
     */
    @Expose
    @SerializedName("ashSysState")
    private String  AshSysState;
    
    /**
     * exhID : 展会编号
     */
    @Expose
    @SerializedName("exhID")
    private String  ExhID;

    /**
     * ashModifyTime : 更新时间
     */
    @Expose
    @SerializedName("ashModifyTime")
    private String  AshModifyTime;

    /**
     * ashType : 类型
     */
    @Expose
    @SerializedName("ashType")
    private String  AshType;

    /**
     * ashComName : 企业或个人名
     */
    @Expose
    @SerializedName("ashComName")
    private String  AshComName;

    /**
     * ashClickNum : 点击数
     */
    @Expose
    @SerializedName("ashClickNum")
    private String  AshClickNum;

    /**
     * ashIsTop : 是否置顶
     */
    @Expose
    @SerializedName("ashIsTop")
    private String  AshIsTop;

    /**
     * ashTopTime : 活动置顶时间
     */
    @Expose
    @SerializedName("ashTopTime")
    private String  AshTopTime;

    /**
     * ashAuditStatus : 活动审核状态
     */
    @Expose
    @SerializedName("ashAuditStatus")
    private String  AshAuditStatus;

    /**
     * Returns the primary key as received. This is the only field named in lower case, but its
     * JSON key is still fixed by the annotation, so renaming the field would not change the wire
     * format.
     */
    public String getAshID() {
        return ashID;
    }

    public void setAshID(String ashID) {
        this.ashID = ashID;
    }

    /**
     * Getters here return the stored string, or null when the key was absent from the JSON, so
     * callers must handle null.
     */
    public String getAshName() {
        return AshName;
    }

    public void setAshName(String value) {
        this.AshName = value;
    }

    public String getAshTime() {
        return AshTime;
    }

    public void setAshTime(String value) {
        this.AshTime = value;
    }

    /**
     * StartTime and EndTime are kept apart from AshTime and are never compared or ordered here, so
     * nothing prevents an end time that comes before the start time.
     */
    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String value) {
        this.StartTime = value;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String value) {
        this.EndTime = value;
    }

    public String getAshPlace() {
        return AshPlace;
    }

    public void setAshPlace(String value) {
        this.AshPlace = value;
    }

    public String getAshTheme() {
        return AshTheme;
    }

    public void setAshTheme(String value) {
        this.AshTheme = value;
    }



    public String getAshContacts() {
        return AshContacts;
    }

    public void setAshContacts(String value) {
        this.AshContacts = value;
    }

    public String getAshContactInfor() {
        return AshContactInfor;
    }

    public void setAshContactInfor(String value) {
        this.AshContactInfor = value;
    }

    public String getAshTel() {
        return AshTel;
    }

    public void setAshTel(String value) {
        this.AshTel = value;
    }


    public String getAshContent() {
        return AshContent;
    }

    public void setAshContent(String value) {
        this.AshContent = value;
    }



    /**
     * Setters store the given value unchanged, null included, with no trimming or format check.
     */
    public String getAshSourceID() {
        return AshSourceID;
    }

    public void setAshSourceID(String value) {
        this.AshSourceID = value;
    }

    public String getAshCreateTime() {
        return AshCreateTime;
    }

    public void setAshCreateTime(String value) {
        this.AshCreateTime = value;
    }

    /**
     * The record state is an opaque string; this class does not define its allowed values.
     */
    public String getAshSysState() {
        return AshSysState;
    }

    public void  setAshSysState(String value) {
        this.AshSysState = value;
    }

    /**
     * Links the activity to an exhibition by that exhibition's id, held as a string.
     */
    public String  getExhID() {
        return ExhID;
    }

    public void  setExhID(String value) {
        this.ExhID = value;
    }

    public String getAshModifyTime() {
        return AshModifyTime;
    }

    public void setAshModifyTime(String value) {
        this.AshModifyTime = value;
    }

    public String getAshType() {
        return AshType;
    }

    public void setAshType(String value) {
        this.AshType = value;
    }

    public String getAshComName() {
        return AshComName;
    }

    public void setAshComName(String value) {
        this.AshComName = value;
    }

    /**
     * The click count stays a string, so a caller that needs a number must parse it and handle
     * null or non-numeric text itself.
     */
    public String getAshClickNum() {
        return AshClickNum;
    }

    public void setAshClickNum(String value) {
        this.AshClickNum = value;
    }

    /**
     * Unlike the flag helpers in other domain classes, this derives no boolean; it returns the raw
     * top flag string as is.
     */
    public String getAshIsTop() {
        return AshIsTop;
    }

    public void setAshIsTop(String value) {
        this.AshIsTop = value;
    }

    public String getAshTopTime() {
        return AshTopTime;
    }

    public void setAshTopTime(String value) {
        this.AshTopTime = value;
    }

    /**
     * Audit status is also a raw string, with no mapping to named values.
     */
    public String getAshAuditStatus() {
        return AshAuditStatus;
    }

    public void setAshAuditStatus(String value) {
        this.AshAuditStatus = value;
    }


}
