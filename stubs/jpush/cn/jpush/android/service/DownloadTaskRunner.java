// Stand-in for the JPush SDK: runs a download; the stand-in has nowhere to fetch from, so it starts none.
package cn.jpush.android.service;

import android.os.Bundle;

import cn.jpush.android.data.DownloadTask;

public class DownloadTaskRunner {

	public static boolean connected;

	public DownloadTaskRunner(DownloadService service, DownloadTask task, Bundle state, DownloadCallback callback, int timeoutMillis) {
	}

	// Results 1 and 2 may run again; 3 is final.
	public static boolean isRetryable(int result) {
		return result == 1 || result == 2;
	}
}
