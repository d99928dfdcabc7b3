/*
 * Holds one product record filled by Gson. Every field starts null except viewCount, which starts
 * as "0". The exhibit, recommend and collect flags are strings that the boolean getters compare
 * with "1", and setCollected writes "1" or "0" back. Several field names differ from their keys,
 * for example companyAddress comes from pdtCountry and recommend from pdtOrder, so go by the key
 * when matching the JSON.
 */
package com.lanroria.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Product {

	@Expose
	@SerializedName("pdtId")
	private String id = null;

	@Expose
	@SerializedName("pdtName")
	private String name = null;

	@Expose
	@SerializedName("pdtEName")
	private String nameEn = null;
	
	@Expose
	@SerializedName("pdtIntro")
	private String intro = null;
	
	/**
	 * The image location comes from the filPath key.
	 */
	@Expose
	@SerializedName("filPath")
	private String pictureUrl = null;
	
	@Expose
	@SerializedName("pdtModel")
	private String model = null;
	

	@Expose
	@SerializedName("typName")
	private String categoryName = null;
	//生产商
	@Expose
	@SerializedName("pdtMaker")
	private String maker = null;
	
	@Expose
	@SerializedName("exhFlag")
	private String exhibit = null;
	
	/**
	 * Read from the pdtOrder key. isRecommend is true only when the value is exactly "1", so "2"
	 * gives false.
	 */
	@Expose
	@SerializedName("pdtOrder")
	private String recommend = null;
	
	/**
	 * Starts as "0" so that a record without a browseCount key still returns a count instead of
	 * null.
	 */
	@Expose
	@SerializedName("browseCount")
	private String viewCount = "0";

	@Expose
	@SerializedName("comId")
	private String companyId = null;
	
	// 国别
	@Expose
	@SerializedName("pdtCountry")
	private String companyAddress = null;
	
	@Expose
	@SerializedName("pdtSeller")
	private String linkmanName = null;
	
	@Expose
	@SerializedName("pdtTel")
	private String linkmanPhone = null;
	
	@Expose
	@SerializedName("pdtEmail")
	private String linkmanEmail = null;
	
	@Expose
	@SerializedName("cliFlag")
	private String collectFlag = null;
	//所属公司
	@Expose
	@SerializedName("ComName")
	private String ComName = null;
	
	/**
	 * These capitalised fields match their JSON keys letter for letter, while their accessors use
	 * getPdtUse-style names.
	 */
	@Expose
	@SerializedName("PdtUse")
	private String PdtUse;
	
	@Expose
	@SerializedName("PdtPropertyIndex")
	private String PdtPropertyIndex;
	
	@Expose
	@SerializedName("exhType")
	private String exhType;

	public String getPdtUse() {
		return PdtUse;
	}
	
	public void setPdtUse(String pdtUse) {
		this.PdtUse = pdtUse;
	}
	
	public String getPdtPropertyIndex() {
		return PdtPropertyIndex;
	}
	
	public void setPdtPropertyIndex(String pdtPropertyIndex) {
		this.PdtPropertyIndex = pdtPropertyIndex;
	}
	
	public String getComName() {
		return ComName;
	}
	
	public void setComName(String comName) {
		this.ComName = comName;
	}
	
	public boolean isRecommend() {
		return "1".equals(recommend);
	}

	/**
	 * Reads exhFlag. Only "1" means the product is exhibited.
	 */
	public boolean isExhibit() {
		return "1".equals(exhibit);
	}

	public String getId() {
		return id;
	}

	public String getIntro() {
		return intro;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public String getModel() {
		return model;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getName() {
		return name;
	}

	public String getCompanyId() {
		return companyId;
	}

	public String getNameEn() {
		return nameEn;
	}

	public String getCompanyAddress() {
		return companyAddress;
	}

	public String getLinkmanName() {
		return linkmanName;
	}

	public String getLinkmanPhone() {
		return linkmanPhone;
	}

	public String getLinkmanEmail() {
		return linkmanEmail;
	}

	public String getMaker() {
		return maker;
	}

	/**
	 * Reads the value from the cliFlag key. Only "1" means the product is collected, and null
	 * reads as false.
	 */
	public boolean isCollected() {
		return "1".equals(collectFlag);
	}

	/**
	 * Stores "1" or "0", so isCollected reflects the change at once on this object.
	 */
	public void setCollected(boolean collected) {
		this.collectFlag = (collected ? "1" : "0");
	}
	
	public String getViewCount() {
		return viewCount;
	}

	public String getExhType() {
		return exhType;
	}

	public void setExhType(String exhType) {
		this.exhType = exhType;
	}
	
}
