/*
 * Opens the explorer on a real folder path and walks one navigation round trip. The path is a
 * plain URL with no scheme. The page shows the folder's entries in a grid, with the subfolder
 * first. Tapping a file hands it to another app through an ACTION_VIEW intent, or shows a toast
 * when none can handle it. Tapping the subfolder changes the page URL in place. Back returns to
 * the parent and resets the title to that path. The grid is measured and laid out by hand, because
 * view holders exist only for laid-out rows.
 */
package com.velvatra.android.pop.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.file.explorer.es.manager.cleaner.R;
import com.velvatra.android.view.BaseView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FileExplorerActivityTest {

    @Test
    public void opensAFolderPageThenGoesInAndBackUp() throws Exception {
        File root = new File(Environment.getExternalStorageDirectory(), "docs");
        // One empty subfolder and one empty text file give exactly two entries.
        new File(root, "b_sub").mkdirs();
        new File(root, "a.txt").createNewFile();
        FileExplorerActivity activity = Robolectric.buildActivity(FileExplorerActivity.class,
                new Intent(Intent.ACTION_MAIN, Uri.parse(root.getAbsolutePath()))).setup().get();
        BaseView page = activity.getCurrentView();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.content_grid);
        // Without a manual layout, findViewHolderForAdapterPosition returns null.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        assertEquals(2, page.getCount());
        assertEquals("b_sub", page.getItem(0).getName());
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        // The file goes out as text/plain behind a content: URI.
        assertEquals(Intent.ACTION_VIEW + " text/plain content", view.getAction() + " " + view.getType() + " " + view.getData().getScheme());
        // Started intents must now resolve to a registered activity. None is registered here, so
        // the same tap shows the no_app_to_open toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(activity.getString(R.string.no_app_to_open), ShadowToast.getTextOfLatestToast());

        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Idling lets the folder load finish before the URL and empty view are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new File(root, "b_sub").getAbsolutePath(), page.getUrl());
        assertTrue(activity.findViewById(android.R.id.empty).isShown());

        activity.onBackPressed();
        // Back stays on the same page object and only changes its URL.
        assertEquals(root.getAbsolutePath(), page.getUrl());
        assertEquals(root.getAbsolutePath(), activity.getTitle().toString());
    }
}
