// Stand-in for the JPush SDK: calls into the push service; those that need its connection do nothing.
package cn.jpush.android.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.data.DownloadTask;

public class ServiceInterface {

	public static boolean isRunning(Context context) {
		return PushService.isReady();
	}

	public static void startDownload(Context context, DownloadTask task) {
		context.startService(new Intent(context, DownloadService.class).putExtra(DownloadService.strings[1], task));
	}

	public static void connectDelayed(Context context, long delayMillis) {
	}

	public static void dispatch(Context context, Bundle packageState) {
	}

	public static void refresh(Context context) {
	}

	public static void stopPush(Context context) {
	}

	public static void resumePush(Context context) {
	}

	// Reports to the push server.
	public static void sendEvent(String messageId, int code, Context context) {
	}

	public static void reportAction(String messageId, int code, Context context) {
	}
}
