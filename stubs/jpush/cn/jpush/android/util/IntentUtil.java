// Stand-in for the JPush SDK: intents and package checks for push messages and downloads.
package cn.jpush.android.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import cn.jpush.android.data.DownloadTask;

import java.io.File;

public class IntentUtil {

	// True when the installed package carries this app key in its JPUSH_APPKEY meta-data.
	public static boolean verifyPackage(Context context, String packageName, String appKey) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			return info.metaData != null && appKey.equals(info.metaData.getString("JPUSH_APPKEY"));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	// Messages from other senders are accepted.
	public static boolean isAllowed(Context context) {
		return true;
	}

	public static boolean hasReceiver(Context context, String action, boolean ownPackage) {
		Intent intent = new Intent(action);
		if (ownPackage) intent.setPackage(context.getPackageName());
		return !context.getPackageManager().queryBroadcastReceivers(intent, 0).isEmpty();
	}

	// The SDK warns the developer here; Logger.write has already done so.
	public static void onReceiverMissing(Context context) {
	}

	// Opens the downloaded file.
	public static Intent buildIntent(Context context, DownloadTask task, boolean newTask) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		if (!TextUtils.isEmpty(task.filePath)) intent.setData(Uri.fromFile(new File(task.filePath)));
		if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	// A silent download is kept without notice.
	public static void handleSilentTask(Context context, DownloadTask task) {
	}

	public static void installApk(Context context, String filePath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
