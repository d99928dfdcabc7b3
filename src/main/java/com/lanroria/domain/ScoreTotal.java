/*
 * Wraps a total points count that Gson reads from the jifenCount key. It stays a string and is
 * null when the key is absent.
 */
package com.lanroria.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

//获取总积分信息
public class ScoreTotal {
	
	@Expose
	@SerializedName("jifenCount")
	private String jifenCount=null;
	
	public String getJifenCount() {
		return jifenCount;
	}

	public void setJifenCount(String jifenCount) {
		this.jifenCount = jifenCount;
	}

}
