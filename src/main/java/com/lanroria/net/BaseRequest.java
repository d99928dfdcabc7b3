/*
 * Base Request for the app's service. The Host annotation sets its host, and the constructor keeps
 * no state.
 */
package com.lanroria.net;

import android.content.Context;

import me.evdanor.android.net.http.Request;
import me.evdanor.android.net.http.annotation.Host;

@Host("http://test.service.example")
public class BaseRequest implements Request {

	public BaseRequest(Context context){
		if(context == null){
			return;
		}
	}
}
