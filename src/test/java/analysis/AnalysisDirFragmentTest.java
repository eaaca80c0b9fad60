package analysis;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.file.explorer.es.manager.cleaner.R;
import com.velvatra.android.pop.app.analysis.AnalysisCtrl;
import com.velvatra.android.pop.view.FileExplorerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.velvatra.android.view.AnalysisViewTest.cards;
import static com.velvatra.android.view.AnalysisViewTest.folder;
import static com.velvatra.android.view.AnalysisViewTest.launch;
import static com.velvatra.android.view.AnalysisViewTest.rows;
import static com.velvatra.android.view.AnalysisViewTest.waitFinished;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnalysisDirFragmentTest {

    private FileExplorerActivity activity;

    private RecyclerView grid() {
        return (RecyclerView) activity.findViewById(R.id.analysis_fragment_dir_grid_list);
    }

    private List<String> rowsNow() {
        shadowOf(Looper.getMainLooper()).idle();
        return rows(grid());
    }

    private View row(int position) {
        rowsNow();
        return grid().getChildAt(position);
    }

    private List<View> segments() {
        List<View> list = new ArrayList<>();
        ViewGroup bar = (ViewGroup) activity.findViewById(R.id.address_bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof TextView) {
                list.add(bar.getChildAt(i));
            }
        }
        return list;
    }

    private String segmentNames() {
        StringBuilder names = new StringBuilder();
        for (View segment : segments()) {
            names.append('/').append(((TextView) segment).getText());
        }
        return names.toString();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void browsesAResultCard() throws Exception {
        AnalysisCtrl.getInstance().clearResult();
        File root = folder("Nested", "a/b/x.jpg", 2000, "a/y.txt", 300, "z.mp3", 50);
        activity = launch(root.getPath()).get();
        waitFinished();
        cards(activity);
        ((RecyclerView) activity.findViewById(R.id.recyclerview)).getChildAt(0).performClick();

        List<String> top = Arrays.asList("a: 2.25 KB", "z.mp3: 50 B");
        assertEquals(top, rowsNow());
        AnalysisDirFragment fragment = (AnalysisDirFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertEquals("Used: 2.29 KB", text(R.id.analysis_fragment_dir_grid_footer_used_tv));
        assertTrue(text(R.id.analysis_fragment_dir_grid_footer_total_tv).startsWith("Total: "));
        assertTrue(text(R.id.analysis_fragment_dir_grid_footer_avail_tv).startsWith("Free: "));
        assertEquals("Files/Folders", text(R.id.info3));
        assertEquals("/Nested", segmentNames());

        row(0).performClick();
        assertEquals(Arrays.asList("b: 1.95 KB", "y.txt: 300 B"), rowsNow());
        row(0).performClick();
        assertEquals(Arrays.asList("x.jpg: 1.95 KB"), rowsNow());
        assertEquals("/Nested/a/b", segmentNames());
        segments().get(2).performClick();
        assertEquals("/Nested/a/b", segmentNames());
        segments().get(0).performClick();
        assertEquals(top, rowsNow());
        assertEquals("/Nested", segmentNames());

        row(0).performClick();
        activity.onBackPressed();
        assertEquals(top, rowsNow());
        assertEquals("/Nested", segmentNames());

        // Selection: a long press selects, a tap toggles, Back leaves it.
        row(1).performLongClick();
        assertTrue(fragment.isSelectionMode());
        row(0).performClick();
        assertEquals(top, rowsNow());
        assertTrue(((CheckBox) row(0).findViewById(R.id.item_check)).isChecked());
        assertTrue(((CheckBox) row(1).findViewById(R.id.item_check)).isChecked());
        activity.onBackPressed();
        assertFalse(fragment.isSelectionMode());
        assertFalse(((CheckBox) row(1).findViewById(R.id.item_check)).isChecked());
        assertEquals(View.GONE, row(1).findViewById(R.id.item_check).getVisibility());

        // Opening a folder by the address bar also leaves selection mode.
        row(0).performClick();
        row(1).performLongClick();
        segments().get(0).performClick();
        assertFalse(fragment.isSelectionMode());
        assertEquals(top, rowsNow());

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentById(android.R.id.content));
    }
}
