// Stand-in for the JPush SDK: builds and keeps push messages, and checks a task's network policy.
package cn.jpush.android.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

public class NetworkPolicy {

	public static PushMessage buildMessage(Context context, String contentType, String messageId, String message, String seq) {
		if (TextUtils.isEmpty(message)) return null;
		PushMessage msg = new PushMessage();
		msg.messageId = messageId;
		msg.message = message;
		msg.shouldSave = !TextUtils.isEmpty(messageId);
		return msg;
	}

	public static void saveMessage(Context context, PushMessage msg) {
		context.getSharedPreferences("jpush_messages", Context.MODE_PRIVATE).edit().putString(msg.messageId, msg.message).apply();
	}

	// True when the policy is on and the active network is the one it names (e.g. "WIFI").
	public static boolean matches(int policyType, String policyValue, Context context) {
		if (policyType == 0 || policyValue == null) return false;
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && policyValue.equalsIgnoreCase(info.getTypeName());
	}
}
