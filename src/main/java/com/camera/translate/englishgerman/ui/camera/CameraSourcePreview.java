/*
 * Coordinates two events that can arrive in either order: a start call with a camera source and
 * overlay, and the creation of the inner SurfaceView's surface. startIfReady runs the camera only
 * once both have happened, then tells the overlay the preview size. stop and release pass straight
 * through to the camera source.
 */
package com.camera.translate.englishgerman.ui.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Size;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.IOException;

/**
 * Holds the surface the camera preview is shown on. The camera source starts once a start was
 * asked and the surface exists, whichever comes last.
 */
public class CameraSourcePreview extends ViewGroup {
    private static final String TAG = "CameraSourcePreview";

    private final SurfaceView mSurfaceView;
    /**
     * Set by start and cleared after a successful start, so a surface created again later does not
     * restart the camera by itself.
     */
    private boolean mStartRequested;
    /**
     * Follows the surface's lifetime through SurfaceCallback.
     */
    private boolean mSurfaceAvailable;
    private CameraSource mCameraSource;
    private GraphicOverlay mOverlay;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(new SurfaceCallback());
        addView(mSurfaceView);
    }

    public void start(CameraSource cameraSource, GraphicOverlay overlay) throws IOException {
        mCameraSource = cameraSource;
        mOverlay = overlay;
        mStartRequested = true;
        startIfReady();
    }

    public void stop() {
        if (mCameraSource != null) {
            mCameraSource.stop();
        }
    }

    public void release() {
        if (mCameraSource != null) {
            mCameraSource.release();
            // A released source is dropped, so start must be given a new one.
            mCameraSource = null;
        }
    }

    private void startIfReady() throws IOException {
        if (mStartRequested && mSurfaceAvailable) {
            // If this throws, mStartRequested stays true and a later surfaceCreated tries again.
            mCameraSource.start(mSurfaceView.getHolder());
            Size size = mCameraSource.getPreviewSize();
            // Uses the size chosen during start, so overlay graphics scale from the real frame
            // size.
            mOverlay.setCameraInfo(size.getWidth(), size.getHeight());
            // Drops graphics left from an earlier run.
            mOverlay.clear();
            mStartRequested = false;
        }
    }

    private class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder surface) {
            mSurfaceAvailable = true;
            try {
                startIfReady();
            } catch (IOException e) {
                // A failing start is logged, not thrown, because this callback method cannot throw
                // IOException.
                Log.e(TAG, "Could not start camera source.", e);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surface) {
            mSurfaceAvailable = false;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); ++i) {
            // Every child fills the whole view, and no aspect ratio is kept.
            getChildAt(i).layout(0, 0, right - left, bottom - top);
        }
    }
}
