/*
 * Compares each click's wall-clock time with the last one's: within 2000 ms it reports true,
 * otherwise it stores the time and shows the hint.
 */
package me.evdanor.android.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 双击退出检测：两秒内第二次点击才返回true，第一次点击时提示
 */
public class DoubleClickExitDetector {
    private static final long INTERVAL = 2000;
    private Context context;
    private String hint;
    private long lastClickTime;

    public DoubleClickExitDetector(Context context, String hint) {
        this.context = context;
        this.hint = hint;
    }

    public boolean click() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < INTERVAL) {
            // Reset so that a third quick click starts over instead of counting as another double
            // click.
            lastClickTime = 0;
            return true;
        }
        lastClickTime = now;
        Toast.makeText(context, hint, Toast.LENGTH_SHORT).show();
        return false;
    }
}
