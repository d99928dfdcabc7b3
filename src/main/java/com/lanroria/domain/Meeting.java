/*
 * Holds one meeting record that Gson fills from JSON through the @SerializedName keys. Renaming a
 * Java field keeps the mapping intact, but changing a key string breaks it. Most getters return
 * the raw strings as received. The boolean getters turn a "1" flag into true. getStatus maps the
 * status text onto the Status enum, whose drawable id a caller can use as an icon.
 */
package com.lanroria.domain;

import com.lanroria.R;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Meeting {

	@Expose
	@SerializedName("atyId")
	private String id;
	
	@Expose
	@SerializedName("atyTheme")
	private String theme;
	
	@Expose
	@SerializedName("atrContent")
	private String content;
	
	//活动时间
	@Expose
	@SerializedName("atyBTime")
	private String startTime;
	
	@Expose
	@SerializedName("atyETime")
	private String endTime;
	
	@Expose
	@SerializedName("atyCity")
	private String site;
	
	@Expose
	@SerializedName("atyPayFlag")
	private String payFlag;
	
	@Expose
	@SerializedName("atyPoint")
	private int viewCount = 0;
	
	//已报名人数
	@Expose
	@SerializedName("applyCount")
	private int haveSignUpNumber = 0;
	
	//剩余名额
	@Expose
	@SerializedName("atyQuota")
	private int surplusSignUpNumber = 0;
	
	//参加活动可获得的积分
	@Expose
	@SerializedName("integral")
	private String integral;
	
	@Expose
	@SerializedName("applyFlag")
	private String applyFlag;
	
	@Expose
	@SerializedName("registerFlag")
	private String registerFlag;
	
	@Expose
	@SerializedName("AtaIfCheck")
    private String AtaIfCheck;
	
	@Expose
	@SerializedName("status")
	private String status;
	
	@Expose
	@SerializedName("atySignUpSTime")
	private String applyStartTime;
	
	@Expose
	@SerializedName("atySignUpETime")
	private String applyEndTime;
	
	/**
	 * Each constant carries a drawable id for that state. UN_KNOW holds -1, so a caller must check
	 * for it before using the id as a resource.
	 */
	public enum Status {
		APPLY_ING(R.drawable.meeting_state_1), 
		MEETING_ING(R.drawable.meeting_state_2), 
		OVER(R.drawable.meeting_state_3),
		UN_KNOW(-1);
		int iconResId;
		Status(int iconResId) {
			this.iconResId = iconResId;
		}
		public int getIconResId() {
			return iconResId;
		}
	}
	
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

	/**
	 * Only the exact string "1" counts as a paid meeting. Null, "0" or "true" all give false.
	 */
	public boolean isCharge() {
		return "1".equals(payFlag);
	}
	
	public boolean isAtaIfCheck() {
		return "1".equals(AtaIfCheck);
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

	/**
	 * This follows the same rule: applyFlag must be exactly "1". A missing key reads as false.
	 */
	public boolean isApply() {
		return "1".equals(applyFlag);
	}
	
	public boolean isRegister() {
		return "1".equals(registerFlag);
	}
	
	/**
	 * Compares status with three exact Chinese labels, so any other text, spacing or null gives
	 * UN_KNOW. The enum is cached after the first call, so the comparison runs once per object.
	 */
	public Status getStatus() {
		if (statusFlag == null) {
			if ("报名中".equals(status)) {
				statusFlag = Status.APPLY_ING;
			} else if ("会议中".equals(status)) {
				statusFlag = Status.MEETING_ING;
			} else if ("会议结束".equals(status)) {
				statusFlag = Status.OVER;
			} else {
				statusFlag = Status.UN_KNOW;
			}
		}
		
		return statusFlag;
	}
}
