/*
 * Test harness that drives the real app inside Robolectric. prepare registers a back camera and
 * points the translate URL preference at a local TranslateServer. startCapture launches
 * OcrCaptureActivity and raises its surface so the camera source starts, and pushFrame feeds a
 * drawn NV21 frame through the camera callback into the detector. await, idle and tap let tests
 * wait for the worker thread and act on its result, while history and the reflection helpers read
 * state the app keeps private. Call prepare before startCapture.
 */
package com.camera.translate.englishgerman;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.database.Cursor;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.widget.EditText;

import com.camera.translate.englishgerman.history.SqLiteQuerys;
import com.camera.translate.englishgerman.ui.camera.CameraSource;
import com.camera.translate.englishgerman.ui.camera.CameraSourcePreview;
import com.camera.translate.englishgerman.ui.camera.GraphicOverlay;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.BooleanSupplier;

import translateserver.TranslateServer;

/** Runs the app in Robolectric as a device would: a back camera, a display surface, the network. */
final class AppHost {
    /**
     * One server serves all tests in the JVM and starts when the class is first used.
     */
    static final TranslateServer SERVER = start();

    private static TranslateServer start() {
        try {
            return new TranslateServer();
        } catch (Exception e) {
            // A failed server start shows up as an error on the first use of AppHost.
            throw new IllegalStateException(e);
        }
    }

    /** Adds a back camera, points the app at the translate stand-in and, if asked, grants the camera. */
    static void prepare(boolean grantCamera) {
        Application app = RuntimeEnvironment.getApplication();
        if (grantCamera) {
            // Without this grant the activity sees the camera permission as denied.
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera id 0 facing back is what createCamera looks for, so it finds a camera.
        ShadowCamera.addCameraInfo(0, info);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("preferences_translate_url", SERVER.url()).commit();
        // Clears recorded requests so each test sees only its own.
        SERVER.requests.clear();
    }

    /** Starts the launcher screen and raises its preview surface, as the display would. */
    static OcrCaptureActivity startCapture() {
        // setup takes the activity through create, start and resume.
        ActivityController<OcrCaptureActivity> controller = Robolectric.buildActivity(OcrCaptureActivity.class).setup();
        idle();
        CameraSourcePreview preview = controller.get().findViewById(R.id.preview);
        // The preview's only child is the SurfaceView it added in its constructor.
        SurfaceView surface = (SurfaceView) preview.getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // The test calls surfaceCreated on each registered callback itself, which lets
        // CameraSourcePreview's startIfReady see a surface and start the camera.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        idle();
        return controller.get();
    }

    static void idle() {
        // Runs every task already queued on the main looper, such as redraws posted by
        // postInvalidate.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for work done on other threads. */
    static void await(BooleanSupplier condition) {
        // Waits at most 20 seconds of wall-clock time.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Idling on each pass lets main-thread work posted from the worker run, since the
            // condition may depend on it.
            idle();
            Thread.yield();
        }
    }

    /** A 640x480 grey image, black text on white, as java.awt draws it. */
    static BufferedImage image(String text) {
        // 640x480 matches the frame size that tap assumes when it maps frame coordinates to the
        // screen.
        BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 640, 480);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 48));
        // The text's baseline is at x 120, y 260, near the middle of the image.
        g.drawString(text, 120, 260);
        g.dispose();
        return image;
    }

    /** The image as an NV21 preview frame: its luminance, then neutral colour. */
    static byte[] nv21(String text) {
        // A TYPE_BYTE_GRAY raster holds one byte per pixel, 307200 bytes, which serve as the Y
        // plane.
        byte[] y = ((DataBufferByte) image(text).getRaster().getDataBuffer()).getData();
        // NV21 is the Y plane followed by a quarter-size interleaved VU plane, so 307200 * 3 / 2 =
        // 460800 bytes.
        byte[] frame = Arrays.copyOf(y, y.length * 3 / 2);
        // 128 means zero chroma, so the frame stays grey.
        Arrays.fill(frame, y.length, frame.length, (byte) 128);
        return frame;
    }

    /** Pushes a frame from the opened camera and waits until the overlay shows a block. */
    static List<OcrGraphic> pushFrame(OcrCaptureActivity activity, String text) {
        // Goes through the callback set in CameraSource.start, so onFrame and the worker run as
        // they would on a device.
        shadowOf(camera()).invokePreviewCallback(nv21(text));
        GraphicOverlay<?> overlay = activity.findViewById(R.id.graphicOverlay);
        await(() -> !graphics(overlay).isEmpty());
        // Returns a copy taken once the overlay first holds a graphic.
        return graphics(overlay);
    }

    /** Taps the screen over a point of the camera frame, as a finger would. */
    static void tap(OcrCaptureActivity activity, float frameX, float frameY) {
        GraphicOverlay<?> overlay = activity.findViewById(R.id.graphicOverlay);
        int[] at = new int[2];
        overlay.getLocationOnScreen(at);
        // The inverse of Graphic.translateX: a frame x of 320 on a 1080-wide overlay at screen x 0
        // gives 540.
        float x = at[0] + frameX * overlay.getWidth() / 640f;
        float y = at[1] + frameY * overlay.getHeight() / 480f;
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down event at the same point, which makes a tap.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs main-thread work the tap set off, including work delayed by up to one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Types a text into the search dialog (txtShare) and presses its translate button. */
    static AlertDialog typeAndTranslate(OcrCaptureActivity activity, String text) {
        activity.findViewById(R.id.txtShare).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.editTexSearch)).setText(text);
        dialog.findViewById(R.id.btnSearch).performClick();
        return dialog;
    }

    /** The saved history rows, newest first, as "Source|Dist|Times". */
    static List<String> history() {
        SqLiteQuerys db = new SqLiteQuerys(RuntimeEnvironment.getApplication());
        // Times is text, so DESC orders by string comparison.
        Cursor cursor = db.SELECTSQL("SELECT * FROM History ORDER BY Times DESC");
        List<String> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            // Indexes 0, 1 and 2 are Source, Dist and Times, by the table's column order.
            rows.add(cursor.getString(0) + "|" + cursor.getString(1) + "|" + cursor.getString(2));
        }
        cursor.close();
        // Closes this helper's own connection. It is a separate object from any helper the app
        // holds.
        db.CloseBD();
        return rows;
    }

    /** The camera that the app's camera source has opened. */
    static Camera camera() {
        // mCameraSource is read with a null target, so it must be a static field of
        // OcrCaptureActivity. The result is null while the camera is not open.
        return (Camera) field(field(null, OcrCaptureActivity.class, "mCameraSource"), CameraSource.class, "mCamera");
    }

    @SuppressWarnings("unchecked")
    static List<OcrGraphic> graphics(GraphicOverlay<?> overlay) {
        // Locks the overlay's own mLock, so the copy is not taken while the worker is adding or
        // clearing.
        synchronized (field(overlay, GraphicOverlay.class, "mLock")) {
            return new ArrayList<>((Collection<OcrGraphic>) field(overlay, GraphicOverlay.class, "mGraphics"));
        }
    }

    static Object field(Object target, Class<?> owner, String name) {
        try {
            // getDeclaredField finds only fields declared on owner itself, which is why callers
            // name the declaring class.
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            // Reflection failures are rethrown unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
