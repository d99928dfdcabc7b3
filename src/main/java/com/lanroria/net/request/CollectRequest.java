/*
 * Builds a request on the AddCollectInfo.ashx path that pairs a collect type, sent as cliType,
 * with a target ID, sent as cliInfoId. The private constructor is reached only through three
 * factories, one for each CollectType constant. Each constant carries a @Value string: COMPANY is
 * 0, PRODUCT is 1 and DATA is 2.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.LoginedRequest;

import me.evdanor.android.net.http.annotation.Param;
import me.evdanor.android.net.http.annotation.Path;
import me.evdanor.android.net.http.annotation.Value;

/**
 * 我的收藏
 * 
 * 
 */
@Path("AddCollectInfo.ashx")
public class CollectRequest extends LoginedRequest {

	@Param("cliType")
	private CollectType cltType; // 方式0为公司，1为产品，2为资料
	@Param("cliInfoId")
	private String targetId; // 收藏的对象ID

	private CollectRequest(Context context, CollectType cltType, String targetId) {
		super(context);
		this.cltType = cltType;
		this.targetId = targetId;
	}

	/** 公司收藏 */
	public static CollectRequest buildByCompany(Context context, String targetId) {
		return new CollectRequest(context, CollectType.COMPANY, targetId);
	}

	/** 产品收藏 */
	public static CollectRequest buildByProduct(Context context, String targetId) {
		return new CollectRequest(context, CollectType.PRODUCT, targetId);
	}

	/** 资料收藏 */
	public static CollectRequest buildByData(Context context, String targetId) {
		return new CollectRequest(context, CollectType.DATA, targetId);
	}

	/** 收藏类型 */
	public static enum CollectType {
		/**
		 * DeleteCollectRequest reuses this enum, so any change to these values applies to both
		 * requests.
		 */
		@Value("0")
		COMPANY, @Value("1")
		PRODUCT, @Value("2")
		DATA
	}
}
