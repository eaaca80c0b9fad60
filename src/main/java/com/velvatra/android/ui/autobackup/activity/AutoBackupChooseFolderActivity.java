/*
 * Shows the chooser page named by the intent's mode and passes chooser state across stops. Modes 3
 * and 4 get a FolderChooserActivityView. Any other mode, including a missing one read as 0, gets a
 * FolderChooserView, which opens the saved folder, else the intent's data, else the first storage
 * root. The page must implement ChooserPage and ChooserStateSaver, because onCreate and onStop
 * cast it to both.
 */
package com.velvatra.android.ui.autobackup.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.velvatra.android.util.AppCategoryUtil;
import com.velvatra.android.view.BaseView;
import com.velvatra.android.view.ChooserPage;
import com.velvatra.android.view.FolderChooserActivityView;
import com.velvatra.android.view.FolderChooserView;
import com.velvatra.fs.FileInfo;
import com.velvatra.fs.FilePath;

/**
 * Picks the folders of an auto backup. The intent's "mode" names the chooser: 1 photo, 2 video,
 * 5 file browse the folders from the intent's data (else the storage); 3 / 4 list the folders
 * holding pictures / videos.
 */
public class AutoBackupChooseFolderActivity extends AppCompatActivity {

  public static final String EXTRA_MODE = "mode";

  private BaseView page;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    int mode = getIntent().getIntExtra(EXTRA_MODE, 0);
    if (mode == 3 || mode == 4) {
      page = new FolderChooserActivityView(this, mode);
    } else {
      // the folder left by a stopped chooser comes back with its mode
      ChooserState state = ChooserState.getInstance();
      FileInfo folder = state.folder;
      page = new FolderChooserView(this, mode);
      // Cleared right after it is read, so the saved folder is used only once.
      state.folder = null;
      String path = getIntent().getDataString();
      page.open(folder != null ? folder
          : new FilePath(path != null ? path : AppCategoryUtil.getStoragePaths().get(0)), null);
    }
    setContentView(page.getContentView());
    ((ChooserPage) page).onReady();
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    // The shared state is cleared on restart because this activity's page is still alive and holds
    // its own folder.
    ChooserState.getInstance().mode = 0;
    ChooserState.getInstance().folder = null;
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Saves only when the stop is not a finish, so a chooser closed for good leaves nothing behind
    // to restore.
    if (!isFinishing()) {
      ((ChooserStateSaver) page).saveState(ChooserState.getInstance());
    }
  }
}
