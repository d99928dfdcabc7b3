/*
 * Downloads a file from the URL in the intent to the given path on the IntentService worker
 * thread. It broadcasts progress while the bytes arrive and always ends with a finish broadcast. A
 * static flag marks a download in progress, and onDestroy sets a cancel flag that the copy loop
 * checks before each chunk. On success the file is opened for installation through a FileProvider
 * URI. When the download fails or is cancelled, the target file is deleted.
 */
package com.lanroria.utils;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版安装包：按 URL 下载到指定文件，广播进度，结束时广播完成并打开安装界面。
 * stopService 取消下载。
 */
public class DownloadAPKService extends IntentService {
    public enum DownloadState {
        IDLE, DOWNLOADING
    }

    /** Screens read this to know whether an update is being downloaded. */
    public static volatile DownloadState downloadState = DownloadState.IDLE;

    private volatile boolean cancelled;

    public DownloadAPKService() {
        super("DownloadAPKService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Both extras are required; without either, the service returns with no broadcast and
        // leaves the state flag untouched.
        String url = intent.getStringExtra("PARAM_REQUIRED_STRING_JSON_INFORMATION");
        String path = intent.getStringExtra("PARAM_REQUIRED_STRING_FILE_PATH");
        if (url == null || path == null) {
            return;
        }
        downloadState = DownloadState.DOWNLOADING;
        File file = new File(path);
        boolean success = false;
        HttpURLConnection connection = null;
        try {
            // HttpURLConnection follows the http.proxyHost/http.proxyPort system properties.
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // Any status outside 200–299 skips the copy, so success stays false and the file is
            // deleted below.
            if (connection.getResponseCode() / 100 == 2) {
                // getContentLength returns -1 when the length is unknown, and that switches the
                // progress to kilobytes.
                long total = connection.getContentLength();
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int length, lastPercent = -1;
                    while (!cancelled && (length = in.read(buffer)) != -1) {
                        out.write(buffer, 0, length);
                        done += length;
                        // Without a content length the progress shows the bytes received.
                        int percent = total > 0 ? (int) (done * 100 / total) : (int) (done / 1024);
                        // Sending only when the figure changes gives one broadcast per percent or
                        // kilobyte instead of one per 8 KB chunk: with a total of 2,000,000 bytes
                        // and 500,000 done, the text is "25%"; with no length, 512,000 bytes gives
                        // "500KB".
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            sendBroadcast(new Intent("BROADCAST_INTENT_FILTER_DOWNLOAD_UPDATE_PROGRESS").setPackage(getPackageName())
                                    .putExtra("BROADCAST_PARAM_REQUIRED_STRING_PROGRESS", total > 0 ? percent + "%" : percent + "KB"));
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
                // A cancel seen mid-copy leaves a truncated file, so it counts as a failure.
                success = !cancelled;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            // The reset sits in finally so that the flag returns to idle even after an exception.
            downloadState = DownloadState.IDLE;
        }

        if (!success) {
            file.delete();
        }
        // The finish broadcast goes out whatever the outcome, so listeners cannot take it to mean
        // success.
        sendBroadcast(new Intent("BROADCAST_INTENT_FILTER_DOWNLOAD_FINISH").setPackage(getPackageName()));
        if (success) {
            try {
                // The authority must be the package name plus .fileprovider, and the file must lie
                // under a path the provider declares; otherwise getUriForFile throws, the catch
                // prints the error, and no installer opens.
                startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file), "application/vnd.android.package-archive")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Lets a running download stop when the screen calls stopService.
        cancelled = true;
        super.onDestroy();
    }
}
