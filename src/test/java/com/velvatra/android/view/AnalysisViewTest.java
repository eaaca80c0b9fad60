package com.velvatra.android.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.file.explorer.es.manager.cleaner.R;
import com.velvatra.android.pop.app.analysis.AnalysisCallback;
import com.velvatra.android.pop.app.analysis.AnalysisCtrl;
import com.velvatra.android.pop.view.FileExplorerActivity;
import com.velvatra.android.util.TypedMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnalysisViewTest {

    private final AnalysisCtrl ctrl = AnalysisCtrl.getInstance();

    @Before
    public void clean() {
        // Without this, a result cached by an earlier test for the same path would be reused
        // instead of a fresh run.
        ctrl.clearResult();
    }

    /**
     * Arguments come in name and size pairs. An odd count throws on the missing size. Names with
     * slashes get their parent folders. setLength gives each file its exact size without writing
     * data, and Number accepts both int and long sizes.
     */
    public static File folder(String name, Object... filesAndSizes) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), name);
        dir.mkdirs();
        for (int i = 0; i < filesAndSizes.length; i += 2) {
            File file = new File(dir, (String) filesAndSizes[i]);
            file.getParentFile().mkdirs();
            try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                out.setLength(((Number) filesAndSizes[i + 1]).longValue());
            }
        }
        return dir;
    }

    /**
     * The analysed folder goes in the "path" extra, not in the URL.
     */
    public static ActivityController<FileExplorerActivity> launch(String path) {
        Intent intent = new Intent(Intent.ACTION_MAIN, Uri.parse("analysis://"))
                .putExtra("path", path).putExtra("openFrom", "test");
        return Robolectric.buildActivity(FileExplorerActivity.class, intent).setup();
    }

    /**
     * The wait gives up after 250 rounds of 20 ms, about 5 seconds. Idling each round delivers
     * results posted back to the main thread. The final assertion turns a hang into a failure.
     */
    public static void waitFinished() throws InterruptedException {
        for (int i = 0; i < 250 && !AnalysisCtrl.getInstance().isFinished(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(AnalysisCtrl.getInstance().isFinished());
    }

    public static List<String> cards(FileExplorerActivity activity) {
        return rows((RecyclerView) activity.findViewById(R.id.recyclerview));
    }

    /** Lays the list out and answers its rows as "name: info". */
    public static List<String> rows(RecyclerView list) {
        int exactly = View.MeasureSpec.EXACTLY;
        // A fixed 480x2000 exact size makes every call lay out the same children. Rows below 2000
        // pixels are not read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, exactly), View.MeasureSpec.makeMeasureSpec(2000, exactly));
        list.layout(0, 0, 480, 2000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            texts.add(((TextView) row.findViewById(R.id.item_name)).getText() + ": " + ((TextView) row.findViewById(R.id.item_info)).getText());
        }
        return texts;
    }

    public static String text(FileExplorerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void analysesAFolderThenReopensTheCache() throws Exception {
        // Seven files, one of them exactly 11 MiB, spread over every category card.
        File dir = folder("Analysed", "a.jpg", 3000, "b.PNG", 1000, "sub/c.mp4", 5000, "sub/d.mp3", 700,
                "e.pdf", 200, "f.apk", 400, "big.bin", 11 * 1024 * 1024);
        FileExplorerActivity activity = launch(dir.getPath()).get();
        assertEquals("Folder analysis", text(activity, R.id.tv_title));
        assertEquals(dir.getPath(), text(activity, R.id.analysis_loading_popview_txt_path));
        waitFinished();
        RecyclerView steps = (RecyclerView) activity.findViewById(R.id.analysis_loading_popview_lst);
        steps.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        steps.layout(0, 0, 480, 2000);
        // Seven finished step rows, each showing its done mark, and a hidden spinner show the run
        // has completed.
        assertEquals(7, steps.getChildCount());
        for (int i = 0; i < steps.getChildCount(); i++) {
            assertEquals(View.VISIBLE, steps.getChildAt(i).findViewById(R.id.analysis_loading_popview_item_img_finished).getVisibility());
        }
        assertEquals(View.GONE, activity.findViewById(R.id.analysis_loading_popview_rlt_loading).getVisibility());
        // The total is 11534336 + 10300 bytes, which is 11.0098 MiB, shown as "11.01 MB". Images:
        // a.jpg and the upper-case b.PNG give 4000 bytes, shown as "3.91 KB".
        List<String> expected = Arrays.asList("All files: 7 files, 11.01 MB", "Large files: 1 file, 11.00 MB",
                "Images: 2 files, 3.91 KB", "Videos: 1 file, 4.88 KB", "Audio: 1 file, 700 B",
                "Documents: 1 file, 200 B", "APK files: 1 file, 400 B");
        assertEquals(expected, cards(activity));

        // The same path again, after another page: the cache, no new run.
        List<?> results = ctrl.getResults();
        activity.openFolder(dir.getPath());
        TypedMap args = new TypedMap();
        args.put("path", dir.getPath());
        activity.openPage("analysis://", args);
        // The same list instance shows the cache was reused rather than recomputed.
        assertSame(results, ctrl.getResults());
        assertEquals(expected, cards(activity));

        // Another path: a new run; an empty folder ends too.
        String emptyPath = folder("Empty").getPath();
        ActivityController<FileExplorerActivity> empty = launch(emptyPath);
        // A new path replaces the controller's path as soon as the page launches.
        assertEquals(emptyPath, ctrl.getPath());
        waitFinished();
        assertEquals("All files: 0 files, 0 B", cards(empty.get()).get(0));

        // Leaving the launcher drops a finished local result.
        empty.get().finish();
        // The activity must be finishing before destroy for the finished result to be dropped.
        empty.pause().stop().destroy();
        assertNull(ctrl.getPath());
    }

    @Test
    public void popupSwitchesThePath() throws Exception {
        File dir = folder("Music", "song.mp3", 100);
        FileExplorerActivity activity = launch(dir.getPath()).get();
        waitFinished();

        activity.findViewById(R.id.ll_analysis_catgory_content).performClick();
        // The category popup dims the window to half alpha. Choosing an item restores full alpha.
        assertEquals(0.5f, activity.getWindow().getAttributes().alpha, 0.001f);
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.listview);
        assertTrue(((android.widget.Checkable) list.getAdapter().getView(0, null, list)).isChecked());

        // Item 1 switches to the storage root and starts a new run.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0.001f);
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), ctrl.getPath());
        waitFinished();
        assertEquals("Internal storage analysis", text(activity, R.id.tv_analysis_catgory));
        assertEquals("Audio: 1 file, 100 B", cards(activity).get(4));
    }

    @Test
    public void appPageButtonStartsTheAnalysisAndTheSceneIsTold() throws Exception {
        File dir = folder("Apps", "one.apk", 1000, "two.apk", 24, "note.txt", 5);
        FileExplorerActivity activity = Robolectric.buildActivity(FileExplorerActivity.class,
                new Intent(Intent.ACTION_MAIN, Uri.parse("app://user"))).setup().get();
        activity.findViewById(R.id.address_bar_analysis_btn).performClick();
        assertTrue(activity.getCurrentView() instanceof AnalysisView);
        assertEquals("app://user", ctrl.getPath());
        assertEquals("App analysis", text(activity, R.id.tv_title));
        waitFinished();
        // Only the two apk files count here: 1000 + 24 = 1024 bytes, shown as "1.00 KB".
        assertEquals(Arrays.asList("APK files: 2 files, 1.00 KB"), cards(activity));

        List<String> told = new ArrayList<>();
        TypedMap extras = new TypedMap();
        extras.put("path", dir.getPath());
        // A callback passed in the "scene" extra receives the analysed path once the run ends.
        extras.put("scene", (AnalysisCallback) told::add);
        activity.openPage("analysis://", extras);
        waitFinished();
        assertEquals(Arrays.asList(dir.getPath()), told);
    }
}
