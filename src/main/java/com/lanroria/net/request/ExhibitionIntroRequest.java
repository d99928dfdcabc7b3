/*
 * Declares a request whose @Path already embeds a query string, ListId=9 and InfoId=27, and which
 * adds no fields.
 */
package com.lanroria.net.request;

import android.content.Context;

import com.lanroria.net.LoginedRequest;

import me.evdanor.android.net.http.annotation.Path;

/**
 * 展会介绍
 * 
 * 
 */
@Path("ShowInfo.aspx?ListId=9&InfoId=27")
public class ExhibitionIntroRequest extends LoginedRequest {

	public ExhibitionIntroRequest(Context context) {
		super(context);
	}

}
