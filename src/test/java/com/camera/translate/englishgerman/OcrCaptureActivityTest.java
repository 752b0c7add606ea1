package com.camera.translate.englishgerman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OcrCaptureActivityTest {
    @Before
    public void setUp() {
        AppHost.prepare(true);
    }

    @Test
    public void startsWithCameraAndLanguages() {
        OcrCaptureActivity activity = AppHost.startCapture();
        Spinner source = activity.findViewById(R.id.startLang);
        Spinner target = activity.findViewById(R.id.transLang);
        assertEquals("English", source.getSelectedItem());
        assertEquals("en", OcrCaptureActivity.sourceLang);
        assertEquals(1 + activity.getResources().getStringArray(R.array.langtrans).length, target.getCount());
        assertEquals("English", target.getSelectedItem());
        assertEquals("en", OcrCaptureActivity.distLang);
        assertTrue(org.robolectric.Shadows.shadowOf(AppHost.camera()).isPreviewing());
    }

    @Test
    public void frameTextBecomesBlockOnOverlay() {
        OcrCaptureActivity activity = AppHost.startCapture();
        List<OcrGraphic> blocks = AppHost.pushFrame(activity, "Hello world");
        assertEquals(1, blocks.size());
        assertEquals("Hello world", blocks.get(0).getTextBlock().getValue());
    }
}
