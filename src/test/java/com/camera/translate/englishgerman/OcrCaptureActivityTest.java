/*
 * Drives OcrCaptureActivity through Robolectric, with AppHost supplying the shadowed camera,
 * synthetic frames, taps on the overlay, and AppHost.SERVER, whose recorded request parameters
 * tests read back. Translations are expected as the text prefixed by the target tag, as in "[en]
 * Hello world", so a test can tell which language reached the server. Work that leaves the main
 * thread is waited for with AppHost.await or AppHost.idle before asserting. Several tests read or
 * set static fields of the activity (sourceLang, distLang, countAd, mInterstitial, mCameraSource).
 * These outlive any one activity, so each test starts its own activity after setUp.
 */
package com.camera.translate.englishgerman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.os.Vibrator;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.camera.translate.englishgerman.history.History;
import com.camera.translate.englishgerman.history.SqLiteQuerys;
import com.camera.translate.englishgerman.ui.camera.CameraSource;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class OcrCaptureActivityTest {
    /**
     * Runs before every test, so each starts from AppHost's prepared state. Tests that change the
     * locale or network mostly do so before they start the activity.
     */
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
        // The target spinner holds one entry more than R.array.langtrans. The locale test below
        // shows that the selected entry follows the device language, which is English under the
        // default locale.
        assertEquals(1 + activity.getResources().getStringArray(R.array.langtrans).length, target.getCount());
        assertEquals("English", target.getSelectedItem());
        assertEquals("en", OcrCaptureActivity.distLang);
        assertTrue(shadowOf(AppHost.camera()).isPreviewing());
        assertTrue(((FrameLayout) activity.findViewById(R.id.adv_adplaceholder)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void offlineStartShowsNoInternetDialog() {
        // A null active network makes the start look offline, so the no_internet alert must be the
        // latest dialog shown.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        OcrCaptureActivity activity = AppHost.startCapture();
        assertEquals(activity.getString(R.string.no_internet), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void frameTextBecomesBlockOnOverlay() {
        OcrCaptureActivity activity = AppHost.startCapture();
        // One frame with a single line of text must give exactly one overlay graphic, whose block
        // value equals that text.
        List<OcrGraphic> blocks = AppHost.pushFrame(activity, "Hello world");
        assertEquals(1, blocks.size());
        assertEquals("Hello world", blocks.get(0).getTextBlock().getValue());
    }

    @Test
    public void tapOnBlockTranslatesBeepsAndSaves() {
        OcrCaptureActivity activity = AppHost.startCapture();
        Rect box = AppHost.pushFrame(activity, "Hello world").get(0).getTextBlock().getBoundingBox();
        // A tap at the exact centre of the block's box selects it. The bottom sheet and source
        // title fill at once, but the translation arrives off the main thread, hence the await.
        AppHost.tap(activity, box.exactCenterX(), box.exactCenterY());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_sheet).getVisibility());
        assertEquals("Hello world", text(activity, R.id.title1));
        AppHost.await(() -> text(activity, R.id.title).equals("[en] Hello world"));
        // replaceAll cuts everything after the last '|' so the stored time drops out. What remains
        // must be source|translation|.
        assertEquals("Hello world|[en] Hello world|", AppHost.history().get(0).replaceAll("\\|[^|]*$", "|"));
        // Under the default settings a successful tap plays one tone and vibrates for 200 ms. The
        // settings test shows that both options start on.
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
        assertEquals(200, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void tapBesideBlocksHintsAndOfflineTapSendsNothing() {
        OcrCaptureActivity activity = AppHost.startCapture();
        Rect box = AppHost.pushFrame(activity, "Hello world").get(0).getTextBlock().getBoundingBox();
        // (20, 20) lies outside the block, so only the hint changes to string_txt_alert2 and no
        // sheet opens.
        AppHost.tap(activity, 20, 20);
        assertEquals(activity.getString(R.string.string_txt_alert2), text(activity, R.id.txtAlert));
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_sheet).getVisibility());
        // Going offline after the frame is in: the tap still fills the source title, but the
        // translation box stays hidden and the server gets no request.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AppHost.tap(activity, box.exactCenterX(), box.exactCenterY());
        assertEquals("Hello world", text(activity, R.id.title1));
        assertEquals(View.GONE, activity.findViewById(R.id.boxTranstale).getVisibility());
        assertTrue(AppHost.SERVER.requests.isEmpty());
    }

    @Test
    public void frameArrivingDuringWorkIsDropped() throws Exception {
        OcrCaptureActivity activity = AppHost.startCapture();
        // The first frame goes straight to the preview callback and is still being processed when
        // pushFrame sends the second. The second frame must therefore be discarded rather than
        // queued.
        shadowOf(AppHost.camera()).invokePreviewCallback(AppHost.nv21("Hello world"));
        List<OcrGraphic> blocks = AppHost.pushFrame(activity, "Good night");
        // Passing null as the instance reads mCameraSource as a static field, shared by the class
        // rather than held per activity.
        CameraSource source = (CameraSource) AppHost.field(null, OcrCaptureActivity.class, "mCameraSource");
        ((ExecutorService) AppHost.field(source, CameraSource.class, "mWorker")).submit(() -> { }).get();
        assertEquals("Hello world", blocks.get(0).getTextBlock().getValue());
        // The overlay must still hold exactly the blocks from the first frame.
        assertEquals(blocks, AppHost.graphics(activity.findViewById(R.id.graphicOverlay)));
    }

    @Test
    public void chosenLanguagesReachTheRequest() {
        OcrCaptureActivity activity = AppHost.startCapture();
        ((Spinner) activity.findViewById(R.id.startLang)).setSelection(2);
        ((Spinner) activity.findViewById(R.id.transLang)).setSelection(7);
        // Spinner selection callbacks run from the main looper, so it is idled before the static
        // language codes are read.
        AppHost.idle();
        assertEquals("fr", OcrCaptureActivity.sourceLang);
        // Source index 2 maps to fr and target index 7 to zhCN. The stored code zhCN must go out
        // as tl=zh-CN, so the request builder adds the hyphen. The echoed "[zh-CN]" prefix shows
        // the same.
        assertEquals("zhCN", OcrCaptureActivity.distLang);
        Rect box = AppHost.pushFrame(activity, "Hello world").get(0).getTextBlock().getBoundingBox();
        AppHost.tap(activity, box.exactCenterX(), box.exactCenterY());
        AppHost.await(() -> text(activity, R.id.title).equals("[zh-CN] Hello world"));
        Map<String, String> request = AppHost.SERVER.requests.get(0);
        assertEquals("fr", request.get("sl"));
        assertEquals("zh-CN", request.get("tl"));
    }

    @Test
    public void targetListsDeviceLanguageFirstElseEnglish() {
        // Under de-rDE the first target entry is German (de). Under nl-rNL there is no Dutch
        // entry, so it falls back to English (en). Each locale change is followed by a new
        // activity so that it is read.
        RuntimeEnvironment.setQualifiers("de-rDE");
        Spinner target = AppHost.startCapture().findViewById(R.id.transLang);
        assertEquals("German", target.getSelectedItem());
        assertEquals("de", OcrCaptureActivity.distLang);
        RuntimeEnvironment.setQualifiers("nl-rNL");
        target = AppHost.startCapture().findViewById(R.id.transLang);
        assertEquals("English", target.getSelectedItem());
        assertEquals("en", OcrCaptureActivity.distLang);
    }

    @Test
    public void flashToggleSetsTorchAndSwapsIcon() {
        OcrCaptureActivity activity = AppHost.startCapture();
        Camera camera = AppHost.camera();
        Camera.Parameters parameters = camera.getParameters();
        // The shadowed parameters list no flash modes until some are set, so off and torch are
        // declared supported first. Each click toggles between torch and off, and the icon shows
        // flashoff while the torch is on.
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
        // These are the raw keys that Camera.Parameters parses for isZoomSupported, getMaxZoom and
        // getZoomRatios. They give zoom indexes 0 to 4 for ratios 1.0x to 4.0x.
        parameters.set("zoom-supported", "true");
        parameters.set("max-zoom", "4");
        parameters.set("zoom-ratios", "100,150,200,300,400");
        camera.setParameters(parameters);
        SeekBar seekBar = activity.findViewById(R.id.seekbar);
        // Progress 99 must reach the top index 4, and progress 25 index 1 (ratio 150).
        seekBar.setProgress(99);
        assertEquals(4, camera.getParameters().getZoom());
        seekBar.setProgress(25);
        assertEquals(1, camera.getParameters().getZoom());
        CameraSource source = (CameraSource) AppHost.field(null, OcrCaptureActivity.class, "mCameraSource");
        source.doZoom(1.9f); // 150 * 1.9 = 285: nearest is 300
        assertEquals(3, camera.getParameters().getZoom());
        // From index 3 (ratio 300), a factor of 0.1 gives 30, below the lowest ratio, so zoom
        // clamps to index 0.
        source.doZoom(0.1f);
        assertEquals(0, camera.getParameters().getZoom());
    }

    @Test
    public void typedTextIsTranslatedCopiedAndSaved() {
        OcrCaptureActivity activity = AppHost.startCapture();
        AlertDialog dialog = AppHost.typeAndTranslate(activity, "Good morning. How are you?");
        TextView result = dialog.findViewById(R.id.txtResult);
        AppHost.await(() -> result.getText().toString().equals("[en] Good morning. [en] How are you?"));
        // Typed text goes out with sl=auto rather than the source spinner's code. The result
        // carries one [en] prefix per sentence.
        assertEquals("auto", AppHost.SERVER.requests.get(0).get("sl"));
        assertTrue(AppHost.history().get(0).startsWith("Good morning. How are you?|[en] Good morning. [en] How are you?|"));
        // sCopy copies the shown translation, not the typed text.
        dialog.findViewById(R.id.sCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("[en] Good morning. [en] How are you?", clipboard.getText().toString());

        // Two characters are not sent: the result stays empty and the request count stays at the
        // one made for the first translation.
        dialog = AppHost.typeAndTranslate(activity, "ab");
        AppHost.idle();
        assertEquals("", ((TextView) dialog.findViewById(R.id.txtResult)).getText().toString());
        assertEquals(1, AppHost.SERVER.requests.size());
    }

    @Test
    public void unreachableServiceShowsConnectionMessage() {
        OcrCaptureActivity activity = AppHost.startCapture();
        // Port 1 on localhost refuses the connection. The result shows the translating text first,
        // then the connection message once the main looper has advanced seven seconds. Nothing is
        // stored.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("preferences_translate_url", "http://127.0.0.1:1/translate_a/single").commit();
        TextView result = AppHost.typeAndTranslate(activity, "Good morning.").findViewById(R.id.txtResult);
        assertEquals(activity.getString(R.string.string_txt_transting), result.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(activity.getString(R.string.string_text_net_connect), result.getText().toString());
        assertTrue(AppHost.history().isEmpty());
    }

    @Test
    public void historyKeeps120RowsDroppingTheOldest() {
        SqLiteQuerys db = new SqLiteQuerys(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 120; i++) {
            History row = new History();
            row.setSource("old " + i);
            row.setDist("alt " + i);
            // i / 60 and i % 60 give minutes and seconds, so rows run from 00:00:00 (i = 0) to
            // 00:01:59 (i = 119), oldest first.
            row.setTimes(String.format("01/01/2020 00:%02d:%02d", i / 60, i % 60));
            db.INSERT_BIEN(row);
        }
        db.CloseBD();
        OcrCaptureActivity activity = AppHost.startCapture();
        AppHost.typeAndTranslate(activity, "Good morning.");
        AppHost.await(() -> AppHost.history().get(0).startsWith("Good morning."));
        List<String> rows = AppHost.history();
        // One new translation must push out only the oldest row, old 0. The count stays 120, and
        // old 1 becomes the last row because history lists the newest first.
        assertEquals(120, rows.size());
        assertEquals("old 1|alt 1|01/01/2020 00:00:01", rows.get(119));
        assertFalse(rows.contains("old 0|alt 0|01/01/2020 00:00:00"));
    }

    @Test
    public void lookUpsSearchTheCountryDomainAndCopy() {
        RuntimeEnvironment.setQualifiers("de-rDE");
        OcrCaptureActivity activity = AppHost.startCapture();
        ((TextView) activity.findViewById(R.id.title1)).setText("Haus");
        ((TextView) activity.findViewById(R.id.title)).setText("House");
        // Under de-rDE every search goes to google.de. The first five buttons search the source
        // title (title1), and the buttons ending in 2 search the translation (title).
        int[] ids = {R.id.gMap, R.id.gProduct, R.id.gSearch, R.id.gShop, R.id.gBook,
                R.id.gMap2, R.id.gProduct2, R.id.gSearch2, R.id.gShop2, R.id.gBook2};
        String[] paths = {"maps/search/Haus", "search?q=Haus&tbm=isch", "search?q=Haus", "search?q=Haus&tbm=shop", "search?q=Haus&tbm=bks",
                "maps/search/House", "search?q=House&tbm=isch", "search?q=House", "search?q=House&tbm=shop", "search?q=House&tbm=bks"};
        for (int i = 0; i < ids.length; i++) {
            activity.findViewById(ids[i]).performClick();
            assertEquals("https://www.google.de/" + paths[i], shadowOf(activity).getNextStartedActivity().getDataString());
        }
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // gCopy copies the source and gCopy2 the translation, each replacing the clipboard.
        activity.findViewById(R.id.gCopy).performClick();
        assertEquals("Haus", clipboard.getText().toString());
        activity.findViewById(R.id.gCopy2).performClick();
        assertEquals("House", clipboard.getText().toString());

        // nl-rBE falls back to google.com. The new activity's title1 is empty, so the query is a
        // bare q=.
        RuntimeEnvironment.setQualifiers("nl-rBE");
        activity = AppHost.startCapture();
        activity.findViewById(R.id.gSearch).performClick();
        assertEquals("https://www.google.com/search?q=", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void settingsStoreBeepAndVibrateForTheBeeper() {
        OcrCaptureActivity activity = AppHost.startCapture();
        activity.findViewById(R.id.txtSetting).performClick();
        // Both boxes start checked. Unchecking beep must write preferences_play_beep=false at
        // once, without any save step.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        CheckBox beep = dialog.findViewById(R.id.beep);
        CheckBox ring = dialog.findViewById(R.id.ring);
        assertTrue(beep.isChecked() && ring.isChecked());
        beep.performClick();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertFalse(prefs.getBoolean("preferences_play_beep", true));
        // A new BeepManager calls updatePrefs before playing. With only beep off, no tone plays,
        // but the 200 ms vibration remains.
        BeepManager beeper = new BeepManager(activity);
        beeper.updatePrefs();
        beeper.playBeepSoundAndVibrate();
        assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty());
        assertEquals(200, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        ring.performClick();
        assertFalse(prefs.getBoolean("preferences_vibrate", true));
    }

    @Test
    public void helpOpensOnlinePageAndLocalFallback() {
        RuntimeEnvironment.setQualifiers("de-rDE");
        OcrCaptureActivity activity = AppHost.startCapture();
        // Both help buttons start Help with a url extra that carries the device language
        // (lang=de), and Help loads exactly that url. txtHelp instead opens a dialog that loads
        // the English help page from the assets, even under de-rDE.
        for (int id : new int[]{R.id.imgHelp, R.id.txtbtnHelp}) {
            activity.findViewById(id).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals("http://ocrapp.example/apps/help_eu/?lang=de", intent.getStringExtra("url"));
            Help help = Robolectric.buildActivity(Help.class, intent).setup().get();
            assertEquals(intent.getStringExtra("url"), shadowOf((WebView) help.findViewById(R.id.webView)).getLastLoadedUrl());
        }
        activity.findViewById(R.id.txtHelp).performClick();
        WebView local = ShadowDialog.getLatestDialog().findViewById(R.id.webView);
        assertEquals("file:///android_asset/html-en/help.html", shadowOf(local).getLastLoadedUrl());
    }

    @Test
    public void photoScreenReadsThePickedPicture() throws Exception {
        OcrCaptureActivity activity = AppHost.startCapture();
        // The share icon opens PhotoImage, whose pick button asks for any image through
        // ACTION_GET_CONTENT.
        activity.findViewById(R.id.imgShare).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoImage.class.getName(), started.getComponent().getClassName());
        PhotoImage photo = Robolectric.buildActivity(PhotoImage.class, started).setup().get();
        photo.findViewById(R.id.btnPick).performClick();
        Intent pick = shadowOf(photo).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // The picked result is a file Uri to a PNG drawn by AppHost.image. Recognition runs off
        // the main thread and is awaited until the drawn words appear. deleteOnExit removes the
        // file only when the JVM exits.
        File picture = File.createTempFile("picture", ".png");
        picture.deleteOnExit();
        ImageIO.write(AppHost.image("Hello world"), "png", picture);
        shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        TextView text = photo.findViewById(R.id.txtPhotoText);
        AppHost.await(() -> text.getText().toString().equals("Hello world"));
    }

    @Test
    public void interstitialShowsAgainOnTheFourthPhotoTap() {
        OcrCaptureActivity activity = AppHost.startCapture();
        // countAd and mInterstitial are static, so they are reset here; otherwise earlier tests
        // would shift the count.
        OcrCaptureActivity.countAd = 0;
        final int[] shows = {0};
        OcrCaptureActivity.mInterstitial = new InterstitialAd(activity) {
            private boolean loaded = true;

            @Override
            public boolean isLoaded() {
                return loaded;
            }

            @Override
            public void loadAd(AdRequest request) {
                loaded = true;
            }

            @Override
            public void show() {
                loaded = false;
                shows[0]++;
            }

            // The ad stays loaded until shown and is loaded again on loadAd. Setting a listener
            // fires onAdClosed at once, so the app goes on without waiting for a real close.
            @Override
            public void setAdListener(AdListener listener) {
                listener.onAdClosed();
            }
        };
        for (int tap = 0; tap < 4; tap++) {
            activity.findViewById(R.id.imgShare).performClick();
            Intent photo = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(PhotoImage.class.getName(), photo.getComponent().getClassName());
            // Cancelling the photo result returns to the capture screen, so each of the four taps
            // starts the same way. Only two of them may show the ad, the second on the fourth tap.
            shadowOf(activity).receiveResult(photo, Activity.RESULT_CANCELED, null);
        }
        assertEquals(2, shows[0]);
    }

    @Test
    public void optionsMenuShowsVersionAndOpensItsPages() {
        OcrCaptureActivity activity = AppHost.startCapture();
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        // The version item's title is built from the version name, which is 1.0 here.
        assertEquals("Version 1.0", menu.findItem(R.id.action_version).getTitle().toString());
        shadowOf(activity).clickMenuItem(R.id.action_translate);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.editTexSearch));
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.beep));
        shadowOf(activity).clickMenuItem(R.id.action_about);
        assertEquals("http://ocrapp.example/privacy-policy/policy_eu/", shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(activity).clickMenuItem(R.id.reviews);
        // The first reviews click opens the market: link, because activity checks are still off.
        assertEquals("market://details?id=com.camera.translate.englishgerman", shadowOf(activity).getNextStartedActivity().getDataString());

        String web = "http://play.google.com/store/apps/details?id=com.camera.translate.englishgerman";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // With checkActivities on, an intent that nothing resolves throws
        // ActivityNotFoundException. The market: link now fails, and the app falls back to the
        // Play web link, which the added browser entry resolves.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(activity).clickMenuItem(R.id.reviews);
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void shareStartsChooserWithTheLink() {
        OcrCaptureActivity activity = AppHost.startCapture();
        activity.findViewById(R.id.imgChiaSe).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Share wraps an ACTION_SEND in a chooser. Its text ends with the Play details link for
        // this package.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.camera.translate.englishgerman"));
    }

    @Test
    public void deniedCameraShowsDialogThenPanelThatAsksAgain() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        OcrCaptureActivity activity = AppHost.startCapture();
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, first.requestedPermissions[0]);
        // A denied result shows the no_camera_permission dialog. Its positive button reveals the
        // recAlert panel, and tapping the panel requests the permission again as a new request
        // object.
        activity.onRequestPermissionsResult(first.requestCode, first.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.no_camera_permission), shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        View panel = activity.findViewById(R.id.recAlert);
        assertEquals(View.VISIBLE, panel.getVisibility());
        panel.performClick();
        assertNotSame(first, shadowOf(activity).getLastRequestedPermission());
        // The result reuses the first request code. Granting hides the panel.
        activity.onRequestPermissionsResult(first.requestCode, first.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void backTwiceWithinFiveSecondsExits() {
        OcrCaptureActivity activity = AppHost.startCapture();
        // The first back press only shows a toast. Six seconds later the five-second window has
        // lapsed, so the second press does not exit either. The third press, right after it,
        // finishes the activity.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.string_text_back), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
