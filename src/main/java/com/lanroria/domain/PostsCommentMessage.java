/*
 * Carries one entry of the message center's comment data, read by Gson from the keys in
 * @SerializedName. Every field is a string with a plain getter and setter and no conversion.
 */
package com.lanroria.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

//获取消息中心的评论数据
public class PostsCommentMessage {

	//信息标题
	@Expose
	@SerializedName("postsName")
	private String postsName;
	
	//浏览次数
	@Expose
	@SerializedName("lookNum")
	private String lookNum;
	
	//回复次数
	@Expose
	@SerializedName("replyNum")
	private String replyNum;
	//发帖人
	@Expose
	@SerializedName("loginName")
	private String loginName;
	
	//发帖时间
	
	@Expose
	@SerializedName("postsTime")
	private String postsTime;
	
	//发帖内容
	
	@Expose
	@SerializedName("postsContent")
	private String postsContent;

	
	//发帖配图
	
	@Expose
	@SerializedName("postsPictureAddress")
	private String postsPictureAddress;
	
	public String getPostsName() {
		return postsName;
	}

	public void setPostsName(String postsName) {
		this.postsName = postsName;
	}

	/**
	 * The view and reply counts stay strings. A caller that shows or compares them as numbers must
	 * parse them and deal with null when the key is missing.
	 */
	public String getLookNum() {
		return lookNum;
	}

	public void setLookNum(String lookNum) {
		this.lookNum = lookNum;
	}

	public String getReplyNum() {
		return replyNum;
	}

	public void setReplyNum(String replyNum) {
		this.replyNum = replyNum;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	/**
	 * The time is returned unparsed, in whatever format the JSON used.
	 */
	public String getPostsTime() {
		return postsTime;
	}

	public void setPostsTime(String postsTime) {
		this.postsTime = postsTime;
	}

	public String getPostsContent() {
		return postsContent;
	}

	public void setPostsContent(String postsContent) {
		this.postsContent = postsContent;
	}

	/**
	 * Returns the picture address exactly as sent. It is null when the JSON has no
	 * postsPictureAddress key.
	 */
	public String getPostsPictureAddress() {
		return postsPictureAddress;
	}

	public void setPostsPictureAddress(String postsPictureAddress) {
		this.postsPictureAddress = postsPictureAddress;
	}

}
