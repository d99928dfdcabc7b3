/*
 * Builds requests on the AdvertiseList.ashx path, one ad slot per request. The constructor is
 * private, so callers go through the static buildBy factories, and each factory fixes the slot
 * sent as adtId to one of the private constants 1 to 9. Two factories also fill an extra key: the
 * company prize factory sets comId and the category factory sets adTypId, while in all other
 * requests both stay null. The class-level @CacheConfig sets isRefreshCache and isRefreshCallback
 * to true.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.LoginedRequest;

import me.evdanor.android.net.http.annotation.CacheConfig;
import me.evdanor.android.net.http.annotation.Param;
import me.evdanor.android.net.http.annotation.Path;

/**
 * 广告列表
 * 
 */
@CacheConfig(isRefreshCache = true, isRefreshCallback = true)
@Path("AdvertiseList.ashx")
public class AdListRequest extends LoginedRequest {
    /** 首页第一页广告位 */
    private static final int POSITION_HOME_FIRST_PAGE = 1;
    /** 首页第二页广告位 */
    private static final int POSITION_HOME_TWO_PAGE = 2;
    /** 首页第三页广告位 */
    private static final int POSITION_HOME_THREE_PAGE = 3;
    /** 首页第四页广告位 */
    private static final int POSITION_HOME_FOUR_PAGE = 4;
    /** 有奖广告位 */
    private static final int POSITION_PRIZE = 5;
    /** 分类广告位 */
    private static final int POSITION_CATEGORY = 6;
    /** 闪屏广告位 */
    private static final int POSITION_FLASH = 7;
    /** 搜索广告位 */
    private static final int POSITION_SEARCH = 8;
    /** 招聘列表广告位 */
    private static final int POSITION_RECRUITING_LIST = 9;
    /**
     * Set only in buildByCompanyPrizeAd, which pairs it with the prize slot 5.
     */
    @Param("comId")
    private String companyId;     //公司ID
    /**
     * Set only by buildByCategory.
     */
    @Param("adTypId")
    private String categoryId;    //广告分类ID或产品分类ID
    /**
     * A primitive int, so it always holds a value; every factory passes one of the constants
     * above.
     */
    @Param("adtId")
    private int position;     //广告位
    
    private AdListRequest(Context context, int position) {
        super(context);
        this.position = position;
    }

    /**
     * Returns this so that buildByCategory can chain it onto the constructor in one expression.
     */
    private AdListRequest setCategoryId(String categoryId) {
        this.categoryId = categoryId;
        return this;
    }

    private void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public static AdListRequest buildByHomeFirstPage(Context context) {
        return new AdListRequest(context, POSITION_HOME_FIRST_PAGE);
    }
    public static AdListRequest buildByHomeTwoPage(Context context) {
        return new AdListRequest(context, POSITION_HOME_TWO_PAGE);
    }
    public static AdListRequest buildByHomeThreePage(Context context) {
        return new AdListRequest(context, POSITION_HOME_THREE_PAGE);
    }
    public static AdListRequest buildByHomeFourPage(Context context) {
        return new AdListRequest(context, POSITION_HOME_FOUR_PAGE);
    }

    public static AdListRequest buildByPrizeAd(Context context) {
        return new AdListRequest(context, POSITION_PRIZE);
    }
    /**
     * Shares slot 5 with buildByPrizeAd; the only difference is comId, so the request carries
     * adtId 5 plus the given company ID.
     */
    public static AdListRequest buildByCompanyPrizeAd(Context context, String companyId) {
    	AdListRequest request = new AdListRequest(context, POSITION_PRIZE);
    	request.setCompanyId(companyId);
    	return request;
    }

    public static AdListRequest buildByCategory(Context context, String categoryId) {
        return new AdListRequest(context, POSITION_CATEGORY).setCategoryId(categoryId);
    }
    
    public static AdListRequest buildByFlash(Context context) {
        return new AdListRequest(context, POSITION_FLASH);
    }
    public static AdListRequest buildBySearch(Context context) {
        return new AdListRequest(context, POSITION_SEARCH);
    }
    public static AdListRequest buildByRecruitingList(Context context) {
		return new AdListRequest(context, POSITION_RECRUITING_LIST);
	}
}
