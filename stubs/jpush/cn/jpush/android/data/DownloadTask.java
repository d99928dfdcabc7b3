// Stand-in for the JPush SDK: a file a push message asks to download.
package cn.jpush.android.data;

import android.text.TextUtils;

import java.io.Serializable;

public class DownloadTask implements Serializable {

	public String messageId;
	public String title;
	public String contentText;
	public String filePath;
	public boolean autoResume;
	public boolean canceled;
	public boolean needReport;
	public boolean silent;
	public boolean notifiable;
	public int retryCount;

	public boolean isValid() {
		return !TextUtils.isEmpty(messageId) && !TextUtils.isEmpty(filePath);
	}

	public boolean isNotifiable() {
		return notifiable;
	}

	public boolean isSilent() {
		return silent;
	}

	// An APK download is a PushDownloadTask; anything else is a plain file.
	public boolean isApkTask() {
		return this instanceof PushDownloadTask;
	}

	public boolean isFileTask() {
		return !isApkTask();
	}

	public String getFilePath() {
		return filePath;
	}
}
