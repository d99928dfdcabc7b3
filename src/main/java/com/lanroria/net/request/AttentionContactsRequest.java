/*
 * Builds a request on the InBusinessCardCollect.ashx path that carries a user ID, user type and
 * badge number as sourceId, sourceType and psnCard. The constructor fills all three. The public
 * getters and setters let a caller read or replace any of them after construction.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.LoginedRequest;

import me.evdanor.android.net.http.annotation.Param;
import me.evdanor.android.net.http.annotation.Path;

/**
 * 添加名片到我的通讯录
 * 
 *
 */
@Path("InBusinessCardCollect.ashx")
public class AttentionContactsRequest extends LoginedRequest{
    
    @Param("sourceId")
    private String userId;  //用户ID
    @Param("sourceType")
    private String userType;//用户类型
    @Param("psnCard")
    private String badgeNumber;//工牌号

    public AttentionContactsRequest(Context context, String userId, String userType,
            String badgeNumber) {
        super(context);
        this.userId = userId;
        this.userType = userType;
        this.badgeNumber = badgeNumber;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getBadgeNumber() {
        return badgeNumber;
    }

    public void setBadgeNumber(String badgeNumber) {
        this.badgeNumber = badgeNumber;
    }
}
