/*
 * Base Request for Weixin calls. The Host annotation sets its host, and the constructor keeps no
 * state.
 */
package com.lanroria.net;

import android.content.Context;

import me.evdanor.android.net.http.Request;
import me.evdanor.android.net.http.annotation.Host;

@Host("https://mp.weixin.qq.com")
public class WeixinBaseRequest implements Request {

	public WeixinBaseRequest(Context context){
		if(context == null){
			return;
		}
	}
}
