// Stand-in for the JPush SDK: notification helpers that PushReceiver and DownloadService call.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.data.DownloadTask;

import java.util.HashMap;

public class PushUtils {

	// Opens the message's page in the SDK: the stand-in has none.
	public static void open(Context context, String target) {
	}

	// Resumes a message that waited for the network: the stand-in keeps none waiting.
	public static void resume(Context context, DownloadTask task) {
	}

	public static int getNotificationId(DownloadTask task, int kind) {
		return (task.messageId == null ? 0 : task.messageId.hashCode()) + kind;
	}

	public static Notification buildNotification(Context context, int notificationId, Intent intent, DownloadTask task,
			boolean notifiable, boolean toReceiver) {
		int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
		PendingIntent pendingIntent = toReceiver ? PendingIntent.getBroadcast(context, notificationId, intent, flags)
				: PendingIntent.getActivity(context, notificationId, intent, flags);
		return new Notification.Builder(context).setSmallIcon(android.R.drawable.stat_sys_download_done)
				.setContentTitle(task.title).setContentText(task.contentText).setContentIntent(pendingIntent)
				.setAutoCancel(true).build();
	}

	// Ids of the app's resources of one type by name; names the app lacks are left out.
	public static HashMap<String, Integer> getResourceIds(String type, String[] names) {
		HashMap<String, Integer> ids = new HashMap<String, Integer>();
		Context context = JPushInterface.appContext;
		if (context == null) return ids;
		for (String name : names) {
			int id = context.getResources().getIdentifier(name, type, context.getPackageName());
			if (id != 0) ids.put(name, id);
		}
		return ids;
	}
}
