/*
 * Builds ActivityList.ashx requests through four static factories, each of which sets exactly one
 * filter on a fresh instance. The constructor and most setters are private, so callers can only
 * start from these factories. The area filter is the exception: its setter is public, so a caller
 * may add a city to any factory result. Fields that are left unset stay null.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.LoginedRequest;

import me.evdanor.android.net.http.annotation.Param;
import me.evdanor.android.net.http.annotation.Path;
import me.evdanor.android.net.http.annotation.Value;

@Path("ActivityList.ashx")
public class MeetingListRequest extends LoginedRequest {
    @Param("timeFlag")
    private Type type;
    @Param("atyCity")
    private String area;
    @Param("AtyRecommend")
    private String recommend;
    @Param("myFlag")
    private String myFlag;

    /**
     * UP_TO_DATE carries the code "0" and OUT_OF_DATE carries "1".
     */
    public enum Type {
        @Value("0")
        UP_TO_DATE, @Value("1")
        OUT_OF_DATE
    }

    private MeetingListRequest(Context context) {
        super(context);
    }

    private void setType(Type type) {
        this.type = type;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    /**
     * true stores "1"; false stores null rather than "0", which clears the filter again.
     */
    private void setRecommend(boolean recommend) {
        this.recommend = recommend ? "1" : null;
    }

    private void setMyFlag(boolean myFlag) {
        this.myFlag = myFlag ? "1" : null;
    }

    public static MeetingListRequest buildByUpToDate(Context context) {
        MeetingListRequest meetingListRequest = new MeetingListRequest(context);
        meetingListRequest.setType(Type.UP_TO_DATE);
        return meetingListRequest;
    }

    /**
     * Selects OUT_OF_DATE, so timeFlag becomes "1".
     */
    public static MeetingListRequest buildByUpOfDate(Context context) {
        MeetingListRequest meetingListRequest = new MeetingListRequest(context);
        meetingListRequest.setType(Type.OUT_OF_DATE);
        return meetingListRequest;
    }

    public static MeetingListRequest buildByRecommend(Context context) {
        MeetingListRequest meetingListRequest = new MeetingListRequest(context);
        meetingListRequest.setRecommend(true);
        return meetingListRequest;
    }

    /**
     * Only myFlag is set; timeFlag, recommend and area stay null.
     */
    public static MeetingListRequest buildByMyApply(Context context) {
        MeetingListRequest meetingListRequest = new MeetingListRequest(context);
        meetingListRequest.setMyFlag(true);
        return meetingListRequest;
    }
}
