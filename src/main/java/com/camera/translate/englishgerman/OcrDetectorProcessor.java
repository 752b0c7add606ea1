/*
 * Turns each frame's text detection results into overlay graphics. Every call to receiveDetections
 * wipes the overlay, then adds one OcrGraphic per detected TextBlock, handing along the context
 * and activity for that graphic's use. release wipes the overlay, so nothing stays drawn after
 * detection ends.
 */
package com.camera.translate.englishgerman;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import com.camera.translate.englishgerman.ui.camera.GraphicOverlay;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.text.TextBlock;

public class OcrDetectorProcessor implements Detector.Processor<TextBlock> {

    private GraphicOverlay<OcrGraphic> mGraphicOverlay;
    private Context context;
    private Activity activity;

    OcrDetectorProcessor(GraphicOverlay<OcrGraphic> ocrGraphicOverlay, Context context, Activity activity) {
        mGraphicOverlay = ocrGraphicOverlay;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public void receiveDetections(Detector.Detections<TextBlock> detections) {
        // Clearing first removes the previous frame's blocks; a frame with no detections leaves
        // the overlay empty.
        mGraphicOverlay.clear();
        SparseArray<TextBlock> items = detections.getDetectedItems();
        for (int i = 0; i < items.size(); ++i) {
            TextBlock item = items.valueAt(i);
            OcrGraphic ocrGraphic = new OcrGraphic(mGraphicOverlay, item, context, activity);
            mGraphicOverlay.add(ocrGraphic);
            Log.d("Tang", "TextPhoneLock: " + items.valueAt(i).getLanguage());
        }
        Log.d("Tang", "TextPhoneLock2: "+ items.size());
    }

    /**
     * Frees the resources associated with this detection processor.
     */
    @Override
    public void release() {
        mGraphicOverlay.clear();
    }
}
