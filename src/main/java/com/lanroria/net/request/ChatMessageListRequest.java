/*
 * Builds a request on the AppMessage.ashx path that names both sides of a conversation. The
 * recipient's ID and type go as amsTargetId and amsTargetType, and the sender's as amsSourceId and
 * amsSourceType. The constructor routes each argument through its public setter, and the getters
 * and setters can read or change any of the four later.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.LoginedRequest;

import me.evdanor.android.net.http.annotation.Param;
import me.evdanor.android.net.http.annotation.Path;

/**
 * 
 * 聊天消息列表
 * 
 */
@Path("AppMessage.ashx")
public class ChatMessageListRequest extends LoginedRequest {

	@Param("amsTargetId")
	private String userId; // 收信人
	@Param("amsTargetType")
	private String userType; // 收信人类型
	/**
	 * Naming runs crosswise here: targetUserId is sent under amsSourceId, while userId above goes
	 * under amsTargetId.
	 */
	@Param("amsSourceId")
	private String targetUserId; // 发信人
	@Param("amsSourceType")
	private String targetUserType; // 发信人类型

	public ChatMessageListRequest(Context context, String userId, String userType,
			String targetUserId, String targetUserType) {
		super(context);
		setUserId(userId);
		setUserType(userType);
		setTargetUserId(targetUserId);
		setTargetUserType(targetUserType);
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

	public String getTargetUserId() {
		return targetUserId;
	}

	public void setTargetUserId(String targetUserId) {
		this.targetUserId = targetUserId;
	}

	public String getTargetUserType() {
		return targetUserType;
	}

	public void setTargetUserType(String targetUserType) {
		this.targetUserType = targetUserType;
	}

}
