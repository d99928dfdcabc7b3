/*
 * Thin wrappers over android.util.Log; the one-argument forms log under the fixed tag.
 */
package me.evdanor.android.util;

import android.util.Log;

/**
 * 日志工具
 */
public class AndroidLogger {
    private static final String TAG = "AndroidLogger";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
