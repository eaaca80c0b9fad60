/*
 * Gives a folder chooser page its default behaviour; most hooks do nothing, so subclasses override
 * only what they need. The page's checked items drive the state. refresh enables Add,
 * isLimitReached and hasPendingChanges read their count, and save merges them into the stored
 * folder set for a type before finishing the activity.
 */
package analysis;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velvatra.android.ui.autobackup.AutoBackupSettings;
import com.velvatra.android.ui.autobackup.activity.ChooserState;
import com.velvatra.android.view.BaseView;
import com.velvatra.android.view.ChooserPage;
import com.velvatra.android.view.FeaturedGridViewWrapper;
import com.velvatra.fs.FileInfo;

import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * What a folder chooser page does in one mode. The folders it picks go to the auto-backup settings
 * of its type (1 photo, 2 video, 5 file).
 */
public class ChooserMode {

  protected final BaseView page;
  private final int type;

  public ChooserMode(BaseView page, int type) {
    this.page = page;
    this.type = type;
  }

  public void onEnter() {
  }

  /**
   * Add works while folders can be checked.
   */
  public void refresh() {
    ((ChooserPage) page).getAddButton().setEnabled(page.isMultiSelect());
  }

  public void onAdd() {
    // With nothing listed, no stored folder is removed and the checked ones are only added.
    save(type, Collections.<FileInfo>emptyList());
  }

  /**
   * Stores the checked folders for the type, drops the listed ones that are not checked, and
   * closes the chooser.
   */
  protected void save(int type, List<FileInfo> listed) {
    // Example: with stored {A, B}, listed [B, C] and checked [C], B is removed and C added, giving
    // {A, C}.
    Set<String> folders = AutoBackupSettings.getInstance().getFolders(type);
    for (FileInfo info : listed) {
      folders.remove(info.getPath());
    }
    for (FileInfo info : page.getCheckedItems()) {
      folders.add(info.getPath());
    }
    AutoBackupSettings.getInstance().setFolders(type, folders);
    page.getActivity().finish();
  }

  public void onItemsChanged(List<FileInfo> items) {
  }

  public void bindItem(BaseView.FileViewHolder holder, int position) {
  }

  public boolean handleItem(FeaturedGridViewWrapper.ItemViewHolder holder, int position) {
    return false;
  }

  public boolean isLimitReached(int max) {
    // With max 3, three checked items already count as reached.
    return page.getCheckedItems().size() >= max;
  }

  public void loadFolders(List<FileInfo> folders) {
  }

  public void bindHeader(TextView header) {
  }

  public boolean hasPendingChanges() {
    return !page.getCheckedItems().isEmpty();
  }

  public void saveState(ChooserState state) {
  }

  public void onVisibilityChanged(boolean visible) {
  }

  public boolean onItemClick(RecyclerView parent, View view, int position) {
    return false;
  }

  public boolean onItemSelect(RecyclerView parent, View view, int position, boolean checked, boolean fromView) {
    // Each selection change re-evaluates whether Add is enabled.
    refresh();
    return false;
  }
}
