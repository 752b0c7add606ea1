package com.camera.translate.englishgerman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.camera.translate.englishgerman.history.History;
import com.camera.translate.englishgerman.history.SqLiteQuerys;
import com.camera.translate.englishgerman.ui.camera.CameraSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToneGenerator;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OcrCaptureActivityTest {
    @Before
    public void setUp() {
        AppHost.prepare(true);
    }

    private static String text(OcrCaptureActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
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
        assertTrue(shadowOf(AppHost.camera()).isPreviewing());
    }

    @Test
    public void frameTextBecomesBlockOnOverlay() {
        OcrCaptureActivity activity = AppHost.startCapture();
        List<OcrGraphic> blocks = AppHost.pushFrame(activity, "Hello world");
        assertEquals(1, blocks.size());
        assertEquals("Hello world", blocks.get(0).getTextBlock().getValue());
    }

    @Test
    public void tapOnBlockTranslatesBeepsAndSaves() {
        OcrCaptureActivity activity = AppHost.startCapture();
        Rect box = AppHost.pushFrame(activity, "Hello world").get(0).getTextBlock().getBoundingBox();
        AppHost.tap(activity, box.exactCenterX(), box.exactCenterY());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_sheet).getVisibility());
        assertEquals("Hello world", text(activity, R.id.title1));
        AppHost.await(() -> text(activity, R.id.title).equals("[en] Hello world"));
        assertEquals("Hello world|[en] Hello world|", AppHost.history().get(0).replaceAll("\\|[^|]*$", "|"));
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
        assertEquals(200, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void tapBesideBlocksShowsHint() {
        OcrCaptureActivity activity = AppHost.startCapture();
        AppHost.pushFrame(activity, "Hello world");
        AppHost.tap(activity, 20, 20);
        assertEquals(activity.getString(R.string.string_txt_alert2), text(activity, R.id.txtAlert));
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_sheet).getVisibility());
        assertTrue(AppHost.SERVER.requests.isEmpty());
    }

    @Test
    public void chosenLanguagesReachTheRequest() {
        OcrCaptureActivity activity = AppHost.startCapture();
        ((Spinner) activity.findViewById(R.id.startLang)).setSelection(2);
        ((Spinner) activity.findViewById(R.id.transLang)).setSelection(7);
        AppHost.idle();
        assertEquals("fr", OcrCaptureActivity.sourceLang);
        assertEquals("zhCN", OcrCaptureActivity.distLang);
        Rect box = AppHost.pushFrame(activity, "Hello world").get(0).getTextBlock().getBoundingBox();
        AppHost.tap(activity, box.exactCenterX(), box.exactCenterY());
        AppHost.await(() -> text(activity, R.id.title).equals("[zh-CN] Hello world"));
        Map<String, String> request = AppHost.SERVER.requests.get(0);
        assertEquals("fr", request.get("sl"));
        assertEquals("zh-CN", request.get("tl"));
    }

    @Test
    public void flashToggleSetsTorchAndSwapsIcon() {
        OcrCaptureActivity activity = AppHost.startCapture();
        Camera camera = AppHost.camera();
        Camera.Parameters parameters = camera.getParameters();
        shadowOf(parameters).setSupportedFlashModes("off", "torch");
        camera.setParameters(parameters);
        ImageView flash = activity.findViewById(R.id.flash);
        flash.performClick();
        assertEquals("torch", camera.getParameters().getFlashMode());
        assertEquals(R.drawable.flashoff, shadowOf(flash.getDrawable()).getCreatedFromResId());
        flash.performClick();
        assertEquals("off", camera.getParameters().getFlashMode());
        assertEquals(R.drawable.flashon, shadowOf(flash.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void seekBarAndPinchZoomTheCamera() {
        OcrCaptureActivity activity = AppHost.startCapture();
        Camera camera = AppHost.camera();
        Camera.Parameters parameters = camera.getParameters();
        parameters.set("zoom-supported", "true");
        parameters.set("max-zoom", "4");
        parameters.set("zoom-ratios", "100,150,200,300,400");
        camera.setParameters(parameters);
        SeekBar seekBar = activity.findViewById(R.id.seekbar);
        seekBar.setProgress(99);
        assertEquals(4, camera.getParameters().getZoom());
        seekBar.setProgress(25);
        assertEquals(1, camera.getParameters().getZoom());
        CameraSource source = (CameraSource) AppHost.field(null, OcrCaptureActivity.class, "mCameraSource");
        source.doZoom(1.9f); // 150 * 1.9 = 285: nearest is 300
        assertEquals(3, camera.getParameters().getZoom());
        source.doZoom(0.1f);
        assertEquals(0, camera.getParameters().getZoom());
    }

    @Test
    public void typedTextIsTranslatedCopiedAndSaved() {
        OcrCaptureActivity activity = AppHost.startCapture();
        android.app.AlertDialog dialog = AppHost.typeAndTranslate(activity, "Good morning. How are you?");
        TextView result = dialog.findViewById(R.id.txtResult);
        AppHost.await(() -> result.getText().toString().equals("[en] Good morning. [en] How are you?"));
        assertEquals("auto", AppHost.SERVER.requests.get(0).get("sl"));
        assertTrue(AppHost.history().get(0).startsWith("Good morning. How are you?|[en] Good morning. [en] How are you?|"));
        dialog.findViewById(R.id.sCopy).performClick();
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("[en] Good morning. [en] How are you?", clipboard.getText().toString());

        dialog = AppHost.typeAndTranslate(activity, "ab");
        AppHost.idle();
        assertEquals("", ((TextView) dialog.findViewById(R.id.txtResult)).getText().toString());
        assertEquals(1, AppHost.SERVER.requests.size());
    }

    @Test
    public void historyKeeps120RowsDroppingTheOldest() {
        SqLiteQuerys db = new SqLiteQuerys(org.robolectric.RuntimeEnvironment.getApplication());
        for (int i = 0; i < 120; i++) {
            History row = new History();
            row.setSource("old " + i);
            row.setDist("alt " + i);
            row.setTimes(String.format("01/01/2020 00:%02d:%02d", i / 60, i % 60));
            db.INSERT_BIEN(row);
        }
        db.CloseBD();
        OcrCaptureActivity activity = AppHost.startCapture();
        AppHost.typeAndTranslate(activity, "Good morning.");
        AppHost.await(() -> AppHost.history().get(0).startsWith("Good morning."));
        List<String> rows = AppHost.history();
        assertEquals(120, rows.size());
        assertEquals("old 1|alt 1|01/01/2020 00:00:01", rows.get(119));
        assertFalse(rows.contains("old 0|alt 0|01/01/2020 00:00:00"));
    }
}
