/*
 * Reads the current resource configuration to tell whether the screen is in portrait orientation.
 */
package me.evdanor.android.view;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 窗口工具
 */
public class WindowUtils {

    /**
     * 当前是否竖屏
     */
    public static boolean isPortrait(Context context) {
        // Any other orientation, including an undefined one, gives false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
