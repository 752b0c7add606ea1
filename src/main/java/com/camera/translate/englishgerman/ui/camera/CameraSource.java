/*
 * Camera capture pipeline. The Builder fills in the detector, facing, frame rate and focus mode.
 * start opens the camera through createCamera, which picks the preview size and frame rate closest
 * to those requested, and then registers a preview callback. Each frame goes through onFrame,
 * which queues it for the detector on a single-thread worker unless a frame is already in work.
 * mCameraLock guards the camera and the worker against the UI thread's zoom, flash and stop calls.
 */
package com.camera.translate.englishgerman.ui.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.util.Log;
import android.util.Size;
import android.view.SurfaceHolder;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs the camera: shows its preview on a surface and hands each preview frame to a detector on
 * one worker thread. A frame that arrives while the previous one is in work is dropped.
 */
@SuppressWarnings("deprecation")
public class CameraSource {
    private static final String TAG = "CameraSource";
    private static final int REQUESTED_PREVIEW_WIDTH = 640;
    private static final int REQUESTED_PREVIEW_HEIGHT = 480;

    /**
     * Held by every method that touches mCamera or mWorker, including the preview callback, so
     * stop cannot free the camera during a frame hand-off.
     */
    private final Object mCameraLock = new Object();
    /**
     * True from the moment a frame is queued until the detector returns. While it is true, new
     * frames are dropped instead of piling up in the worker's queue.
     */
    private final AtomicBoolean mFrameInWork = new AtomicBoolean();
    private Camera mCamera;
    private ExecutorService mWorker;
    private Detector<?> mDetector;
    private int mFacing = CameraInfo.CAMERA_FACING_BACK;
    /**
     * In frames per second. createCamera multiplies it by 1000 because the camera reports rates in
     * thousandths.
     */
    private float mRequestedFps = 30.0f;
    private String mFocusMode;
    /**
     * Set by createCamera, and null until the first start.
     */
    private Size mPreviewSize;

    public static class Builder {
        /**
         * The builder edits this one instance directly, and build returns that same instance, not
         * a copy.
         */
        private final CameraSource mCameraSource = new CameraSource();

        public Builder(Context context, Detector<?> detector) {
            if (context == null || detector == null) {
                // A null context or detector is rejected at once. The context itself is not kept.
                throw new IllegalArgumentException("No context or detector supplied.");
            }
            mCameraSource.mDetector = detector;
        }

        /** CameraInfo.CAMERA_FACING_BACK (0) or CAMERA_FACING_FRONT (1). */
        public Builder setFacing(int facing) {
            mCameraSource.mFacing = facing;
            return this;
        }

        public Builder setRequestedFps(float fps) {
            mCameraSource.mRequestedFps = fps;
            return this;
        }

        /** Used when the camera supports it. */
        public Builder setFocusMode(String mode) {
            mCameraSource.mFocusMode = mode;
            return this;
        }

        public CameraSource build() {
            return mCameraSource;
        }
    }

