/*
 * Builds paged requests on the CompanyList.ashx path through three static factories over a private
 * constructor. Each factory sets session plus a different mix of the other keys: buildByKeywords
 * adds keyword, buildByCityOrKeywords adds keyword and atrCity, and buildByUserCollects sets
 * cliFlag to "1". Keys a factory skips stay null. The setters are public, so a caller can still
 * add or change any key on a built request.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.PageRequest;

import me.evdanor.android.net.http.annotation.Param;
import me.evdanor.android.net.http.annotation.Path;

/**
 * 企业列表
 * 
 * 
 */
@Path("CompanyList.ashx")
public class CompanyListRequest extends PageRequest {

	@Param("keyword")
	private String keywords; // 关键字
	@Param("atrCity")
	private String area; // 地区
	@Param("cliFlag")
	private String cliFlag; // 0商家收藏 ，1用户收藏
	@Param("session")
	private String session; // 像我认识的用户收藏的商家

	private CompanyListRequest(Context context) {
		super(context);
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setCliFlag(String cliFlag) {
		this.cliFlag = cliFlag;
	}

	public void setSession(String session) {
		this.session = session;
	}

	/** 关键字搜索公司列表 */
	public static CompanyListRequest buildByKeywords(Context context, String keywords,
			String session) {
		CompanyListRequest companyListRequest = new CompanyListRequest(context);
		companyListRequest.setKeywords(keywords);
		companyListRequest.setSession(session);
		return companyListRequest;
	}

	/** 按城市和关键字搜索公司列表 */
	public static CompanyListRequest buildByCityOrKeywords(Context context, String area,
			String keywords, String session) {
		CompanyListRequest companyListRequest = new CompanyListRequest(context);
		companyListRequest.setKeywords(keywords);
		companyListRequest.setArea(area);
		companyListRequest.setSession(session);
		return companyListRequest;
	}

	/** 我的收藏的公司列表 */
	public static CompanyListRequest buildByUserCollects(Context context, String session) {
		CompanyListRequest companyListRequest = new CompanyListRequest(context);
		// "1" picks the user-collect case from the cliFlag field comment, not the merchant case 0.
		companyListRequest.setCliFlag("1");
		companyListRequest.setSession(session);
		return companyListRequest;
	}
}
