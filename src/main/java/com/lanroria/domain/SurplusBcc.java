/*
 * Holds a bccCount value with a start and an end time from Gson. All three are strings with
 * getters only, and each stays null when its key is absent.
 */
package com.lanroria.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SurplusBcc {

	@Expose
	@SerializedName("bccCount")
	private String bccCount = null;
	
	@Expose
	@SerializedName("startTime")
	private String startTime = null;

	@Expose
	@SerializedName("endTime")
	private String endTime = null;

	public String getBccCount() {
		return bccCount;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}
	
}
