/*
 * Adapts one recognized TextBlock to the overlay. The block's bounding box comes in camera-frame
 * coordinates and is scaled to the view through the inherited translateX and translateY. The
 * scaled box is used both for hit tests and for drawing, and the constructor fixes both paints to
 * white.
 */
package com.camera.translate.englishgerman;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.camera.translate.englishgerman.ui.camera.GraphicOverlay;
import com.google.android.gms.vision.text.TextBlock;

/**
 * Draws one text block on the overlay: its box and its text.
 */
public class OcrGraphic extends GraphicOverlay.Graphic {
    /**
     * Also the line spacing in draw: each line's baseline sits one text size below the previous
     * one.
     */
    private static final float TEXT_SIZE = 40.0f;

    private final Paint mRectPaint = new Paint();
    private final Paint mTextPaint = new Paint();
    private final TextBlock mText;

    OcrGraphic(GraphicOverlay<OcrGraphic> overlay, TextBlock text, Context context, Activity activity) {
        super(overlay);
        mText = text;
        mRectPaint.setColor(Color.WHITE);
        mRectPaint.setStyle(Paint.Style.STROKE);
        mRectPaint.setStrokeWidth(4.0f);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(TEXT_SIZE);
    }

    public TextBlock getTextBlock() {
        return mText;
    }

    /** The block's box in view coordinates. */
    private RectF box() {
        // getBoundingBox is in frame pixels and each edge is mapped on its own. With a 640-wide
        // frame on a 1280-wide view, a box from x 100 to 200 becomes 200 to 400.
        RectF rect = new RectF(mText.getBoundingBox());
        rect.set(translateX(rect.left), translateY(rect.top), translateX(rect.right), translateY(rect.bottom));
        return rect;
    }

    @Override
    public boolean contains(float x, float y) {
        // x and y must be view coordinates, which is what GraphicOverlay.getGraphicAtLocation
        // passes.
        return mText != null && box().contains(x, y);
    }

    @Override
    public void draw(Canvas canvas) {
        if (mText == null) {
            return;
        }
        RectF rect = box();
        canvas.drawRect(rect, mRectPaint);
        // Each line gets its own drawText call because drawText does not break on newlines.
        String[] lines = mText.getValue().split("\n");
        for (int i = 0; i < lines.length; i++) {
            // Baselines fall at top + 40, top + 80 and so on, so the first line sits inside the
            // box rather than above it. Long text may run past the box edges.
            canvas.drawText(lines[i], rect.left, rect.top + TEXT_SIZE * (i + 1), mTextPaint);
        }
    }
}
