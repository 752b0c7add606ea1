/*
 * Tests the history list against rows written straight into the SQLite store through SqLiteQuerys,
 * then drives HistoryActivity with Robolectric clicks. Each test reads the adapter, the list's
 * child views and the store, the last through AppHost.history() as source|dist|time strings. Each
 * test seeds its rows before building the activity. It calls AppHost.idle() after setup and after
 * every click that changes data, before it reads anything back.
 */
package com.camera.translate.englishgerman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.camera.translate.englishgerman.history.History;
import com.camera.translate.englishgerman.history.SqLiteQuerys;
import com.camera.translate.englishgerman.history.ViewAds;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {
    /**
     * Takes its arguments as source, translation pairs, so an odd count reads past the end and
     * throws. Each pair is stored active, with a time one second after the pair before it: i / 2
     * gives 0, 1, 2 for i = 0, 2, 4, so the third pair is newest. This keeps a two-digit seconds
     * field for up to ten pairs. The store is closed once after the batch.
     */
    private static void save(String... rows) {
        SqLiteQuerys db = new SqLiteQuerys(RuntimeEnvironment.getApplication());
        for (int i = 0; i < rows.length; i += 2) {
            History row = new History();
            row.setSource(rows[i]);
            row.setDist(rows[i + 1]);
            row.setTimes("01/01/2026 10:00:0" + i / 2);
            row.setActive(1);
            db.INSERT_BIEN(row);
        }
        db.CloseBD();
    }

    private static HistoryActivity start() {
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        AppHost.idle();
        return activity;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void listsNewestFirstWithAdRows() {
        save("eins", "one", "zwei", "two", "drei", "three");
        AppHost.prepare(true);
        // The history screen is built from the intent that the bookmark tap on the capture screen
        // started, so this test also covers that route into it.
        OcrCaptureActivity capture = AppHost.startCapture();
        capture.findViewById(R.id.txtBookmark).performClick();
        Intent opened = shadowOf(capture).getNextStartedActivity();
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class, opened).setup().get();
        AppHost.idle();
        // With three rows the adapter must hold the newest first, an ad entry at position 1, then
        // the two older rows: drei, ad, zwei, eins at positions 0 to 3.
        ListAdapter adapter = activity.getListView().getAdapter();
        assertEquals("drei", ((ViewBody) adapter.getItem(0)).tvModelSource);
        assertTrue(adapter.getItem(1) instanceof ViewAds);
        assertEquals("zwei", ((ViewBody) adapter.getItem(2)).tvModelSource);
        assertEquals("eins", ((ViewBody) adapter.getItem(3)).tvModelSource);
        // txtNone stays hidden while rows exist, and the homeAds container gets an AdView as its
        // first child.
        assertEquals(View.GONE, activity.findViewById(R.id.txtNone).getVisibility());
        assertTrue(((RelativeLayout) activity.findViewById(R.id.homeAds)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void tapOpensDetailWithSourceAndTranslation() {
        save("Haus", "House");
        HistoryActivity activity = start();
        // Position 0 is the only row, so no ad entry stands before it. The detail screen is then
        // built from the very intent that the tap started, and both extras must appear there.
        shadowOf(activity.getListView()).performItemClick(0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("Haus", intent.getStringExtra("source"));
        assertEquals("House", intent.getStringExtra("dist"));
        DetailHistoryResult detail = Robolectric.buildActivity(DetailHistoryResult.class, intent).setup().get();
        assertEquals("Haus", text(detail.getWindow().getDecorView(), R.id.tvSource));
        assertEquals("House", text(detail.getWindow().getDecorView(), R.id.tvDist));
    }

    @Test
    public void deleteOneThroughRowOptionsButNotOnAdRows() {
        save("eins", "one", "zwei", "two", "drei", "three");
        HistoryActivity activity = start();
        ListView list = activity.getListView();
        // Child 1 is the ad row. Asking for its context menu must open no dialog, while the option
        // button on child 0 (drei, the newest) opens a dialog whose first item deletes that row.
        list.showContextMenuForChild(list.getChildAt(1));
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        list.getChildAt(0).findViewById(R.id.linOpt).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AppHost.idle();
        // After drei is deleted two rows remain, and zwei is now the newest.
        assertEquals(2, AppHost.history().size());
        assertTrue(AppHost.history().get(0).startsWith("zwei|two|"));
        // Footers are not rows, so they are subtracted. The 3 is zwei, the ad entry and eins.
        assertEquals(3, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertEquals("zwei", text(list.getChildAt(0), R.id.tvSource));
        // After the list is refilled, the banner container must still hold exactly one view rather
        // than a second ad.
        assertEquals(1, ((RelativeLayout) activity.findViewById(R.id.homeAds)).getChildCount());
    }

    @Test
    public void deleteAllEmptiesTheListAndShowsNone() {
        save("eins", "one", "zwei", "two");
        HistoryActivity activity = start();
        // The menu icon opens a confirm dialog whose positive button empties the whole store.
        activity.findViewById(R.id.imgMenu).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertTrue(AppHost.history().isEmpty());
        // Once footers are subtracted, the count is zero: no ad entry is left without rows.
        // txtNone turns visible, the reverse of the first test.
        assertEquals(0, activity.getListView().getAdapter().getCount() - activity.getListView().getFooterViewsCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtNone).getVisibility());
    }
}
