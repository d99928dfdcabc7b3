// Stand-in for the JPush SDK: DownloadService's task handler on the main thread.
package cn.jpush.android.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ServiceHandler extends Handler {

	final DownloadService service;
	final Context context;

	public ServiceHandler(DownloadService service, Context context) {
		super(Looper.getMainLooper());
		this.service = service;
		this.context = context;
	}
}
