/*
 * Describes one forum post that Gson parses from the keys named in @SerializedName. Counts and
 * times stay strings exactly as delivered. The essence and top flags are stored as "1"/"0" strings
 * but are read and written through booleans, so setting a flag and then reading it returns the
 * value that was set.
 */
package com.lanroria.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Posts {
	
	@Expose
	@SerializedName("bixId")
	private String id;
	
	@Expose
	//帖子标题
	@SerializedName("bixTitle")
	private String title;
	
	@Expose
	@SerializedName("bixReplyTime")
	private String releaseTime;
	
	/**
	 * The browse and reply counts are strings. Callers that need numbers must parse them and
	 * handle null when a key is absent.
	 */
	@Expose
	@SerializedName("bixBrowseNum")
	private String viewCount;
	
	@Expose
	@SerializedName("bixReplyNum")
	private String commentCount;
	
	@Expose
	@SerializedName("bpTitle")
	private String section;
	
	//帖子内容id
	@Expose
	@SerializedName("bctId")
	private String contentId;
	
	//版块分类名称
	@Expose
	@SerializedName("bcName")
	private String sectionCategory;
	
	@Expose
	@SerializedName("bixRecommend")
	private String essenceFlag;
	
	@Expose
	@SerializedName("bixTop")
	private String topFlag;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getReleaseTime() {
		return releaseTime;
	}

	public void setReleaseTime(String releaseTime) {
		this.releaseTime = releaseTime;
	}

	public String getViewCount() {
		return viewCount;
	}

	public void setViewCount(String viewCount) {
		this.viewCount = viewCount;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public String getSection() {
		return section;
	}

	public void setSection(String section) {
		this.section = section;
	}

	/**
	 * True only for the exact string "1". A flag that is null because the key was missing reads as
	 * false.
	 */
	public boolean isEssenceFlag() {
		return "1".equals(essenceFlag);
	}

	public boolean isTopFlag() {
		return "1".equals(topFlag);
	}
	
	/**
	 * Writes "0" rather than null for false, so once either setter runs, the field is never null
	 * again.
	 */
	public void setEssenceFlag(boolean essence) {
		this.essenceFlag = (essence ? "1" : "0");
	}
	
	public void setTopFlag(boolean top) {
		this.topFlag = (top ? "1" : "0");
	}

	public String getSectionCategory() {
		return sectionCategory;
	}

	public void setSectionCategory(String sectionCategory) {
		this.sectionCategory = sectionCategory;
	}

	public String getContentId() {
		return contentId;
	}

}
