// Stand-in for the JPush SDK: the icon and set-up check that PushReceiver and DownloadService use.
package cn.jpush.android;

import android.content.Context;

public class DownloadIcons {

	public static int downloadIcon = android.R.drawable.stat_sys_download;

	// The SDK checks its set-up here; the stand-in needs only a context.
	public static boolean check(Context context) {
		return context != null;
	}
}
