/*
 * Builds a request on the CompanyInfo.ashx path whose one field, comId, holds the company ID given
 * to the constructor.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.LoginedRequest;

import me.evdanor.android.net.http.annotation.Param;
import me.evdanor.android.net.http.annotation.Path;

/**
 * 企业信息
 * 
 * 
 */
@Path("CompanyInfo.ashx")
public class CompanyRequest extends LoginedRequest {

	@Param("comId")
	private String companyId; // 公司ID

	public CompanyRequest(Context context, String companyId) {
		super(context);
		this.companyId = companyId;
	}

}
