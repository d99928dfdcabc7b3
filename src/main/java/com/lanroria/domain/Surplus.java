/*
 * Holds two counts read by Gson. There is no @SerializedName, so the JSON keys must equal the
 * field names adCount and qsnCount exactly.
 */
package com.lanroria.domain;

import com.google.gson.annotations.Expose;

public class Surplus {

	@Expose
	private String adCount;

	@Expose
	private String qsnCount;

	public String getAdCount() {
		return adCount;
	}

	public void setAdCount(String adCount) {
		this.adCount = adCount;
	}

	public String getQsnCount() {
		return qsnCount;
	}

	public void setQsnCount(String qsnCount) {
		this.qsnCount = qsnCount;
	}
	
}
