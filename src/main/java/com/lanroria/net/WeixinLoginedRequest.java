/*
 * Sends the signed-in user's id as userid for requests built on WeixinBaseRequest. The id is read
 * once from UserManager at construction.
 */
package com.lanroria.net;

import android.content.Context;

import com.lanroria.domain.User;
import com.lanroria.manager.UserManager;

import me.evdanor.android.net.http.annotation.CacheIgnore;
import me.evdanor.android.net.http.annotation.Param;

public class WeixinLoginedRequest extends WeixinBaseRequest {
	
	@Param("userid")
	@CacheIgnore
	private String userId;
	
	public WeixinLoginedRequest(Context context){
		super(context);
		if(context == null){
			return;
		}
		
		User user = UserManager.getInstance(context).getUser();
		// Null when no user is stored or when the stored user is not signed in.
		this.userId = (user != null && user.isAlreadySignIn() ? user.getId() : null);
	}
}
