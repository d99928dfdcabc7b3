/*
 * Draws a scanning frame: four corner brackets always, and while refreshing a line sweeping down
 * the view plus up to ten possible result points. startRefresh begins a redraw loop in which each
 * onDraw schedules the next after REFRESH_INTERVAL milliseconds; stopRefresh ends the loop and
 * clears the points.
 */
package me.evdanor.android.barcode.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描框：四个角、刷新时上下移动的扫描线、发现的定位点
 */
public class ScanAreaView extends View {
    private static final int COLOR = 0xFF00CC66;
    private static final long REFRESH_INTERVAL = 30;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<ResultPoint> resultPoints = new ArrayList<ResultPoint>();
    private boolean refreshing;
    private int lineY;

    public ScanAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(COLOR);
    }

    public void startRefresh() {
        refreshing = true;
        invalidate();
    }

    public void stopRefresh() {
        refreshing = false;
        resultPoints.clear();
        invalidate();
    }

    public void addResultPoint(ResultPoint point) {
        // Only the latest few points are shown.
        if (resultPoints.size() >= 10) {
            // Keeps at most ten points: the oldest is dropped before the eleventh is added.
            resultPoints.remove(0);
        }
        resultPoints.add(point);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth(), height = getHeight();
        // Bracket arm length is a tenth of the shorter side and thickness a fifth of that: a 500 x
        // 400 view gives corner 40 and stroke 8.
        float corner = Math.min(width, height) / 10f, stroke = corner / 5f;
        // 四个角
        canvas.drawRect(0, 0, corner, stroke, paint);
        canvas.drawRect(0, 0, stroke, corner, paint);
        canvas.drawRect(width - corner, 0, width, stroke, paint);
        canvas.drawRect(width - stroke, 0, width, corner, paint);
        canvas.drawRect(0, height - stroke, corner, height, paint);
        canvas.drawRect(0, height - corner, stroke, height, paint);
        canvas.drawRect(width - corner, height - stroke, width, height, paint);
        canvas.drawRect(width - stroke, height - corner, width, height, paint);
        // The line moves height/60 pixels per frame, at least 1, and wraps to the top: a 600-pixel
        // view steps 10 and sweeps in 60 frames, about 1.8 seconds at 30 ms each. The height check
        // keeps the modulo from dividing by zero.
        if (refreshing && height > 0) {
            // 扫描线
            lineY = (lineY + Math.max(1, height / 60)) % height;
            canvas.drawRect(stroke, lineY, width - stroke, lineY + stroke / 2, paint);
            for (ResultPoint point : resultPoints) {
                // Points beyond the right or bottom edge are skipped.
                if (point.getX() < width && point.getY() < height) {
                    canvas.drawCircle(point.getX(), point.getY(), stroke / 2, paint);
                }
            }
            // Reposting only while refreshing keeps the animation going; after stopRefresh the
            // next draw breaks the chain.
            postInvalidateDelayed(REFRESH_INTERVAL);
        }
    }
}
