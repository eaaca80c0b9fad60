package com.velvatra.android.view;

import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.file.explorer.es.manager.cleaner.R;
import com.velvatra.android.pop.AppSettings;
import com.velvatra.android.pop.PopSettings;
import com.velvatra.android.pop.TransferSettings;
import com.velvatra.android.pop.app.filetransfer.*;
import com.velvatra.android.pop.view.FileExplorerActivity;
import com.velvatra.android.util.HotspotUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import analysis.TransferManager;
import analysis.TransferRecord;
import analysis.TransferService;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 2000dp-tall screen lets the RecyclerView lay out every seeded row at once, so text() and
 * row() can reach all of them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class FileSendPageTest {

    /**
     * Captured once per test, so the record times and the setLastTransferTime call share one
     * reference instant.
     */
    private final long now = System.currentTimeMillis();
    private final File dir = new File(Environment.getExternalStorageDirectory(), "received");
    private FileExplorerActivity activity;

    @Before
    public void records() throws Exception {
        // Released before seeding, so the inserts below are not mixed with records left by an
        // earlier test.
        TransferManager.getInstance().release();
        new File(dir, "docs").mkdirs();
        // gone.jpg is never created, so its record points at a missing file; the toast check in
        // the first test relies on that.
        for (String name : new String[]{"a.jpg", "b.jpg", "c.mp3", "docs/x.txt"}) {
            new File(dir, name).createNewFile();
        }
        // Alice's three records are a minute old and 1 ms apart, with a.jpg newest. Bob's two are
        // five days old (5 * 86400000 ms).
        add("Alice_1", "a.jpg", 2, now - 60000);
        add("Alice_1", "c.mp3", 3, now - 60001);
        add("Alice_1", "docs", 5, now - 60002);
        add("Bob_2", "b.jpg", 2, now - 5 * 86400000L);
        add("Bob_2", "gone.jpg", 2, now - 5 * 86400000L - 1);
    }

    private void add(String key, String name, int category, long time) {
        TransferRecord r = new TransferRecord();
        r.key = key;
        r.path = new File(dir, name).getPath();
        r.category = category;
        r.transferTime = time;
        TransferManager.getInstance().insert(r);
    }

    /**
     * With load true, this waits until the "Images" tile text appears, meaning the home page has
     * loaded. With load false it returns at once, for the case where transfer is disabled and no
     * tiles are shown.
     */
    private ActivityController<FileExplorerActivity> launch(boolean load) throws Exception {
        ActivityController<FileExplorerActivity> c = Robolectric.buildActivity(FileExplorerActivity.class,
                new Intent(Intent.ACTION_MAIN, Uri.parse("filesend://"))).setup();
        activity = c.get();
        waitUntil(() -> !load || text().contains("Images"));
        return c;
    }

    @Test
    public void homeShowsGroupsCountsAndOpensFiles() throws Exception {
        // Stored for category 3 at now. The expected counts show Music at 0 while c.mp3, the
        // category-3 record, is older than this time (now - 60001).
        AppSettings.getInstance().setLastTransferTime(3, now);
        ActivityController<FileExplorerActivity> c = launch(true);
        // The first launch starts FileTransferSendActivity. nextStarted() consumes that intent, so
        // later checks see only newer starts.
        assertEquals(FileTransferSendActivity.class.getName(), nextStarted());
        String text = text();
        // Alice's group is expanded under its header, showing a.jpg. Bob's group shows only its
        // header, which is why b.jpg must be absent.
        assertTrue(text, text.contains("|Alice (3)|a.jpg|") && text.contains("|Bob (2)|"));
        assertTrue(text, text.contains("|Apps\n0|Images\n1|Music\n0|Videos\n0|Files\n1|"));
        assertFalse(text, text.contains("b.jpg"));

        // Expanding Bob reveals gone.jpg. Clicking it gives the not-exist toast, while the
        // existing a.jpg opens with ACTION_VIEW.
        click("Bob (2)");
        click("gone.jpg");
        assertEquals(activity.getString(R.string.sender_file_not_exist), ShadowToast.getTextOfLatestToast());
        click("a.jpg");
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        // After pause and resume, a new Carol record must come up as the first group, expanded.
        // Alice and Bob then appear as adjacent bare headers.
        c.pause().resume();
        add("Carol_3", "b.jpg", 2, now);
        waitUntil(() -> text().contains("|Carol (1)|b.jpg|") && text().contains("|Alice (3)|Bob (2)|"));
        click("Alice (3)");
        // A record for a directory opens it in the explorer instead of viewing it, so the current
        // view's URL becomes that folder.
        click("docs");
        assertEquals(new File(dir, "docs").getPath(), activity.getCurrentView().getUrl());
    }

    @Test
    public void categoryGridAndEmptyImage() throws Exception {
        launch(true);
        // The tile's label and count are one TextView, hence the newline in the text. The grid
        // lists only a.jpg and b.jpg, not the gone.jpg record, and uses 4 columns.
        click("Images\n1");
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recyclerview_classify);
        waitUntil(() -> grid.getAdapter().getItemCount() == 2);
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(View.GONE, activity.findViewById(R.id.file_send_home_view).getVisibility());
        assertTrue(text().contains("|filesend|image|a.jpg|b.jpg|"));

        // Back returns to the home view, and after the category has been viewed its count falls
        // from 1 to 0.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.file_send_home_view).getVisibility());
        waitUntil(() -> text().contains("Images\n0"));

        // Videos has no records, so the empty view shows the video placeholder drawable and the
        // grid drops to one column.
        click("Videos\n0");
        waitUntil(() -> activity.findViewById(android.R.id.empty).getVisibility() == View.VISIBLE);
        ImageView empty = (ImageView) activity.findViewById(R.id.content_empty_iv);
        assertEquals(R.drawable.none_video, shadowOf(empty.getDrawable()).getCreatedFromResId());
        assertEquals(1, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
    }

    @Test
    public void selectionAndRefresh() throws Exception {
        launch(true);
        FileSendPage page = (FileSendPage) activity.getCurrentView();
        // A long-click enters selection mode. Ticking c.mp3's check box then makes two selected
        // items.
        row("a.jpg").performLongClick();
        assertTrue(page.isSelectionMode());
        row("c.mp3").findViewById(R.id.item_check).performClick();
        assertEquals("2 selected", activity.getTitle().toString());
        click("Bob (2)");
        row("b.jpg").findViewById(R.id.item_check).performClick();

        // refreshSelection drops the selected records. That leaves Alice with docs alone (count 1)
        // and Bob with gone.jpg (count 1).
        page.refreshSelection();
        waitUntil(() -> text().contains("|Alice (1)|docs|") && text().contains("|Bob (1)|gone.jpg|"));
        // Resetting the toolbar leaves selection mode and empties the selection.
        activity.resetToolbar();
        assertFalse(page.isSelectionMode());
        assertTrue(page.getSelectedFiles().isEmpty());
    }

    @Test
    public void buttonsHotspotGuideAndDisabledTransfer() throws Exception {
        ActivityController<FileExplorerActivity> controller = launch(true);
        assertEquals(FileTransferSendActivity.class.getName(), nextStarted());
        // Runs the send activity started by launch through setup, before the buttons are
        // exercised.
        Robolectric.setupActivity(FileTransferSendActivity.class);

        // The hotspot is on with a known config object before Send is pressed.
        WifiConfiguration config = new WifiConfiguration();
        HotspotUtil.setHotspot(config, true);
        // Send turns the hotspot off and opens the file chooser. restoreHotspotConfig brings back
        // the same config object and turns it on again.
        activity.findViewById(R.id.btn_send).performClick();
        assertFalse(HotspotUtil.isHotspotEnabled());
        assertEquals(TransferFileSelectActivity.class.getName(), nextStarted());
        FileSendPage.restoreHotspotConfig();
        assertTrue(HotspotUtil.isHotspotEnabled() && HotspotUtil.getHotspotConfig() == config);
        // After a manual close, a second restore leaves the hotspot off.
        HotspotUtil.closeHotspot();
        FileSendPage.restoreHotspotConfig();
        assertFalse(HotspotUtil.isHotspotEnabled());

        activity.findViewById(R.id.btn_receive).performClick();
        assertEquals(FileTransferReceiveActivity.class.getName(), nextStarted());
        // From here Robolectric checks that each started activity is declared, so the install-tip
        // link must resolve to a real ApkShareActivity.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.tv_no_install_es).performClick();
        assertEquals(ApkShareActivity.class.getName(), nextStarted());
        // Pausing the page stops TransferService.
        controller.pause();
        assertEquals(TransferService.class.getName(),
                shadowOf(activity.getApplication()).getNextStoppedService().getComponent().getClassName());

        // With transfer disabled, a relaunch starts no send activity and shows the tip in place of
        // the record list. launch(false) skips waiting for the tiles, which never appear.
        PopSettings.getInstance().putBoolean(TransferSettings.KEY_ENABLED, false);
        launch(false);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.file_transfer_lin_tip).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.file_transfer_recyclerview).getVisibility());
    }

    private String nextStarted() {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Polls up to 300 times, sleeping 10 ms and draining the main looper each round, so it waits
     * about 3 s at most. The final assert turns a timeout into a test failure instead of a silent
     * pass.
     */
    private static void waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /**
     * Starts with "|" so every entry is fenced on both sides. Checks such as "|Alice (3)|a.jpg|"
     * can then match whole texts in order.
     */
    private String text() {
        StringBuilder out = new StringBuilder("|");
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    /**
     * Depth-first over the view tree. Both the append and the child loop require the view itself
     * to be VISIBLE, so a hidden parent hides its whole subtree.
     */
    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView) {
            out.append(((TextView) v).getText()).append('|');
        }
        for (int i = 0; v.getVisibility() == View.VISIBLE && v instanceof ViewGroup
                && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /**
     * Takes the first view whose text contains the given string and climbs to the nearest ancestor
     * with a click listener, which is the row that handles clicks. No match makes views.get(0)
     * throw.
     */
    private View row(String text) {
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        View v = views.get(0);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        return v;
    }

    /**
     * Draining the looper after the click lets work posted by the click handler run before the
     * next assertion.
     */
    private void click(String text) {
        row(text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
