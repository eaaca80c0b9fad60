/*
 * Robolectric tests for AutoBackupChooseFolderActivity, the folder chooser. Browse modes 1, 2 and
 * 5 walk external storage with an address bar of path segments. Modes 3 and 4 list folders holding
 * images or videos, with a five-folder cap. Each add is saved in AutoBackupSettings under an index
 * tied to the mode, and ChooserState holds a stopped chooser's mode and folder for the next
 * launch. makeTree() clears the "auto_backup" preferences and ChooserState, then writes a tree
 * where every file is the same 64x48 PNG whatever its extension. The helpers read rows from
 * content_grid after draining the main looper.
 */
package com.velvatra.android.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.file.explorer.es.manager.cleaner.R;
import com.velvatra.android.ui.autobackup.AutoBackupSettings;
import com.velvatra.android.ui.autobackup.activity.AutoBackupChooseFolderActivity;
import com.velvatra.android.ui.autobackup.activity.ChooserState;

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
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall screen makes every row a laid-out child of the RecyclerView, which rows() depends on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class FolderChooserTest {

    private File tree;

    @Before
    public void makeTree() throws Exception {
        // commit() is synchronous, so saved folders are gone before the activity reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("auto_backup", 0).edit().clear().commit();
        ChooserState.getInstance().mode = 0;
        ChooserState.getInstance().folder = null;
        tree = new File(Environment.getExternalStorageDirectory(), "tree");
        // The list mixes a hidden folder, a plain file at the tree root, an upper-case extension
        // (b.JPG) and a .txt name over PNG bytes. The tests can then show which entries each mode
        // lists: browse modes skip .hidden and note.txt, and mode 3 counts p2 but not docs.
        for (String name : new String[]{"p1/a.png", "p2/b.JPG", "p3/c.png", "p4/d.png", "p5/e.png", "p6/f.png",
                ".hidden/g.png", "movies/m.mp4", "docs/readme.txt", "note.txt"}) {
            File f = new File(tree, name);
            f.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(f)) {
                // Every file gets the same 64x48 PNG, so categoryModesListMediaFoldersUpToFive can
                // check that each thumbnail keeps the 4:3 ratio.
                Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private ActivityController<AutoBackupChooseFolderActivity> launch(int mode, String data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AutoBackupChooseFolderActivity.class)
                .putExtra(AutoBackupChooseFolderActivity.EXTRA_MODE, mode);
        if (data != null) {
            intent.setData(Uri.parse(data));
        }
        return Robolectric.buildActivity(AutoBackupChooseFolderActivity.class, intent).setup();
    }

    /**
     * Drains the looper first so pending list updates are laid out. Only attached children are
     * read, not every adapter item.
     */
    private static List<View> rows(Activity a) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView rv = a.findViewById(R.id.content_grid);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            rows.add(rv.getChildAt(i));
        }
        return rows;
    }

    private static List<String> names(Activity a) {
        List<String> names = new ArrayList<>();
        for (View row : rows(a)) {
            names.add(((TextView) row.findViewById(R.id.item_name)).getText().toString());
        }
        return names;
    }

    /**
     * An unknown name gives index -1, and get() throws.
     */
    private static View row(Activity a, String name) {
        return rows(a).get(names(a).indexOf(name));
    }

    private static List<String> segments(Activity a) {
        ViewGroup bar = a.findViewById(R.id.address_bar);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof TextView) {
                texts.add(((TextView) bar.getChildAt(i)).getText().toString());
            }
        }
        return texts;
    }

    /**
     * Segment i is taken as child 2i, so each segment is expected to be followed by a non-text
     * separator child; segments() skips those separators.
     */
    private void tapSegment(Activity a, int index) {
        ViewGroup bar = a.findViewById(R.id.address_bar);
        bar.getChildAt(index * 2).performClick();
    }

    private boolean checked(Activity a, String name) {
        return ((CheckBox) row(a, name).findViewById(R.id.item_check)).isChecked();
    }

    /**
     * A row counts as highlighted, that is selected, when its background is a ColorDrawable.
     */
    private List<String> lit(Activity a) {
        List<String> lit = new ArrayList<>();
        for (String name : names(a)) {
            if (row(a, name).getBackground() instanceof ColorDrawable) {
                lit.add(name);
            }
        }
        return lit;
    }

    private HashSet<String> paths(String... names) {
        HashSet<String> set = new HashSet<>();
        for (String name : names) {
            set.add(new File(tree, name).getAbsolutePath());
        }
        return set;
    }

    /**
     * Adding the choice must also finish the activity.
     */
    private void add(Activity a) {
        a.findViewById(R.id.btn_add).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void browseModesListFoldersNavigateAndStoreTheChoice() {
        // The root segment shows the external storage directory's own name.
        String storage = Environment.getExternalStorageDirectory().getName();
        List<String> treeFolders = Arrays.asList("docs", "movies", "p1", "p2", "p3", "p4", "p5", "p6");
        // The same walk runs for each browse mode, and each stores its result under its own mode
        // index.
        for (int mode : new int[]{1, 2, 5}) {
            Activity a = launch(mode, null).get();
            assertEquals(Arrays.asList("tree"), names(a));
            row(a, "tree").performClick();
            assertEquals(treeFolders, names(a));
            assertEquals(Arrays.asList(storage, "tree"), segments(a));
            // p1 holds only a file, so entering it lists nothing and adds a third segment. Tapping
            // segment 1 goes back to "tree".
            row(a, "p1").performClick();
            assertEquals(Arrays.asList(storage, "tree", "p1"), segments(a));
            assertTrue(names(a).isEmpty());
            tapSegment(a, 1);
            assertEquals(treeFolders, names(a));

            // A long-click starts selection and a plain click then adds to it, so both rows light
            // up and Add becomes enabled.
            row(a, "p2").performLongClick();
            row(a, "p3").performClick();
            assertEquals(Arrays.asList("p2", "p3"), lit(a));
            assertTrue(a.findViewById(R.id.btn_add).isEnabled());
            // Leaving the folder through the address bar drops the selection: Add is disabled, and
            // on return p2 is unchecked with nothing lit.
            tapSegment(a, 0);
            assertEquals(Arrays.asList("tree"), names(a));
            assertFalse(a.findViewById(R.id.btn_add).isEnabled());

            row(a, "tree").performClick();
            assertFalse(checked(a, "p2"));
            assertTrue(lit(a).isEmpty());
            row(a, "docs").performLongClick();
            row(a, "movies").performClick();
            assertEquals(Arrays.asList("docs", "movies"), lit(a));
            add(a);
            // The stored set holds absolute paths, as built by paths().
            assertEquals(paths("docs", "movies"), AutoBackupSettings.getInstance().getFolders(mode));
        }
    }

    @Test
    public void unsupportedPathOnlyShowsTheToast() {
        Activity a = launch(2, "pic://").get();
        assertEquals(a.getString(R.string.operation_not_supported_message), ShadowToast.getTextOfLatestToast());
        assertTrue(names(a).isEmpty());
        assertTrue(segments(a).isEmpty());
    }

    @Test
    public void categoryModesListMediaFoldersUpToFive() {
        Activity a = launch(3, null).get();
        assertEquals(a.getString(R.string.auto_backup_choose_folder), a.getTitle().toString());
        assertEquals(Arrays.asList("p1", "p2", "p3", "p4", "p5", "p6"), names(a));
        for (View row : rows(a)) {
            Bitmap thumb = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.item_icon)).getDrawable()).getBitmap();
            // Cross-multiplying checks the 64:48 ratio without division. For example, a 32x24
            // thumbnail gives 64 * 24 = 48 * 32 = 1536.
            assertEquals(64 * thumb.getHeight(), 48 * thumb.getWidth());
        }
        // The sixth click exceeds the cap, so it shows the "up to 5" toast and p6 stays unchecked.
        // Mode 3's choice is stored at index 1.
        for (String name : new String[]{"p1", "p2", "p3", "p4", "p5", "p6"}) {
            row(a, name).performClick();
        }
        assertEquals(a.getString(R.string.auto_backup_up_to_n_folders, 5), ShadowToast.getTextOfLatestToast());
        assertFalse(checked(a, "p6"));
        add(a);
        assertEquals(paths("p1", "p2", "p3", "p4", "p5"), AutoBackupSettings.getInstance().getFolders(1));

        // A relaunch shows the saved folders already checked. Unchecking p1 and checking p6 saves
        // p2 to p6.
        a = launch(3, null).get();
        assertTrue(checked(a, "p1") && checked(a, "p5") && !checked(a, "p6"));
        row(a, "p1").performClick();
        row(a, "p6").performClick();
        add(a);
        assertEquals(paths("p2", "p3", "p4", "p5", "p6"), AutoBackupSettings.getInstance().getFolders(1));

        // Mode 4 lists only the video folder and stores it at index 2.
        a = launch(4, null).get();
        assertEquals(Arrays.asList("movies"), names(a));
        row(a, "movies").performClick();
        add(a);
        assertEquals(paths("movies"), AutoBackupSettings.getInstance().getFolders(2));
    }

    @Test
    public void stoppedChooserComesBackOnceInItsModeAndFolder() {
        // Stopping a mode-2 chooser opened on the tree leaves mode 2 in ChooserState.
        launch(2, tree.getAbsolutePath()).pause().stop();
        assertEquals(2, ChooserState.getInstance().mode);

        // The next launch, though asked for mode 5, opens the tree folder in mode 2 and clears the
        // state to 0. Its choice is therefore saved under 2, and nothing under 5.
        Activity a = launch(5, null).get();
        assertEquals(0, ChooserState.getInstance().mode);
        row(a, "p1").performLongClick();
        add(a);
        assertEquals(paths("p1"), AutoBackupSettings.getInstance().getFolders(2));
        assertTrue(AutoBackupSettings.getInstance().getFolders(5).isEmpty());

        // A stop followed by restart and resume leaves nothing to restore, so the next mode-5
        // launch starts at the root and saves under 5.
        ActivityController<AutoBackupChooseFolderActivity> c = launch(1, tree.getAbsolutePath());
        c.pause().stop().restart().resume();
        row(c.get(), "docs").performLongClick();
        add(c.get());
        a = launch(5, null).get();
        assertEquals(Arrays.asList("tree"), names(a));
        row(a, "tree").performClick();
        row(a, "p3").performLongClick();
        add(a);
        assertEquals(paths("p3"), AutoBackupSettings.getInstance().getFolders(5));

        // Mode 7 is refused. With mode 6 left in ChooserState, a mode-1 launch is refused naming
        // mode 6, so the stored mode takes precedence. The state is reset afterwards.
        assertRefused(7, 7);
        ChooserState.getInstance().mode = 6;
        assertRefused(1, 6);
        ChooserState.getInstance().mode = 0;
    }

    /**
     * The launch must throw. The cause chain is walked down to the IllegalArgumentException, whose
     * message names the refused mode.
     */
    private void assertRefused(int launched, int mode) {
        try {
            launch(launched, null);
            fail();
        } catch (RuntimeException e) {
            Throwable t = e;
            while (!(t instanceof IllegalArgumentException)) {
                t = t.getCause();
            }
            assertEquals("wrong mode=" + mode, t.getMessage());
        }
    }
}
