// Stand-in for the JPush SDK: the push service's state; the stand-in opens no push connection.
package cn.jpush.android.service;

public class PushService {

	public static boolean silentPeriodEnabled;
	public static boolean wakeEnabled;

	public static boolean isReady() {
		return false;
	}
}
