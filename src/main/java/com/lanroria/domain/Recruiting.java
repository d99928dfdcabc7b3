/*
 * Holds one job posting that Gson parses. It also has a checked field outside the JSON mapping,
 * which only setChecked changes. The view and apply counts stay strings as received.
 */
package com.lanroria.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Recruiting {

    @Expose
    @SerializedName("jobId")
    private String id;

    @Expose
    @SerializedName("jobTitle")
    private String title;
    
    @Expose
    @SerializedName("jobContent")
    private String content;
    
    @Expose
    @SerializedName("jobCreateTime")
    private String releaseTime;
    
    @Expose
	@SerializedName("browseCount")
	private String viewCount;
    
    //报名人数
    @Expose
	@SerializedName("joinCount")
	private String applyCount;
    
    @Expose
    @SerializedName("jobRecommend")
    private String recommend;
    
    @Expose
	@SerializedName("comId")
	private String companyId;
    
    @Expose
	@SerializedName("comName")
	private String companyName;
    
    private boolean checked;
    
    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
		return content;
	}

	public String getReleaseTime() {
        return releaseTime;
    }

	/**
	 * Treats the recommend values "1" through "5" as recommended. Null, "0", "6" or any other text
	 * gives false.
	 */
	public boolean isRecommend() {
		return "1".equals(recommend) || "2".equals(recommend) || "3".equals(recommend) || "4".equals(recommend) || "5".equals(recommend);
	}
	
	public String getCompanyId() {
		return companyId;
	}

	public String getCompanyName() {
		return companyName;
	}
	
	public String getViewCount() {
		return viewCount;
	}
	
	public String getApplyCount() {
		return applyCount;
	}
	
	public boolean isChecked() {
		return checked;
	}
	
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
