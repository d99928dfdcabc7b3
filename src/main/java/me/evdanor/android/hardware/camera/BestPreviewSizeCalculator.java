/*
 * Chooses the supported preview size whose long-to-short side ratio is closest to the screen's,
 * skipping sizes below a minimum pixel count and breaking ties by fewer pixels.
 * setMinPreviewSizePixels must be called before getPreviewSize to take effect; left unset, only
 * zero-pixel sizes are skipped.
 */
package me.evdanor.android.hardware.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.DisplayMetrics;

import java.util.List;

/**
 * 从相机支持的预览尺寸中挑选：像素数不少于最小值，宽高比最接近屏幕，同样接近时取像素少的
 */
public class BestPreviewSizeCalculator {
    private Context context;
    private List<Camera.Size> supportedPreviewSizes;
    private int minPreviewSizePixels;

    public BestPreviewSizeCalculator(Context context, List<Camera.Size> supportedPreviewSizes) {
        this.context = context;
        this.supportedPreviewSizes = supportedPreviewSizes;
    }

    public void setMinPreviewSizePixels(int minPreviewSizePixels) {
        this.minPreviewSizePixels = minPreviewSizePixels;
    }

    /**
     * @return 最合适的尺寸，没有符合要求的尺寸时返回null
     */
    public Camera.Size getPreviewSize() {
        if (supportedPreviewSizes == null) {
            return null;
        }
        // Preview sizes are landscape, so compare long side over short side.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Math.max(1, ...) keeps a zero screen dimension from dividing by zero.
        float screenRatio = (float) Math.max(metrics.widthPixels, metrics.heightPixels) / Math.max(1, Math.min(metrics.widthPixels, metrics.heightPixels));
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : supportedPreviewSizes) {
            int pixels = size.width * size.height;
            if (pixels < minPreviewSizePixels || pixels == 0) {
                continue;
            }
            float diff = Math.abs((float) Math.max(size.width, size.height) / Math.min(size.width, size.height) - screenRatio);
            // On a 1920 x 1080 screen, 1280 x 720 and 1920 x 1080 both match the ratio exactly, so
            // the smaller 1280 x 720 wins; 640 x 480 is farther off at 4/3.
            if (best == null || diff < bestDiff || (diff == bestDiff && pixels < best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }
}
