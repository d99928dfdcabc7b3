// Stand-in for the JPush SDK: the SDK refreshes its cached state after boot; the stand-in keeps none.
package cn.jpush.android.util;

import android.content.Context;

public class CacheUtil {

	public static void update(Context context) {
	}
}
