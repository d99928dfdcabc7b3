/*
 * Declares a request on the ExhibitionRoom.ashx path with no fields beyond those of
 * LoginedRequest.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.LoginedRequest;

import me.evdanor.android.net.http.annotation.Path;

/**
 * 展厅/展区列表请求
 *
 */
@Path("ExhibitionRoom.ashx")
public class ExhibitionBuildingListRequest extends LoginedRequest {

	public ExhibitionBuildingListRequest(Context context) {
		super(context);
	}

}
