package com.velvatra.android.view;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.file.explorer.es.manager.cleaner.R;
import com.velvatra.android.pop.view.FileExplorerActivity;
import com.velvatra.fs.FileInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppCategoryViewTest {

    private FileExplorerActivity activity;

    private void launch(String url) throws Exception {
        // The system flag keeps "Core" out of the user list and puts it in the system one.
        install("com.example.alpha", "Alpha", 0);
        install("com.example.beta", "Beta", 0);
        install("com.example.core", "Core", ApplicationInfo.FLAG_SYSTEM);
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/tool.apk");
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), new byte[] {'P', 'K'});
        // A non-apk neighbour checks that the APK category filters by file type.
        new File(apk.getParentFile(), "notes.txt").createNewFile();
        // 100 blocks with 20 free. The expected "320.00 KB / 400.00 KB" implies 4 KB blocks: 80
        // used gives 320 KB of 400 KB.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 20, 20);
        activity = Robolectric.buildActivity(FileExplorerActivity.class, new Intent(Intent.ACTION_MAIN, Uri.parse(url))).setup().get();
    }

    private static void install(String pkg, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // The page lists apps by this label, which is what loaded() compares.
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        info.applicationInfo.sourceDir = "/data/app/" + pkg + "/base.apk";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private List<String> loaded() throws InterruptedException {
        BaseView page = activity.getCurrentView();
        // The wait allows up to 300 rounds of 10 ms. The return after fail is only there for the
        // compiler, since fail always throws.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (page.getCount() > 0 || page.findView(android.R.id.empty).getVisibility() == View.VISIBLE) {
                List<String> names = new ArrayList<>();
                for (FileInfo file : page.getAllFiles()) {
                    names.add(file.getName());
                }
                return names;
            }
            Thread.sleep(10);
        }
        fail("page not loaded");
        return null;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void choose(int position) {
        activity.findViewById(R.id.ll_app_catgory_content).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The arrow is at 0 degrees while the popup is open and turns to 180 after a choice.
        assertEquals(0f, activity.findViewById(R.id.iv_icon_down_arrow).getRotation(), 0f);
        ((ListView) popup.getContentView().findViewById(R.id.listview)).performItemClick(null, position, position);
        assertFalse(popup.isShowing());
        assertEquals(180f, activity.findViewById(R.id.iv_icon_down_arrow).getRotation(), 0f);
    }

    private static List<String> stats() {
        List<String> events = new ArrayList<>();
        // Log messages accumulate for the whole test, so callers compare counts or look for a
        // message.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("statistics")) {
            events.add(item.msg);
        }
        return events;
    }

    @Test
    public void listsCategoriesAndSwitchesThemFromTheHeader() throws Exception {
        launch("app://user");
        assertTrue(activity.getCurrentView() instanceof AppCategoryView);
        List<String> names = loaded();
        assertTrue(names.contains("Alpha") && names.contains("Beta"));
        assertFalse(names.contains("Core") || names.contains("tool.apk"));
        assertEquals("User apps", text(R.id.tv_app_catgory));
        // Used over total, taken from the registered storage figures.
        assertEquals("320.00 KB / 400.00 KB", text(R.id.analysis_storage_size));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.address_bar_analysis_btn).getVisibility());

        // Position 2 is APK files. It lists only tool.apk, hides the analysis button and logs two
        // events.
        choose(2);
        assertEquals("APK files", text(R.id.tv_app_catgory));
        assertEquals("[tool.apk]", loaded().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.address_bar_analysis_btn).getVisibility());
        assertTrue(stats().contains("app_lb {\"alpcp\":2}"));
        assertTrue(stats().contains("app_lb {\"alpst\":3}"));

        int events = stats().size();
        // Choosing the current category again logs nothing new.
        choose(2);
        assertEquals(events, stats().size());

        choose(3);
        assertEquals("Updates", text(R.id.tv_app_catgory));
        assertEquals("[]", loaded().toString());
        assertEquals(activity.getString(R.string.app_update_notfound), text(android.R.id.empty));

        // With no active network, a refresh of Updates shows the network error instead of "not
        // found".
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        activity.getCurrentView().refresh(true);
        loaded();
        assertEquals(activity.getString(R.string.upgrade_net_error), text(android.R.id.empty));
    }

    @Test
    public void categoryPathSetsLabelViewModeAndLogsItsCode() throws Exception {
        launch("app://system");
        assertEquals("[Core]", loaded().toString());
        BaseView page = activity.getCurrentView();
        assertEquals("System apps", text(R.id.tv_app_catgory));
        // System apps use view mode 2, and Updates uses 7.
        assertEquals(2, page.getViewMode());
        assertTrue(stats().contains("app_lb {\"alpst\":4}"));

        activity.openPage("app://update", null);
        assertEquals(7, page.getViewMode());
        assertEquals("Updates", text(R.id.tv_app_catgory));
        assertTrue(stats().contains("app_lb {\"alpst\":1}"));
        loaded();

        activity.openPage("app://video", null);
        assertEquals(2, page.getViewMode());
        assertEquals("Updates", text(R.id.tv_app_catgory));
        assertTrue(stats().contains("app_lb {\"alpst\":5}"));
        assertEquals(activity.getString(R.string.folder_empty), text(android.R.id.empty));
        loaded();

        activity.openPage("app://nothing", null);
        // Any other category name logs code 0.
        assertTrue(stats().contains("app_lb {\"alpst\":0}"));
        loaded();
    }
}
