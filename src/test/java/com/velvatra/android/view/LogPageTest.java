package com.velvatra.android.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.Preference;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.file.explorer.es.manager.cleaner.R;
import com.velvatra.android.pop.FexApplication;
import com.velvatra.android.pop.PopController;
import com.velvatra.android.pop.PopSettings;
import com.velvatra.android.pop.app.PopPreferenceActivity;
import com.velvatra.android.pop.app.log.LogStore;
import com.velvatra.android.pop.view.FileExplorerActivity;
import com.velvatra.android.ui.preference.TabletSettingsActivity;
import com.velvatra.android.util.TypedMap;
import com.velvatra.android.widget.ApkFromDialog;
import com.velvatra.android.widget.ApkReminderDialog;
import com.velvatra.android.widget.FileTypeDialog;
import com.velvatra.android.widget.FileTypeReminderDialog;
import com.velvatra.fs.FileInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LogPageTest {
    private FileExplorerActivity activity;

    private LogPage open(String input) {
        Intent intent = new Intent(Intent.ACTION_MAIN, Uri.parse("log://"))
                .putExtra("input", input).putExtra("showSetting", true).putExtra("showAd", false);
        activity = Robolectric.buildActivity(FileExplorerActivity.class, intent).setup().get();
        settle();
        return (LogPage) activity.getCurrentView();
    }

    /**
     * Creates a real file under external storage, then logs its path with a time, a type code and
     * the source app's package.
     */
    private void record(String name, long time, int type, String app) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "logtest/" + name);
        file.getParentFile().mkdirs();
        file.createNewFile();
        new LogStore(FexApplication.getInstance()).insert(file.getPath(), time, type, app);
    }

    private boolean visible(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * XOR: exactly one of the list and the empty view must be visible once work has settled.
     */
    private void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(visible(R.id.log_lst) ^ visible(R.id.log_emp));
    }

    private List<String> names(LogPage page) {
        List<String> names = new ArrayList<>();
        for (FileInfo f : page.getAllFiles()) {
            names.add(f.getName());
        }
        return names;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Opens a chooser from its header and checks that the arrow is at 0 degrees while the dialog
     * is up. It then clicks the first leaf view of the custom content (the first option),
     * confirms, and checks that the arrow turns back to 180. The chooser is returned so callers
     * can see whether a reminder dialog followed it.
     */
    private Dialog choose(int header, int arrow) {
        activity.findViewById(header).performClick();
        assertEquals(0f, activity.findViewById(arrow).getRotation(), 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View box = dialog.findViewById(android.R.id.custom);
        while (box instanceof ViewGroup) {
            box = ((ViewGroup) box).getChildAt(0);
        }
        box.performClick();
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(180f, activity.findViewById(arrow).getRotation(), 0);
        return dialog;
    }

    @Test
    public void listsFiltersRefreshesAndClearsTheLog() throws Exception {
        // Installs com.cam labelled "Camera" so the app filter can show that label. com.music
        // stays uninstalled.
        PackageInfo camera = new PackageInfo();
        camera.packageName = "com.cam";
        camera.applicationInfo = new ApplicationInfo();
        camera.applicationInfo.packageName = "com.cam";
        camera.applicationInfo.nonLocalizedLabel = "Camera";
        shadowOf(FexApplication.getInstance().getPackageManager()).installPackage(camera);
        // Times 1000, 3000 and 2000 give the newest-first order song.mp3 (3000), app.apk (2000),
        // old.jpg (1000), as the assertion expects.
        record("old.jpg", 1000, 1, "com.cam");
        record("song.mp3", 3000, 3, "com.music");
        record("app.apk", 2000, 5, "com.cam");

        LogPage page = open("float");
        assertEquals(3, page.getCount());
        assertEquals("[song.mp3, app.apk, old.jpg]", names(page).toString());
        assertTrue(visible(R.id.log_top));
        assertEquals(activity.getString(R.string.log_top_txt_msg), text(R.id.tv_first));
        // Opening with the "float" input counts one display of the floating-window tip.
        assertEquals(1, PopSettings.getInstance().getFloatTipCount());

        record("new.mp4", 4000, 2, "com.music");
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) activity.findViewById(R.id.log_refresh_layout);
        // The refresh listener is private, so reflection fetches it to trigger a refresh as a
        // swipe would. new.mp4 (time 4000) then leads, and the "1 new file" toast is gone after
        // 1500 ms.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        settle();
        assertEquals("new.mp4", names(page).get(0));
        assertTrue(visible(R.id.log_toast));
        assertEquals("1 new file", text(R.id.log_toast));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(visible(R.id.log_toast));

        // The first file-type option is Images, which leaves only old.jpg, and a file-type
        // reminder dialog follows.
        assertTrue(choose(R.id.ll_file_type_choose_content, R.id.iv_file_name_down_arrow) instanceof FileTypeDialog);
        assertEquals("Images", text(R.id.tv_file_name_catgory));
        assertEquals("[old.jpg]", names(page).toString());
        assertTrue(ShadowDialog.getLatestDialog() instanceof FileTypeReminderDialog);

        // The first app option is Camera. app.apk comes back with old.jpg, so the app choice is
        // not combined with the image filter.
        assertTrue(choose(R.id.ll_apk_from_choose_content, R.id.iv_apk_from_icon_down_arrow) instanceof ApkFromDialog);
        assertEquals("Camera", text(R.id.tv_apk_from_catgory));
        assertEquals("[app.apk, old.jpg]", names(page).toString());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ApkReminderDialog);

        ((ViewGroup) activity.findViewById(R.id.log_lst)).getChildAt(1).performLongClick();
        assertEquals("old.jpg", page.getSelectedFiles().get(0).getName());
        assertTrue(page.isSelectionMode());
        page.setSelectionMode(false);
        assertTrue(page.getSelectedFiles().isEmpty());

        // The analyze button opens the new-file settings category, hides the hint bar and marks
        // the float tip dismissed.
        activity.findViewById(R.id.btn_analyze).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(PopPreferenceActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("preference_new_file_settings_category", settings.getStringExtra("category"));
        assertFalse(visible(R.id.log_top));
        assertTrue(PopSettings.getInstance().isFloatTipDismissed());

        // Cancelling keeps both entries, while confirming clears the log and shows the empty view.
        page.showClearDialog();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(2, page.getCount());
        page.showClearDialog();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(visible(R.id.log_emp));
        assertEquals(0, page.getCount());
    }

    @Test
    @Config(qualifiers = "sw720dp")
    public void hintBarAndRemindersFollowTheSettings() throws Exception {
        // Clearing first leaves the log empty, so the page opens on its empty view.
        PopController.getInstance().clearLogs();
        LogPage page = open("notification");
        assertTrue(visible(R.id.log_emp));
        assertEquals(activity.getString(R.string.log_top_txt_msg_notification), text(R.id.tv_first));
        TypedMap extras = new TypedMap();
        extras.put("showSetting", true);
        extras.put("input", "notification");
        // Counting the first open, the notification hint shows on opens 1 and 2 and is gone from
        // the third on.
        for (int opened = 2; opened <= 3; opened++) {
            activity.openPage("log://", extras);
            settle();
            assertEquals(opened <= 2, visible(R.id.log_top));
        }
        page.openNotificationSettings();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(TabletSettingsActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("preference_notification_settings_category", settings.getStringExtra("category"));

        // The float hint shows again. Closing it hides it, and it stays hidden on the next open.
        extras.put("input", "float");
        activity.openPage("log://", extras);
        settle();
        assertTrue(visible(R.id.log_top));
        activity.findViewById(R.id.btn_close).performClick();
        assertFalse(visible(R.id.log_top));
        activity.openPage("log://", extras);
        settle();
        assertFalse(visible(R.id.log_top));

        record("a.jpg", 1000, 1, "com.cam");
        // With the reminder setting on, choosing a file type opens no reminder dialog, so the
        // chooser stays the latest dialog.
        PopSettings.getInstance().putBoolean("key_log_set_new_file_reminder_alert", true);
        Dialog chooser = choose(R.id.ll_file_type_choose_content, R.id.iv_file_name_down_arrow);
        assertEquals("[a.jpg]", names(page).toString());
        assertEquals(chooser, ShadowDialog.getLatestDialog());
    }

    @Test
    public void settingsScreenListsItsGroupAndStopsTheFileTypeReminder() throws Exception {
        record("b.jpg", 1000, 1, "com.cam");
        LogPage page = open("float");
        activity.findViewById(R.id.btn_analyze).performClick();
        ListView list = Robolectric.buildActivity(PopPreferenceActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get().getListView();
        ListAdapter rows = list.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            titles.add(((Preference) rows.getItem(i)).getTitle().toString());
        }
        assertEquals("[No reminders from the floating window, No reminder after choosing file types,"
                + " No reminder after choosing apps]", titles.toString());
        list.performItemClick(null, 1, 0);
        Dialog chooser = choose(R.id.ll_file_type_choose_content, R.id.iv_file_name_down_arrow);
        assertEquals("[b.jpg]", names(page).toString());
        assertEquals(chooser, ShadowDialog.getLatestDialog());
    }
}
