// Stand-in for the JPush SDK: the calls the app makes; the stand-in opens no push connection.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	static Context appContext;

	// The stand-in logs nothing.
	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
		appContext = context.getApplicationContext();
	}

	// Session statistics in the SDK: nothing to do here.
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	// Stops or resumes the push connection, which the stand-in doesn't have.
	public static void stopPush(Context context) {
	}

	public static void resumePush(Context context) {
	}
}
