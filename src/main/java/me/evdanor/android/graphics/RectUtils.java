package me.evdanor.android.graphics;

import android.graphics.Point;
import android.graphics.Rect;

public class RectUtils {
    /**
     * 把视图上的矩形映射到相机预览帧上。预览帧总是横向的，竖屏时画面被顺时针旋转了90度显示
     * @param rectInView 视图坐标中的矩形
     * @param viewSize 视图的宽高
     * @param previewSize 预览帧的宽高（横向）
     * @param portrait 是否竖屏
     */
    public static Rect mappingRect(Rect rectInView, Point viewSize, Point previewSize, boolean portrait) {
        // Returning early here also avoids dividing by zero.
        if (viewSize.x <= 0 || viewSize.y <= 0) {
            // Not laid out yet: scan the whole frame.
            return new Rect(0, 0, previewSize.x, previewSize.y);
        }
        // Integer math truncates. For example, a 1080x1920 view, a 1920x1080 preview and view rect
        // (240,660,840,1260) give (660,240,1260,840).
        if (portrait) {
            // View x runs along the frame's height (reversed), view y along the frame's width.
            return new Rect(rectInView.top * previewSize.x / viewSize.y,
                    previewSize.y - rectInView.right * previewSize.y / viewSize.x,
                    rectInView.bottom * previewSize.x / viewSize.y,
                    previewSize.y - rectInView.left * previewSize.y / viewSize.x);
        }
        // For example, a 1920x1080 view, a 1280x720 preview and view rect (480,270,1440,810) give
        // (320,180,960,540).
        return new Rect(rectInView.left * previewSize.x / viewSize.x,
                rectInView.top * previewSize.y / viewSize.y,
                rectInView.right * previewSize.x / viewSize.x,
                rectInView.bottom * previewSize.y / viewSize.y);
    }
}
