/*
 * Builds File paths under the app's internal or external files directory;
 * getFileFromDynamicFilesDir prefers external and falls back to internal. Nothing is created on
 * disk.
 */
package me.evdanor.android.content;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 应用文件目录下的文件
 */
public class FileUtils {

    /**
     * 内部files目录下的文件
     */
    public static File getFileFromFilesDir(Context context, String path) {
        return new File(context.getFilesDir(), path);
    }

    /**
     * 外部存储的files目录下的文件，外部存储不可用时返回null
     */
    public static File getFileFromExternalFilesDir(Context context, String path) {
        // External is used only when storage is mounted, and getExternalFilesDir may still return
        // null, which also gives null.
        File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? context.getExternalFilesDir(null) : null;
        return dir != null ? new File(dir, path) : null;
    }

    /**
     * 外部存储可用时在外部files目录，否则在内部files目录
     */
    public static File getFileFromDynamicFilesDir(Context context, String path) {
        File file = getFileFromExternalFilesDir(context, path);
        return file != null ? file : getFileFromFilesDir(context, path);
    }
}
