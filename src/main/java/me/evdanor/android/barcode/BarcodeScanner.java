/*
 * Scans QR codes from camera preview frames one at a time. start asks the camera for a single
 * preview frame; onPreviewFrame hands the YUV bytes to a dedicated decode thread, which crops them
 * to the scan area and runs ZXing; the result is posted back to the main thread, where the
 * callback's return value decides whether another one-shot frame is requested. The scanning flag
 * is checked at each hop, so stop drops frames and results already in flight, and release ends the
 * decode thread.
 */
package me.evdanor.android.barcode;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码扫描器：从相机取一帧预览数据，在后台线程中只解码扫描区域，结果在主线程回调。
 * 回调返回true时继续取下一帧，返回false时停止，直到再次调用start
 */
public class BarcodeScanner implements Camera.PreviewCallback {
    private BarcodeScanCallback barcodeScanCallback;
    private Camera camera;
    private Rect scanAreaRectInPreview;
    private boolean scanning;
    /**
     * Owns the decode looper; started in the constructor and quit by release.
     */
    private HandlerThread decodeThread = new HandlerThread("BarcodeScanner");
    private Handler decodeHandler;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Used only from the decode thread once the constructor has set its hints.
     */
    private MultiFormatReader reader = new MultiFormatReader();

    public BarcodeScanner(Context context, BarcodeScanCallback barcodeScanCallback) {
        this.barcodeScanCallback = barcodeScanCallback;
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ResultPointCallback() {
            @Override
            public void foundPossibleResultPoint(final ResultPoint point) {
                // ZXing reports these points on the decode thread while decoding, so they are
                // moved to the main thread and dropped if scanning stopped meanwhile.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (scanning) {
                            BarcodeScanner.this.barcodeScanCallback.onFoundPossibleResultPoint(point);
                        }
                    }
                });
            }
        });
        reader.setHints(hints);
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    /**
     * @param scanAreaRectInPreview 预览帧中要解码的区域，null表示整帧
     */
    public void setScanAreaRectInPreview(Rect scanAreaRectInPreview) {
        this.scanAreaRectInPreview = scanAreaRectInPreview;
    }

    public void start() {
        scanning = true;
        requestFrame();
    }

    public void stop() {
        scanning = false;
    }

    public void release() {
        scanning = false;
        // Quitting the looper discards decode tasks that are still queued.
        decodeThread.quit();
    }

    private void requestFrame() {
        // Without a camera nothing is requested; start must be called again after setCamera.
        if (scanning && camera != null) {
            try {
                // A one-shot callback delivers a single frame, so each request puts at most one
                // frame into the pipeline.
                camera.setOneShotPreviewCallback(this);
            } catch (RuntimeException e) {
                // 相机已被释放，重新打开后会再次start
            }
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        if (!scanning || data == null) {
            return;
        }
        final Camera.Size size = camera.getParameters().getPreviewSize();
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                final Result result = decode(data, size.width, size.height);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A stop between frame and result discards the result without calling
                        // back.
                        if (!scanning) {
                            return;
                        }
                        // Frames are decoded at full size, so the scale factor is 1.
                        if (barcodeScanCallback.onDecodeCallback(result, data, 1f)) {
                            requestFrame();
                        } else {
                            // Scanning stays off until start is called again.
                            scanning = false;
                        }
                    }
                });
            }
        });
    }

    private Result decode(byte[] data, int width, int height) {
        Rect rect = new Rect(0, 0, width, height);
        // intersect clips rect to the scan area; when they do not overlap the whole frame is
        // decoded. Example: a 1280x720 frame with area (1000, 500, 1500, 900) is clipped to (1000,
        // 500, 1280, 720).
        if (scanAreaRectInPreview != null && !rect.intersect(scanAreaRectInPreview)) {
            rect.set(0, 0, width, height);
        }
        try {
            // Only the luminance plane is read, cropped to rect and not mirrored.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(), false);
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (Exception e) {
            // No code found and any decoding error both become a null result for the callback.
            return null;
        } finally {
            // Clears the reader's state between frames, whether decoding succeeded or failed.
            reader.reset();
        }
    }

    public interface BarcodeScanCallback {
        /**
         * 每解码一帧回调一次
         * @param result 解码结果，没有识别到时为null
         * @param rawData 这一帧的预览数据
         * @param scaleFactor 解码时对预览帧的缩放比例
         * @return true继续扫描下一帧，false停止扫描
         */
        boolean onDecodeCallback(Result result, byte[] rawData, float scaleFactor);

        /**
         * 发现可能的定位点（坐标相对于扫描区域在预览帧中的左上角）
         */
        void onFoundPossibleResultPoint(ResultPoint point);
    }
}
