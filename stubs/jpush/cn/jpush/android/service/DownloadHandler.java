// Stand-in for the JPush SDK: DownloadService's handler on the main thread.
package cn.jpush.android.service;

import android.os.Handler;
import android.os.Looper;

public class DownloadHandler extends Handler {

	final DownloadService service;

	public DownloadHandler(DownloadService service) {
		super(Looper.getMainLooper());
		this.service = service;
	}
}
