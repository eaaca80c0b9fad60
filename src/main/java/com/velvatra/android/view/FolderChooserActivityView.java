/*
 * Runs an activity page for choosing folders that hold pictures or videos, and hands nearly all of
 * its behaviour to a ChooserMode picked by the mode number given to the constructor. The
 * constructor wires the add button, hides the address bar and installs the folder-only filter
 * shared with FolderChooserView. Only then does switchMode create the handler and call onEnter and
 * refresh on it. The grid callbacks forward to that handler: bind, select, items loaded or
 * changed, visibility and header. Selection is capped at five folders. The two nested modes differ
 * only in their start path, the number passed to addSelected and bindFolders, and the folder test
 * used by accept.
 */
package com.velvatra.android.view;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.file.explorer.es.manager.cleaner.R;
import com.velvatra.android.ui.addressbar.AddressBarStyle;
import com.velvatra.android.ui.autobackup.activity.ChooserState;
import com.velvatra.android.ui.autobackup.activity.ChooserStateSaver;
import com.velvatra.android.util.ItemFilter;
import com.velvatra.android.util.MediaFolderUtil;
import com.velvatra.fs.FileInfo;

import analysis.CategoryChooserMode;
import analysis.ChooserMode;

import java.util.List;

public class FolderChooserActivityView extends BaseActivityView
    implements ChooserStateSaver, ChooserPage {

  private final TextView addButton;
  /**
   * Set once by switchMode during construction and never replaced afterwards; callbacks that run
   * before that assignment find it null, which is why several of them check for null.
   */
  private ChooserMode modeHandler;

  public FolderChooserActivityView(Activity activity,
      int mode) {
    // Gets a fresh sorter from FolderChooserView.createSorter, so this page and FolderChooserView
    // order their items the same way.
    super(activity, FolderChooserView.createSorter(), null);
    addButton = (TextView) findView(R.id.btn_add);
    // Every tap on the add button goes straight to the current mode's onAdd; modes can reach the
    // same button through getAddButton.
    addButton.setOnClickListener(v -> onAddClick(v));
    hideAddressBar();
    setTextColor(ContextCompat.getColor(getContext(), R.color.window_txt_color_bcc));

    setFileFilter(FolderChooserView.createFileFilter());
    // Only 3 and 4 are accepted, so constructing with any other number, such as 1, throws
    // IllegalArgumentException from switchMode.
    switchMode(mode);
    setOnItemsChangedListener(list -> onItemsChanged(list));
  }

  private void onAddClick(View v) {
    modeHandler.onAdd();
  }

  /**
   * The handler first takes in the new item list and only then refreshes, so refresh works from
   * the updated items.
   */
  private void onItemsChanged(List<FileInfo> items) {
    modeHandler.onItemsChanged(items);
    modeHandler.refresh();
  }

  private void hideAddressBar() {
    // GONE rather than INVISIBLE, so the bar also gives up its space in the layout.
    findView(R.id.address_bar).setVisibility(View.GONE);
    final AddressBarStyle.DrawableRes drawableRes = new AddressBarStyle.DrawableRes();
    drawableRes.background = getContext().getResources().getDrawable(R.color.transparent);
    drawableRes.pressedBackground =  getContext().getResources().getDrawable(R.drawable.main_addressbar_address_bg_click_02);
    drawableRes.textColorRes = R.color.window_addressbar_text;
    drawableRes.bold = false;
    drawableRes.padding = 0;
    drawableRes.arrow = getContext().getResources().getDrawable(R.drawable.arrow_gray);
  }

  @Override
  protected void onBindItem(FeaturedGridViewWrapper.ItemViewHolder h, int position) {
    // Holders that are not FileViewHolder instances get no mode binding at all.
    if (modeHandler != null && h instanceof BaseView.FileViewHolder) {
      modeHandler.bindItem((BaseView.FileViewHolder) h, position);
    }
  }

  @Override
  protected void onSelectItem(FeaturedGridViewWrapper.ItemViewHolder h, int position, boolean checked) {
    // at most 5 folders can be chosen
    if (checked && modeHandler.isLimitReached(5)) {
      com.velvatra.android.ui.view.ToastUtil.show(getContext().getString(
          R.string.auto_backup_up_to_n_folders, 5));
      return;
    }
    // A rejected check returns before both handleItem and the base call, so nothing about the
    // selection changes; unchecking is never limited, so with five folders chosen a sixth check
    // shows the toast while unchecking one goes through.
    modeHandler.handleItem(h, position);
    super.onSelectItem(h, position, checked);
  }

  @Override
  public void setVisible(boolean value) {
    // The base visibility change runs first, so the handler's refresh sees the view in its new
    // state.
    super.setVisible(value);
    if (modeHandler != null) {
      modeHandler.refresh();
    }
  }

  @Override
  public void onReady() {
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public TextView getAddButton() {
    return addButton;
  }

  private void switchMode(int mode) {
    // Each accepted mode follows the same order: build the handler, call onEnter so it opens its
    // start path, then refresh.
    switch (mode) {
      case 3: {
        modeHandler = new PictureFolderMode(this);
        modeHandler.onEnter();
        modeHandler.refresh();
        break;
      }
      case 4: {
        modeHandler = new VideoFolderMode(this);
        modeHandler.onEnter();
        modeHandler.refresh();
        break;
      }
      default:
        throw new IllegalArgumentException("wrong mode=" + mode);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onItemsLoaded(List<FileInfo> infos) {
    // The base list is updated before the handler binds the loaded folders.
    super.onItemsLoaded(infos);
    if (modeHandler != null) {
      modeHandler.loadFolders(infos);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void initHeader() {
    if (modeHandler != null) {
      // The handler binds the header before the base initialisation runs; headerView is cast to
      // TextView, so it must be one.
      modeHandler.bindHeader((TextView) headerView);
    }

    super.initHeader();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean hasPendingChanges() {
    if (modeHandler != null) {
      return modeHandler.hasPendingChanges();
    }
    return false;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void saveState(ChooserState state) {
    // Only the handler writes into the state here; this page does not set state.mode or
    // state.folder itself.
    modeHandler.saveState(state);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected int getLayoutResId() {
    return R.layout.activity_auto_backup_choose_folder;
  }

  /**
   * Mode for choosing a folder which contains pictures
   *
   */
  public static class PictureFolderMode extends CategoryChooserMode
      implements ItemFilter {

    /**
     * The owning page, used to reset the view and to set the activity title.
     */
    private FolderChooserActivityView parent;

    public PictureFolderMode(FolderChooserActivityView parent) {
      super(parent);
      this.parent = parent;
      // Setting the title in the constructor means it is applied as soon as the mode is created,
      // before onEnter runs.
      parent.getActivity().setTitle(R.string.auto_backup_choose_folder);
    }

    @Override
    public void onEnter() {
      // The view is reset before the start path opens, so nothing left from earlier stays in the
      // list.
      parent.resetView();
      openPath("pic://");
    }

    @Override
    public void onAdd() {
      // Uses the same number, 1, that loadFolders passes to bindFolders, keeping adding and
      // binding in the same category.
      addSelected(1);
    }

    @Override
    public void loadFolders(List<FileInfo> folders) {
      bindFolders(folders, 1);
    }

    @Override
    protected void decorate(FileInfo info) {
      // Stores a thumbnail under the "thumb-file" extra, passing this mode as the ItemFilter so
      // createThumbnail can apply accept.
      info.putExtra("thumb-file", BaseActivityView.createThumbnail(info, this));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean accept(Object o) {
      // The argument is cast to FileInfo, so any other object type raises ClassCastException.
      return isPictureFile((FileInfo) o);
    }

    public boolean isPictureFile(FileInfo info) {
      return MediaFolderUtil.isPictureFolder(info);
    }
  }

  /**
   * Mode for choosing a folder which contains videos
   *
   */
  public static class VideoFolderMode extends CategoryChooserMode
      implements ItemFilter {

    private FolderChooserActivityView parent;

    public VideoFolderMode(FolderChooserActivityView parent) {
      super(parent);
      this.parent = parent;
      parent.getActivity().setTitle(R.string.auto_backup_choose_folder);
    }

    @Override
    public void onEnter() {
      parent.resetView();
      openPath("video://");
    }

    @Override
    public void onAdd() {
      // Uses 2, the same number that loadFolders passes to bindFolders.
      addSelected(2);
    }

    @Override
    public void loadFolders(List<FileInfo> folders) {
      bindFolders(folders, 2);
    }

    @Override
    protected void decorate(FileInfo info) {
      info.putExtra("thumb-file", BaseActivityView.createThumbnail(info, this));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean accept(Object o) {
      // Casts to FileInfo and asks MediaFolderUtil whether the entry is a video folder.
      return isVideoFile((FileInfo) o);
    }

    public boolean isVideoFile(FileInfo info) {
      return MediaFolderUtil.isVideoFolder(info);
    }
  }
}
