/*
 * Holds the signed-in user. Profile fields come from JSON through Gson, while account, password,
 * sign-in state and three count strings are set locally. isExhibitors and isStudent compute their
 * answer on the first call and cache it in a Boolean. handover copies the local login fields from
 * an older User onto this one.
 */
package com.lanroria.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Iterator;
import java.util.List;

public class User {

	/**
	 * 登录输入的账号
	 */
	private String account;
	/**
	 * 登录输入的密码
	 */
	private String password;
	/**
	 * 是否已经签到
	 */
	private boolean alreadySignIn;
	
	
	@Expose
	@SerializedName("userId")
	private String id = null;
	
	/**
	 * Declared as an Integer, so it is null when the key is absent. isExhibitors reads it.
	 */
	@Expose
	@SerializedName("userType")
	private Integer userType;

	/**
	 * Each element is a parsed Role with its name and checked flag. isStudent searches this list
	 * by name.
	 */
	@Expose
	@SerializedName("userRoleList")
	private List<Role> roles = null;
	
	@Expose
	@SerializedName("QWHurmChecked")
	private String QWHurmChecked = null;
	
	@Expose
	@SerializedName("psnId")
	private String psnId = null;
	
	@Expose
	@SerializedName("psnName")
	private String psnName = null;
	
	@Expose
	@SerializedName("psnMobile")
	private String psnMobileNumber;
	
	@Expose
	@SerializedName("psnBBSName")
	private String psnBbsName = null;
	
	@Expose
	@SerializedName("psnGender")
	private String psnSex = null;
	
	@Expose
	@SerializedName("psnEmail")
	private String psnEmail = null;
	
	@Expose
	@SerializedName("userLogo")
	private String psnHeadPortrait = null;
	
	@Expose
	@SerializedName("comId")
	private String companyId = null;
	
	@Expose
	@SerializedName("comName")
	private String companyName = null;
	
	@Expose
	@SerializedName("cardNum")
	private String badgeNumber = null;
	
	private String postsCount;
	
	private String meetingCount;
	
	private String integralCount;
	
	/**
	 * These hold the cached answers of isExhibitors and isStudent, and null means not yet
	 * computed. Nothing resets them, so calling setUserType after isExhibitors leaves the first
	 * answer in place.
	 */
	private Boolean company;
	private Boolean student;
	
	public Integer getUserType() {
		return userType;
	}
	
	public void setUserType(Integer userType) {
		this.userType = userType;
	}
	
	public String getId() {
		return id;
	}

	public List<Role> getRoles() {
		return roles;
	}

	public String getPsnId() {
		return psnId;
	}

	public String getPsnName() {
		return psnName;
	}

	public String getPsnMobileNumber() {
		return psnMobileNumber;
	}

	public String getPsnBbsName() {
		return psnBbsName;
	}

	public String getQWHurmChecked() {
		return QWHurmChecked;
	}

	public void setQWHurmChecked(String qwhUrmChecked) {
		QWHurmChecked = qwhUrmChecked;
	}
	
	public String getPsnSex() {
		return psnSex;
	}

	public String getPsnEmail() {
		return psnEmail;
	}

	public String getPsnHeadPortrait() {
		return psnHeadPortrait;
	}

	public String getCompanyId() {
		return companyId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getBadgeNumber() {
		return badgeNumber;
	}

	public String getAccount() {
		return account;
	}

	public String getPassword() {
		return password;
	}

	public boolean isAlreadySignIn() {
		return alreadySignIn;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setAlreadySignIn(boolean alreadySignIn) {
		this.alreadySignIn = alreadySignIn;
	}
	
	/**
	 * Every user who is not an exhibitor counts as audience, for example userType 0 or 2.
	 */
	public boolean isAudience() {
		return !isExhibitors();
	}
	
	/**
	 * 是否展商
	 * @return
	 */
	public boolean isExhibitors() {
		// The comparison unboxes the Integer, so a null userType throws a NullPointerException
		// here. Any value other than 1 means the user is not an exhibitor.
		if (company == null) {
			company = userType == 1;
		}
		return company;
	}
	
	/**
	 * 是否学生会员
	 * @return
	 */
	public boolean isStudent() {
		// Starts from false, so null or empty roles give false. The loop stops at the first role
		// whose name equals that of PERSON_2. Because Role.equals compares names, a parsed role's
		// badge of 0 does not matter.
		if (student == null) {
			student = false;
			
			if (roles != null && roles.size() > 0) {
				Iterator<Role> it = roles.iterator();
				while (it.hasNext()) {
					Role role = it.next();
					if (role.equals(Role.PERSON_2)) {
						student = true;
						break;
					}
				}
			}
		}
		
		return student;
	}
	
	/**
	 * Returns "2" for an exhibitor and "1" otherwise, so userType 1 gives "2" and userType 3 gives
	 * "1".
	 */
	public String getIdentity() {
		return isExhibitors() ? "2" : "1";
	}

	public void setPsnBbsName(String psnBbsName) {
		this.psnBbsName = psnBbsName;
	}
	
	public void setPostsCount(String postsCount) {
		this.postsCount = postsCount;
	}
	
	public void setMeetingCount(String meetingCount) {
		this.meetingCount = meetingCount;
	}
	
	public void setIntegralCount(String integralCount) {
		this.integralCount = integralCount;
	}

	public String getPostsCount() {
		return postsCount;
	}
	
	public String getMeetingCount() {
		return meetingCount;
	}
	
	public String getIntegralCount() {
		return integralCount;
	}

	/**
	 * Copies account, password and the sign-in flag from u and returns this, so the call can be
	 * chained. The profile fields already on this object stay as they are. A null u leaves the
	 * object unchanged.
	 */
	public User handover(User u) {
		if (u != null) {
			setAccount(u.getAccount());
			setPassword(u.getPassword());
			setAlreadySignIn(u.isAlreadySignIn());
		}
		return this;
	}
	
}
