/*
 * Reports the display size in pixels from the current DisplayMetrics, so width and height follow
 * the current orientation.
 */
package me.evdanor.android.hardware;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * 设备信息
 */
public class DeviceUtils {

    /**
     * 屏幕尺寸（像素），x为宽，y为高
     */
    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
