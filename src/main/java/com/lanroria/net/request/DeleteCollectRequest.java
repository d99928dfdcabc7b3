/*
 * Builds a request on the delCollectInfo.ashx path that mirrors CollectRequest: it sends the same
 * keys, cliType and cliInfoId, and reuses CollectRequest.CollectType, so COMPANY, PRODUCT and DATA
 * go out as 0, 1 and 2. The constructor is private, and each of the three factories fixes one
 * type; for example, buildByProduct gives cliType 1 with the given target ID.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.LoginedRequest;

import me.evdanor.android.net.http.annotation.Param;
import me.evdanor.android.net.http.annotation.Path;

/**
 * 我的收藏
 * 
 * 
 */
@Path("delCollectInfo.ashx")
public class DeleteCollectRequest extends LoginedRequest {

	@Param("cliType")
	private CollectRequest.CollectType cltType; // 方式0为公司，1为产品，2为资料
	@Param("cliInfoId")
	private String targetId; // 收藏的对象ID

	private DeleteCollectRequest(Context context,
			CollectRequest.CollectType cltType, String targetId) {
		super(context);
		this.cltType = cltType;
		this.targetId = targetId;
	}

	/** 公司取消收藏 */
	public static DeleteCollectRequest buildByCompany(Context context,
			String targetId) {
		return new DeleteCollectRequest(context,
				CollectRequest.CollectType.COMPANY, targetId);
	}

	/** 产品取消收藏 */
	public static DeleteCollectRequest buildByProduct(Context context,
			String targetId) {
		return new DeleteCollectRequest(context,
				CollectRequest.CollectType.PRODUCT, targetId);
	}

	/** 资料取消收藏 */
	public static DeleteCollectRequest buildByData(Context context,
			String targetId) {
		return new DeleteCollectRequest(context,
				CollectRequest.CollectType.DATA, targetId);
	}
}