    /** Opens the camera and starts its preview on the given surface and its frames to the detector. */
    public CameraSource start(SurfaceHolder surfaceHolder) throws IOException {
        // Returns at once if the camera is already open, so a second start keeps the first
        // surface.
        synchronized (mCameraLock) {
            if (mCamera != null) {
                return this;
            }
            // createCamera also sets mPreviewSize, which onFrame needs for every frame. If it
            // throws, neither a camera nor a worker is kept.
            mCamera = createCamera();
            // The worker is created before the callback is set, so the first frame finds it.
            mWorker = Executors.newSingleThreadExecutor();
            mCamera.setPreviewDisplay(surfaceHolder);
            mCamera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    onFrame(data);
                }
            });
            mCamera.startPreview();
        }
        return this;
    }

    /** Stops the preview and frees the camera; the source can be started again. */
    public void stop() {
        synchronized (mCameraLock) {
            if (mCamera != null) {
                mCamera.stopPreview();
                // Clearing the callback before release stops further frames from reaching onFrame
                // for this camera. A frame that is already queued still finishes.
                mCamera.setPreviewCallback(null);
                mCamera.release();
                mCamera = null;
                // shutdown lets a queued frame finish but accepts no more. From here on onFrame
                // sees mWorker as null and drops new frames.
                mWorker.shutdown();
                mWorker = null;
            }
        }
    }

    /** Stops the camera and frees the detector. */
    public void release() {
        synchronized (mCameraLock) {
            // Java locks are reentrant, so stop can take mCameraLock again here. The camera is
            // closed before the detector is released, so no new frame reaches the released
            // detector.
            stop();
            mDetector.release();
        }
    }

    public Size getPreviewSize() {
        return mPreviewSize;
    }

    public boolean setFlashMode(String mode) {
        synchronized (mCameraLock) {
            // Returns false when the camera is closed, the mode is null or the camera does not
            // list the mode. It returns true only when the mode has been applied.
            if (mCamera != null && mode != null) {
                Camera.Parameters parameters = mCamera.getParameters();
                List<String> modes = parameters.getSupportedFlashModes();
                if (modes != null && modes.contains(mode)) {
                    parameters.setFlashMode(mode);
                    mCamera.setParameters(parameters);
                    return true;
                }
            }
            return false;
        }
    }

    /** The camera's highest zoom step, 0 when it has no zoom. */
    public int getMaxZoom() {
        synchronized (mCameraLock) {
            if (mCamera == null) {
                return 0;
            }
            Camera.Parameters parameters = mCamera.getParameters();
            return parameters.isZoomSupported() ? parameters.getMaxZoom() : 0;
        }
    }

    /** Maps the seek bar's 0 to 99 onto the camera's zoom steps 0 to max. */
    public void setZoomCamera(int progress) {
        synchronized (mCameraLock) {
            if (mCamera == null) {
                return;
            }
            Camera.Parameters parameters = mCamera.getParameters();
            if (parameters.isZoomSupported()) {
                // The integer product is formed first and then divided by 99 as a float and
                // rounded. With a maximum of 30, progress 50 gives 50 * 30 / 99 = 15.15, so step
                // 15, and progress 99 gives 30.
                parameters.setZoom(Math.round(progress * parameters.getMaxZoom() / 99f));
                mCamera.setParameters(parameters);
            }
        }
    }

    /** Multiplies the current zoom ratio by a pinch's scale and takes the nearest supported step. */
    public void doZoom(float scale) {
        synchronized (mCameraLock) {
            if (mCamera == null) {
                return;
            }
            Camera.Parameters parameters = mCamera.getParameters();
            if (!parameters.isZoomSupported()) {
                return;
            }
            List<Integer> ratios = parameters.getZoomRatios();
            // getZoom is an index into getZoomRatios, whose entries are zoom ratios times 100.
            float wanted = ratios.get(parameters.getZoom()) * scale;
            int nearest = 0;
            // A linear search for the closest ratio, where ties keep the lower index. With ratios
            // 100, 150, 200, 300, current step 1 and scale 1.5, the wanted ratio is 225. The
            // distances are 125, 75, 25 and 75, so step 2 is chosen.
            for (int i = 1; i < ratios.size(); i++) {
                if (Math.abs(ratios.get(i) - wanted) < Math.abs(ratios.get(nearest) - wanted)) {
                    nearest = i;
                }
            }
            parameters.setZoom(nearest);
            mCamera.setParameters(parameters);
        }
    }

    private Camera createCamera() throws IOException {
        // -1 means no match yet. The loop stops at the first camera with the requested facing.
        int id = -1;
        CameraInfo info = new CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras() && id == -1; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == mFacing) {
                id = i;
            }
        }
        if (id == -1) {
            throw new IOException("Could not find requested camera.");
        }
        Camera camera = Camera.open(id);
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = null;
        // Picks the size closest to 640x480, measured as the sum of the width and height
        // differences. 1280x720 scores 640 + 240 = 880 and 720x480 scores 80, so 720x480 wins. On
        // a tie the size listed first is kept.
        for (Camera.Size s : parameters.getSupportedPreviewSizes()) {
            if (size == null || distance(s.width, s.height) < distance(size.width, size.height)) {
                size = s;
            }
        }
        parameters.setPreviewSize(size.width, size.height);
        mPreviewSize = new Size(size.width, size.height);
        int[] fps = null;
        // Ranges are in thousandths of a frame per second, so 30 fps becomes 30000. A range scores
        // the distance of both its ends from that value: [15000, 30000] scores 15000 and [30000,
        // 30000] scores 0.
        int wanted = (int) (mRequestedFps * 1000.0f);
        for (int[] range : parameters.getSupportedPreviewFpsRange()) {
            int diff = Math.abs(wanted - range[0]) + Math.abs(wanted - range[1]);
            if (fps == null || diff < Math.abs(wanted - fps[0]) + Math.abs(wanted - fps[1])) {
                fps = range;
            }
        }
        if (fps != null) {
            parameters.setPreviewFpsRange(fps[0], fps[1]);
        }
        // NV21 matches the format onFrame gives the Frame it builds.
        parameters.setPreviewFormat(ImageFormat.NV21);
        List<String> focusModes = parameters.getSupportedFocusModes();
        // An unset or unsupported focus mode leaves the camera's default.
        if (mFocusMode != null && focusModes != null && focusModes.contains(mFocusMode)) {
            parameters.setFocusMode(mFocusMode);
        }
        camera.setParameters(parameters);
        return camera;
    }

    private static int distance(int width, int height) {
        return Math.abs(width - REQUESTED_PREVIEW_WIDTH) + Math.abs(height - REQUESTED_PREVIEW_HEIGHT);
    }

    private void onFrame(byte[] data) {
        synchronized (mCameraLock) {
            // Drops the frame when the source is stopped or when compareAndSet finds a frame in
            // work. A successful compareAndSet also claims the slot for this frame.
            if (mWorker == null || !mFrameInWork.compareAndSet(false, true)) {
                return;
            }
            // ByteBuffer.wrap shares the callback's array rather than copying it. Width and height
            // come from the chosen preview size.
            final Frame frame = new Frame.Builder()
                    .setImageData(ByteBuffer.wrap(data), mPreviewSize.getWidth(), mPreviewSize.getHeight(), ImageFormat.NV21)
                    .build();
            mWorker.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        mDetector.receiveFrame(frame);
                    } catch (RuntimeException e) {
                        Log.e(TAG, "Exception thrown from receiver.", e);
                    } finally {
                        // Sits in finally so the flag is cleared on every outcome. If it stayed
                        // set, every later frame would be dropped.
                        mFrameInWork.set(false);
                    }
                }
            });
        }
    }
}
