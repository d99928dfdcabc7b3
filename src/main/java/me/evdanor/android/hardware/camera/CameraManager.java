/*
 * Opens the back camera and shows its preview on a SurfaceView's holder. Preview starts only once
 * the camera is open and the surface exists, so openBackCamera and the surface callbacks each try
 * startPreview and whichever comes second succeeds. The CameraCallback hears when parameters can
 * be set and when preview starts or stops; release stops focusing and preview before freeing the
 * camera, and openBackCamera calls it first. LoopFocusManager reads the same camera field, so it
 * follows each change.
 */
package me.evdanor.android.hardware.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.util.List;

/**
 * 管理后置摄像头：打开、预览（等SurfaceView的Surface创建后开始）、闪光灯、循环对焦、释放
 */
public class CameraManager {
    private Activity activity;
    private SurfaceHolder surfaceHolder;
    private CameraCallback cameraCallback;
    private Camera camera;
    private boolean surfaceReady;
    /**
     * Guards against starting preview twice, for example from surfaceCreated followed by
     * surfaceChanged.
     */
    private boolean previewing;
    private LoopFocusManager loopFocusManager = new LoopFocusManager();

    public CameraManager(Activity activity, SurfaceHolder surfaceHolder, CameraCallback cameraCallback) {
        this.activity = activity;
        this.surfaceHolder = surfaceHolder;
        this.cameraCallback = cameraCallback;
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceReady = true;
                startPreview();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                // Always follows surfaceCreated, so the surface is usable here too.
                surfaceReady = true;
                startPreview();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceReady = false;
            }
        });
    }

    /**
     * 打开后置摄像头（已打开的先释放），回调onInitCamera后开始预览
     */
    public void openBackCamera() throws Exception {
        // Releasing first means a second call closes the old camera before opening a new one.
        release();
        // Back cameras are mounted at 90 degrees on almost all devices.
        int cameraId = 0, orientation = 90;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Takes the first back-facing camera; if none is found, camera 0 and 90 degrees are used.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                orientation = info.orientation;
                break;
            }
        }
        camera = Camera.open(cameraId);
        if (camera == null) {
            throw new RuntimeException("No camera");
        }
        int degrees = activity.getWindowManager().getDefaultDisplay().getRotation() * 90;
        // getRotation returns 0 to 3, so degrees is a multiple of 90. With a sensor at 90: natural
        // rotation gives 90, and a display turned by 90 gives 0; adding 360 keeps the result
        // non-negative.
        camera.setDisplayOrientation((orientation - degrees + 360) % 360);
        // Runs before preview starts, so parameters set here apply to it.
        cameraCallback.onInitCamera(camera);
        startPreview();
    }

    private void startPreview() {
        if (camera == null || previewing || !surfaceReady) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceHolder);
        } catch (Exception e) {
            // A failure to attach the surface is rethrown unchecked and preview is not started.
            throw new RuntimeException(e);
        }
        camera.startPreview();
        previewing = true;
        cameraCallback.onStartPreview();
    }

    /**
     * 开关闪光灯（常亮）。没有打开相机时返回true，相机打开后由调用者再设置
     * @return 相机不支持时返回false（关闭总是成功）
     */
    public boolean setTorchFlash(boolean on) {
        if (camera == null) {
            return true;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> flashModes = parameters.getSupportedFlashModes();
        String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        // A null list means the camera reports no flash modes at all.
        if (flashModes == null || !flashModes.contains(mode)) {
            return !on;
        }
        parameters.setFlashMode(mode);
        camera.setParameters(parameters);
        return true;
    }

    public LoopFocusManager getLoopFocusManager() {
        return loopFocusManager;
    }

    /**
     * 停止预览并释放相机
     */
    public void release() {
        if (camera == null) {
            return;
        }
        loopFocusManager.stop();
        if (previewing) {
            camera.stopPreview();
            previewing = false;
            cameraCallback.onStopPreview();
        }
        camera.release();
        // Clearing the field makes later calls, including focus start, treat the camera as closed.
        camera = null;
    }

    public interface CameraCallback {
        /** 相机打开后、预览开始前，可以在这里设置参数 */
        void onInitCamera(Camera camera);

        void onStartPreview();

        void onStopPreview();
    }

    /**
     * 循环对焦：start安排一次对焦，对焦进行中或已安排时再调用不起作用
     */
    public class LoopFocusManager {
        private static final long INTERVAL = 2000;
        /**
         * Bound to the looper of the thread that constructs the CameraManager, so focusing runs on
         * that thread.
         */
        private Handler handler = new Handler();
        /**
         * True from scheduling until the autofocus callback fires or the request throws; while
         * true, start does nothing.
         */
        private boolean focusing;
        private Runnable focusRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    camera.autoFocus(new Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {
                            // Clearing the flag lets the next start call schedule another round;
                            // nothing here reschedules by itself.
                            focusing = false;
                        }
                    });
                } catch (RuntimeException e) {
                    // If autoFocus throws, the flag is still cleared so a later start can try
                    // again.
                    focusing = false;
                }
            }
        };

        /**
         * @param delayed true时间隔一段时间后对焦，否则马上对焦
         */
        public void start(boolean delayed) {
            if (focusing || camera == null) {
                return;
            }
            focusing = true;
            // With delayed true the focus runs after 2000 ms, otherwise as soon as the looper
            // reaches it.
            handler.postDelayed(focusRunnable, delayed ? INTERVAL : 0);
        }

        public void stop() {
            // Removing the runnable covers a focus that was scheduled but has not started yet.
            handler.removeCallbacks(focusRunnable);
            if (focusing && camera != null) {
                try {
                    camera.cancelAutoFocus();
                } catch (RuntimeException e) {
                    // 相机已不可用
                }
            }
            focusing = false;
        }
    }
}
