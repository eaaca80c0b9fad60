package com.velvatra.android.view;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.file.explorer.es.manager.cleaner.R;
import com.velvatra.android.pop.view.FileExplorerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import analysis.FinderManager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FinderPageTest {

    /**
     * Releases the FinderManager singleton before each launch, so isShowing starts from a fresh
     * state in every test.
     */
    private ActivityController<FileExplorerActivity> launch() {
        FinderManager.getInstance().release();
        return Robolectric.buildActivity(FileExplorerActivity.class,
                new Intent(Intent.ACTION_MAIN, Uri.parse("finder://"))).setup();
    }

    @Test
    public void floatingButtonShowsThenHidesTheFinder() {
        FileExplorerActivity activity = launch().get();
        assertTrue(activity.getCurrentView() instanceof FinderPage);

        activity.findViewById(R.id.finder_floating_button).performClick();
        assertTrue(FinderManager.getInstance().isShowing());
        assertNotNull(activity.findViewById(R.id.finder_input));

        activity.findViewById(R.id.finder_floating_button).performClick();
        assertFalse(FinderManager.getInstance().isShowing());
        assertNull(activity.findViewById(R.id.finder_input));
    }

    @Test
    public void pauseReleasesTheFinderAndItsRefreshStillEnablesSwiping() {
        ActivityController<FileExplorerActivity> controller = launch();
        FileExplorerActivity activity = controller.get();
        BaseView page = activity.getCurrentView();
        activity.findViewById(R.id.finder_floating_button).performClick();

        // Pausing alone hides the finder and removes its input view, without any click on the
        // button.
        controller.pause();
        assertFalse(FinderManager.getInstance().isShowing());
        assertNull(activity.findViewById(R.id.finder_input));

        controller.resume();
        // Swiping is switched off first, so the final assertion shows that the refresh triggered
        // by typing switched it back on.
        page.setSwipeEnabled(false);
        activity.findViewById(R.id.finder_floating_button).performClick();
        ((EditText) activity.findViewById(R.id.finder_input)).setText("report");
        assertTrue(page.isSwipeEnabled());
    }
}
