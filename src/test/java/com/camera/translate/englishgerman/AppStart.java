/*
 * Runs the capture screen once through AppHost and prints its title, both language choices,
 * whether the shadowed camera is previewing, the hint text and each text block found in one pushed
 * frame. It asserts nothing, so it fails only if a step throws.
 */
package com.camera.translate.englishgerman;

import static org.robolectric.Shadows.shadowOf;

import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (README: the start command): runs the launcher screen in Robolectric as a device
 * would, pushes one camera frame with text, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        AppHost.prepare(true);
        OcrCaptureActivity activity = AppHost.startCapture();
        System.out.println("title:          " + activity.getTitle());
        System.out.println("from language:  " + ((Spinner) activity.findViewById(R.id.startLang)).getSelectedItem());
        System.out.println("to language:    " + ((Spinner) activity.findViewById(R.id.transLang)).getSelectedItem());
        System.out.println("camera preview: " + (shadowOf(AppHost.camera()).isPreviewing() ? "running" : "stopped"));
        System.out.println("hint:           " + ((TextView) activity.findViewById(R.id.txtAlert)).getText());
        // Prints one line per graphic that the overlay got from the frame. The bounding box shown
        // is the same one the tap tests aim at, using its exact centre.
        for (OcrGraphic block : AppHost.pushFrame(activity, "Hello world")) {
            System.out.println("text block:     \"" + block.getTextBlock().getValue() + "\" at " + block.getTextBlock().getBoundingBox());
        }
    }
}
