/*
 * Gives a view's bounds in another view's coordinates by subtracting the two views' on-screen
 * positions, so the two views need not share a parent.
 */
package me.evdanor.android.view;

import android.graphics.Rect;
import android.view.View;

/**
 * 视图工具
 */
public class ViewUtils {

    /**
     * view在relativeView坐标系中的矩形（按屏幕位置计算）
     */
    public static Rect getRelativeRect(View view, View relativeView) {
        int[] location = new int[2];
        int[] relativeLocation = new int[2];
        view.getLocationOnScreen(location);
        relativeView.getLocationOnScreen(relativeLocation);
        // Both positions share the screen origin, so the difference is the offset; e.g. a view at
        // (120, 300) with relativeView at (20, 100) gives left 100 and top 200, and the rect keeps
        // the view's own width and height.
        int left = location[0] - relativeLocation[0];
        int top = location[1] - relativeLocation[1];
        return new Rect(left, top, left + view.getWidth(), top + view.getHeight());
    }
}
