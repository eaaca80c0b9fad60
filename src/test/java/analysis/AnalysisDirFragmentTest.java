/*
 * Robolectric checks of the folder drill-down fragment that opens from the first analysis result
 * card. They cover how rows show folder and file sizes, how the usage footer fills in, how the
 * address bar navigates up and down, how selection mode behaves, and how Back keeps the scroll
 * position. Folders are built and the analysis is run through AnalysisViewTest's static helpers.
 * The local helpers below lay the list out again before every read, so each assertion sees the
 * adapter's current state.
 */
package analysis;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.file.explorer.es.manager.cleaner.R;
import com.velvatra.android.pop.view.FileExplorerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static com.velvatra.android.view.AnalysisViewTest.cards;
import static com.velvatra.android.view.AnalysisViewTest.folder;
import static com.velvatra.android.view.AnalysisViewTest.launch;
import static com.velvatra.android.view.AnalysisViewTest.rows;
import static com.velvatra.android.view.AnalysisViewTest.text;
import static com.velvatra.android.view.AnalysisViewTest.waitFinished;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnalysisDirFragmentTest {

    private FileExplorerActivity activity;

    /**
     * Idling the main looper first lets posted fragment transactions and list updates run before
     * the list is looked up.
     */
    private RecyclerView list() {
        shadowOf(Looper.getMainLooper()).idle();
        return (RecyclerView) activity.findViewById(R.id.analysis_fragment_dir_grid_list);
    }

    /**
     * The position is a laid-out child index, not an adapter position. rows() forces a layout, so
     * these children exist.
     */
    private View row(int position) {
        rows(list());
        return list().getChildAt(position);
    }

    private boolean checked(int position) {
        return ((CheckBox) row(position).findViewById(R.id.item_check)).isChecked();
    }

    // The address bar's "/segments", after a tap on the one at index tap.
    private String address(int tap) {
        ViewGroup bar = (ViewGroup) activity.findViewById(R.id.address_bar);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof TextView) {
                // tap counts down over TextView children only. At -1 it never reaches zero, so
                // address(-1) only reads the bar. After a click, the method recurses to read the
                // bar as rebuilt.
                if (tap-- == 0) {
                    bar.getChildAt(i).performClick();
                    return address(-1);
                }
                names.append('/').append(((TextView) bar.getChildAt(i)).getText());
            }
        }
        return names.toString();
    }

    @Test
    public void browsesAResultCard() throws Exception {
        // Tree: a/b/x.jpg (2000), a/y.txt (300), z.mp3 (50). Folder a sums to 2300.
        activity = launch(folder("Nested", "a/b/x.jpg", 2000, "a/y.txt", 300, "z.mp3", 50).getPath()).get();
        waitFinished();
        cards(activity);
        ((RecyclerView) activity.findViewById(R.id.recyclerview)).getChildAt(0).performClick();

        // 2300 / 1024 = 2.246, shown as "2.25 KB". The larger folder is expected on top.
        List<String> top = Arrays.asList("a: 2.25 KB", "z.mp3: 50 B");
        assertEquals(top, rows(list()));
        AnalysisDirFragment fragment = (AnalysisDirFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Used is 2350 bytes: 2350 / 1024 = 2.295, shown as "2.29 KB". Total and free depend on
        // the device, so only their shape is checked.
        assertEquals("Used: 2.29 KB", text(activity, R.id.analysis_fragment_dir_grid_footer_used_tv));
        assertTrue(text(activity, R.id.analysis_fragment_dir_grid_footer_total_tv).matches("Total: .*B")
                && text(activity, R.id.analysis_fragment_dir_grid_footer_avail_tv).matches("Free: .*B"));
        assertEquals("/Nested", address(-1));
        // Row 1 is the file z.mp3, so a tap starts a viewer instead of navigating.
        row(1).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        // Inside a: b holds 2000 bytes, 2000 / 1024 = 1.953, shown as "1.95 KB".
        row(0).performClick();
        assertEquals(Arrays.asList("b: 1.95 KB", "y.txt: 300 B"), rows(list()));
        row(0).performClick();
        assertEquals(Arrays.asList("x.jpg: 1.95 KB"), rows(list()));
        // Tapping the segment for the current folder (index 2, "b") leaves the path unchanged.
        // Tapping index 0 then jumps two levels up.
        assertEquals("/Nested/a/b", address(2));
        assertEquals("/Nested", address(0));
        assertEquals(top, rows(list()));
        row(0).performClick();
        activity.onBackPressed();
        assertEquals(top, rows(list()));
        assertEquals("/Nested", address(-1));

        // A long press selects, a tap toggles, Back leaves selection; so does opening a folder.
        row(1).performLongClick();
        // Selection mode is active, so this tap toggles row 0 instead of opening folder a, and the
        // top rows stay.
        row(0).performClick();
        assertTrue(fragment.isSelectionMode());
        assertEquals(top, rows(list()));
        assertTrue(checked(0) && checked(1));
        activity.onBackPressed();
        assertFalse(fragment.isSelectionMode() || checked(1));
        assertEquals(View.GONE, row(1).findViewById(R.id.item_check).getVisibility());
        // Outside selection mode this tap opens a. A long press there then starts selection, which
        // the address-bar jump must end.
        row(0).performClick();
        row(1).performLongClick();
        address(0);
        assertFalse(fragment.isSelectionMode());
        assertEquals(top, rows(list()));

        // Back at the top level removes the fragment from the content container.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentById(android.R.id.content));
    }

    @Test
    public void backKeepsTheScrollPlace() throws Exception {
        // Thirty 1000-byte files f0..f58 fill slots 0..59. The copy fills slots 60..63 exactly,
        // adding a 5000-byte file "Mus" and Music/m.mp3 at 1500 bytes (1500 / 1024 = 1.46 KB).
        Object[] files = new Object[64];
        for (int i = 0; i < 60; i += 2) {
            files[i] = "f" + i;
            files[i + 1] = 1000;
        }
        System.arraycopy(new Object[] {"Mus", 5000, "Music/m.mp3", 1500}, 0, files, 60, 4);
        activity = launch(folder("Names", files).getPath()).get();
        waitFinished();
        cards(activity);
        ((RecyclerView) activity.findViewById(R.id.recyclerview)).getChildAt(0).performClick();
        rows(list());
        // A 60-pixel scroll leaves the first row partly off-screen. The recorded name plus top
        // offset therefore captures both the item and the pixel offset.
        list().scrollBy(0, 60);
        String before = rows(list()).get(0) + list().getChildAt(0).getTop();
        List<String> names = rows(list());
        // The names were captured before leaving the folder. They stay valid for returning only if
        // Back restores the same child order.
        row(names.indexOf("Music: 1.46 KB")).performClick();
        assertEquals("/Names/Music", address(-1));
        activity.onBackPressed();
        assertEquals(before, rows(list()).get(0) + list().getChildAt(0).getTop());
        row(names.indexOf("Music: 1.46 KB")).performClick();
        // Java evaluates left to right, so the rows inside Music are read before address(0) taps
        // the root segment. That proves the scroll place survives an address-bar jump as well as
        // Back.
        assertEquals("[m.mp3: 1.46 KB]/Names", rows(list()) + address(0));
        assertEquals(before, rows(list()).get(0) + list().getChildAt(0).getTop());
    }
}
