/*
 * Gson model of a success result. The handler's Gson fills only these two Expose fields, from
 * successMessage and addPoint.
 */
package com.lanroria.net;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SuccessResponse {
	@Expose
	@SerializedName("successMessage")
	private String message = null;

	@Expose
	@SerializedName("addPoint")
	private String addPoint = null;

	public String getMessage(){
		return this.message;
	}

	public String getAddPoint() {
		return addPoint;
	}

	public void setAddPoint(String addPoint) {
		this.addPoint = addPoint;
	}
}
