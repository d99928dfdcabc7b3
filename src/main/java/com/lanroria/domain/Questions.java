/*
 * Holds one question and its expert reply as parsed by Gson. Every field starts null, so the reply
 * fields stay null unless the JSON carries msgReplyContent, sname and replyTime.
 */
package com.lanroria.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Questions {

	@Expose
	@SerializedName("msgId")
	private String id = null;

	@Expose
	@SerializedName("msgContent")
	private String content = null;

	@Expose
	@SerializedName("createTime")
	private String submissionTime = null;

	/**
	 * The expert's name is read from the sname key.
	 */
	@Expose
	@SerializedName("sname")
	private String replyExpert = null;

	@Expose
	@SerializedName("msgReplyContent")
	private String replyContent = null;

	@Expose
	@SerializedName("replyTime")
	private String replyTime = null;

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public String getSubmissionTime() {
		return submissionTime;
	}

	public String getReplyTime() {
		return replyTime;
	}

	public String getReplyExpert() {
		return replyExpert;
	}
	
}
