// Stand-in for the JPush SDK: an APK download with its install options.
package cn.jpush.android.data;

public class PushDownloadTask extends DownloadTask {

	public String appName;
	public String packageName;
	public boolean useAppName;
	public boolean showNotification;
	public boolean autoInstall;
	public int policyType;
	public String policyValue;
}
