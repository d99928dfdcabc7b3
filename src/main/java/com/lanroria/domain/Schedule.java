/*
 * Holds one schedule item parsed by Gson. The fields are public and also have plain getters and
 * setters. Each one holds exactly the string from the JSON key of the same name, with no
 * conversion.
 */
package com.lanroria.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Schedule {

	@Expose
	@SerializedName("atyid")
	public String atyid;
	
	@Expose
	@SerializedName("atytheme")
	public String atytheme;
	
	/**
	 * atytime and atydatetime come from separate keys and are both kept unparsed.
	 */
	@Expose
	@SerializedName("atytime")
	public String atytime;
	
	@Expose
	@SerializedName("atyplace")
	public String atyplace;
	
	@Expose
	@SerializedName("atyspeaker")
	public String atyspeaker;
	
	@Expose
	@SerializedName("atycontent")
	public String atycontent;
	
	@Expose
	@SerializedName("atydatetime")
	public String atydatetime;
	
	/**
	 * timeFlag is kept as a raw string, and nothing here interprets its values.
	 */
	@Expose
	@SerializedName("timeFlag")
	public String timeFlag;
	
	/**
	 * Because the fields are public, code may skip these accessors. Both paths read and write the
	 * same value.
	 */
	public String getAtyid() {
		return atyid;
	}

	public void setAtyid(String atyid) {
		this.atyid = atyid;
	}

	public String getAtytheme() {
		return atytheme;
	}

	public void setAtytheme(String atytheme) {
		this.atytheme = atytheme;
	}

	public String getAtytime() {
		return atytime;
	}

	public void setAtytime(String atytime) {
		this.atytime = atytime;
	}

	public String getAtyplace() {
		return atyplace;
	}

	public void setAtyplace(String atyplace) {
		this.atyplace = atyplace;
	}

	public String getAtyspeaker() {
		return atyspeaker;
	}

	public void setAtyspeaker(String atyspeaker) {
		this.atyspeaker = atyspeaker;
	}

	public String getAtycontent() {
		return atycontent;
	}

	public void setAtycontent(String atycontent) {
		this.atycontent = atycontent;
	}

	public String getAtydatetime() {
		return atydatetime;
	}

	public void setAtydatetime(String atydatetime) {
		this.atydatetime = atydatetime;
	}

	public String getTimeFlag() {
		return timeFlag;
	}

	public void setTimeFlag(String timeFlag) {
		this.timeFlag = timeFlag;
	}

}
