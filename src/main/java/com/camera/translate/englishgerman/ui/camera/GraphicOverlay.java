/*
 * Collects graphics from any thread and draws them over the camera preview. add and clear change a
 * set under mLock and post a redraw, and onDraw walks the same set under the same lock.
 * setCameraInfo sets the frame size that Graphic.translateX and translateY scale by, and hit tests
 * go through each graphic's contains.
 */
package com.camera.translate.englishgerman.ui.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * A view drawn over the camera preview that holds a set of graphics. Graphics are given in the
 * camera frame's coordinates and scaled to the view's size when drawn. Adding and clearing is
 * thread-safe, so a detector's worker thread may change the set.
 */
public class GraphicOverlay<T extends GraphicOverlay.Graphic> extends View {
    private final Object mLock = new Object();
    private int mPreviewWidth;
    private int mPreviewHeight;
    /**
     * Graphic does not override equals, so the set compares graphics by identity, and the same
     * object added twice is kept once.
     */
    private final Set<T> mGraphics = new HashSet<>();

    /**
     * One item drawn on the overlay. Subclasses draw in view coordinates, converting the frame's
     * coordinates with the scale and translate helpers.
     */
    public static abstract class Graphic {
        /**
         * Each coordinate mapping reads the overlay's preview size and view size afresh.
         */
        private final GraphicOverlay mOverlay;

        public Graphic(GraphicOverlay overlay) {
            mOverlay = overlay;
        }

        public abstract void draw(Canvas canvas);

        /** Whether the point, in view coordinates, lies on this graphic. */
        public abstract boolean contains(float x, float y);

        /** Maps a horizontal frame coordinate to the view. */
        public float translateX(float x) {
            // Before setCameraInfo the preview width is 0 and x passes through unchanged.
            // Otherwise x is scaled by view width over frame width, so 320 in a 640-wide frame
            // becomes 540 on a 1080-wide view.
            return mOverlay.mPreviewWidth == 0 ? x : x * mOverlay.getWidth() / mOverlay.mPreviewWidth;
        }

        /** Maps a vertical frame coordinate to the view. */
        public float translateY(float y) {
            // Same rule as translateX, on the vertical axis.
            return mOverlay.mPreviewHeight == 0 ? y : y * mOverlay.getHeight() / mOverlay.mPreviewHeight;
        }
    }

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clear() {
        synchronized (mLock) {
            mGraphics.clear();
        }
        // postInvalidate may be called off the main thread, and it runs after the lock is
        // released.
        postInvalidate();
    }

    public void add(T graphic) {
        synchronized (mLock) {
            mGraphics.add(graphic);
        }
        postInvalidate();
    }

    /** Tells the overlay the size of the camera frames its graphics come from. */
    public void setCameraInfo(int previewWidth, int previewHeight) {
        synchronized (mLock) {
            mPreviewWidth = previewWidth;
            mPreviewHeight = previewHeight;
        }
        postInvalidate();
    }

    /**
     * The graphic under a point given in raw screen coordinates, or null when none lies there.
     */
    public T getGraphicAtLocation(float rawX, float rawY) {
        int[] location = new int[2];
        // getLocationOnScreen gives the view's top-left corner on screen. Subtracting it turns raw
        // touch coordinates into view coordinates.
        getLocationOnScreen(location);
        synchronized (mLock) {
            // The set has no order, so where graphics overlap, which one is returned is not fixed.
            for (T graphic : mGraphics) {
                if (graphic.contains(rawX - location[0], rawY - location[1])) {
                    return graphic;
                }
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The lock keeps a worker thread's add or clear from changing the set during the loop.
        synchronized (mLock) {
            for (Graphic graphic : mGraphics) {
                graphic.draw(canvas);
            }
        }
    }
}
