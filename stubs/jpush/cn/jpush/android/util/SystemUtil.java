// Stand-in for the JPush SDK: the SDK restarts its service after boot; the stand-in has none.
package cn.jpush.android.util;

import android.content.Context;

public class SystemUtil {

	public static void handleBoot(Context context) {
	}
}
