// Stand-in for the JPush SDK: what a download reports back to DownloadService.
package cn.jpush.android.service;

public class DownloadCallback {

	final DownloadService service;
	final boolean hideProgress;
	final int notificationId;

	public DownloadCallback(DownloadService service, boolean hideProgress, int notificationId) {
		this.service = service;
		this.hideProgress = hideProgress;
		this.notificationId = notificationId;
	}
}
