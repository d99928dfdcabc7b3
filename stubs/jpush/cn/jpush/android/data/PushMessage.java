// Stand-in for the JPush SDK: a received push message.
package cn.jpush.android.data;

public class PushMessage {

	public String messageId;
	public String message;
	public boolean shouldSave;
	public boolean saved;
}
