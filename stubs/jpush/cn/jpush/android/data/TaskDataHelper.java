// Stand-in for the JPush SDK: remembers which message a downloaded package came from.
package cn.jpush.android.data;

import android.content.Context;
import android.content.SharedPreferences;

public class TaskDataHelper {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("jpush_tasks", Context.MODE_PRIVATE);
	}

	public static void saveRecord(Context context, DownloadTask task, String packageName, String appName) {
		prefs(context).edit().putString(packageName, task.messageId).apply();
	}

	public static String lookupTaskData(Context context, String packageName) {
		return prefs(context).getString(packageName, null);
	}
}
