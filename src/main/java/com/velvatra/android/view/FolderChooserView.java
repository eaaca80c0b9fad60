/*
 * Runs a chooser page with an address bar whose behaviour for modes 1, 2 and 5 is handed to a
 * ChooserMode. The constructor restores a mode saved in the ChooserState singleton, clearing it so
 * it is used once, or else takes the mode it is given. It keeps the base click listener as a
 * fallback before registering itself for clicks, selection and item changes, so the mode handler
 * gets the first chance at each event and the fallback handles the rest. loadArguments records the
 * current folder and rebuilds the address bar segments, and saveState writes the mode and folder
 * back for the next construction to restore.
 */
package com.velvatra.android.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.file.explorer.es.manager.cleaner.R;
import com.velvatra.android.pop.esclasses.ESHorizontalScrollView;
import com.velvatra.android.ui.addressbar.AddressBarStyle;
import com.velvatra.android.ui.addressbar.AdvancedAddressBar;
import com.velvatra.android.ui.autobackup.activity.ChooserState;
import com.velvatra.android.ui.autobackup.activity.ChooserStateSaver;
import com.velvatra.android.ui.drag.DragItem;
import com.velvatra.android.ui.theme.ThemeManager;
import com.velvatra.android.util.AppCategoryUtil;
import com.velvatra.android.util.TypedMap;
import com.velvatra.fs.FileInfo;
import com.velvatra.fs.FileInfoFilter;

import analysis.ChooserMode;
import analysis.DefaultPageHost;
import analysis.DensityUtil;
import analysis.FileChooserMode;
import analysis.PageHost;
import analysis.PathResolver;
import analysis.PhotoChooserMode;
import analysis.VideoChooserMode;

import java.util.ArrayList;
import java.util.List;

public class FolderChooserView extends BaseView
    implements ChooserStateSaver,
               FeaturedGridViewWrapper.OnItemClickListener,
               FeaturedGridViewWrapper.OnItemSelectListener,
               FeaturedGridViewWrapper.OnItemsChangedListener<FileInfo>, ChooserPage {

  private final TextView addButton;
  private ChooserMode modeHandler;
  /**
   * The folder from the last loadArguments call that got past the unsupported-path check;
   * saveState hands it to ChooserState.
   */
  private FileInfo currentFolder;
  private TypedMap currentExtras;
  /**
   * Currently applied mode
   */
  private int mode;
  /**
   * Scrolled to its right end after each path load.
   */
  private ESHorizontalScrollView scrollView;
  private AdvancedAddressBar addressBar;
  /**
   * An intercepted listener which will be notified if current mode does
   * not handle click event
   */
  private final FeaturedGridViewWrapper.OnItemClickListener fallbackClickListener;

  /**
   * Shared with FolderChooserActivityView so both chooser pages sort alike.
   */
  static PageHost createSorter() {
    // Each call builds a new host, so the two chooser pages never share one instance.
    final DefaultPageHost host = new DefaultPageHost(true);
    host.setStable(true);
    return host;
  }

  static FileInfoFilter createFileFilter() {
    return new FileInfoFilter() {

      @Override
      public boolean accept(FileInfo aFile) {
        if (aFile.getType().isFile()) {
          return false;
        }
        // hidden entries are not offered
        if (aFile.getName().startsWith(".")) {
          return false;
        }
        return true;
      }
    };
  }

  public FolderChooserView(Context context, int mode) {
    super(context, createSorter(), null);
    // Set here, then overwritten by applyMode, which records whichever mode is actually applied.
    this.mode = mode;
    scrollView = (ESHorizontalScrollView) findView(R.id.scrollView);
    addButton = (TextView) findView(R.id.btn_add);
    addButton.setOnClickListener(v -> onAddClick(v));
    initAddressBar();
    setTextColor(ContextCompat.getColor(getContext(), R.color.window_txt_color_bcc));

    setFileFilter(createFileFilter());
    final ChooserState state = ChooserState.getInstance();
    // A mode of zero or less counts as nothing saved.
    if (state != null && state.mode > 0) {
      // restore the mode saved before, then consume it
      applyMode(state.mode);
      // Clearing it means a later construction falls back to its own argument instead of restoring
      // the same mode again.
      state.mode = 0;
    } else {
      applyMode(mode);
    }
    // Read before this view registers itself at the next lines, so it holds the listener set up
    // earlier rather than this view.
    fallbackClickListener = getOnItemClickListener();
    setOnItemsChangedListener(this);
    setOnItemClickListener(this);
    setOnItemSelectListener(this);
  }

  private void onAddClick(View v) {
    modeHandler.onAdd();
  }

  private void initAddressBar() {
    addressBar = (AdvancedAddressBar) findView(R.id.address_bar);
    final AddressBarStyle.DrawableRes drawableRes = new AddressBarStyle.DrawableRes();
    drawableRes.background = getContext().getResources().getDrawable(R.color.transparent);
    drawableRes.pressedBackground =  getContext().getResources().getDrawable(R.drawable.main_addressbar_address_bg_click_02);
    drawableRes.textColorRes = R.color.window_addressbar_text;
    drawableRes.bold = false;
    drawableRes.padding = 0;
    drawableRes.arrow = getContext().getResources().getDrawable(R.drawable.arrow_gray);
    addressBar.setDrawableRes(drawableRes);
  }

  @Override
  protected void onBindItem(FeaturedGridViewWrapper.ItemViewHolder h, int position) {
    if (modeHandler != null && h instanceof BaseView.FileViewHolder) {
      modeHandler.bindItem((BaseView.FileViewHolder) h, position);
    }
  }

  @Override
  protected void onItemViewClick(final FeaturedGridViewWrapper.ItemViewHolder holder,
      View view, final int position) {
    // A true result from handleItem means the mode consumed the tap and no default handling runs.
    if (modeHandler != null && modeHandler.handleItem(holder, position)) {
      return;
    }

    // A tap in multi-select adds or removes the item's DragItem. A checked item gets a DragItem
    // sized from its content view and the pressed background. An unchecked item loses both.
    if (multiSelect) {
      // The checkbox is flipped and the position toggled first, so isChecked below already reports
      // the new state.
      boolean checked = holder.checkBox.isChecked();
      holder.checkBox.setChecked(!checked);
      toggleChecked(position);
      if (isChecked(position)) {
        DragItem dragItem = new DragItem();
        dragItem.setSize(DensityUtil.measure(holder.contentView));
        dragItems.put(getItem(position), dragItem);
        holder.contentView.setBackgroundColor(ThemeManager.getInstance().getColor(R.color.window_bg_press_color));
      } else {
        dragItems.remove(getItem(position));
        holder.contentView.setBackgroundDrawable(ThemeManager.getInstance()
            .getDrawable(R.drawable.background_content_grid));
      }
    } else {
      // Outside multi-select the tap goes to the registered item click listener, if there is one.
      if (itemClickListener != null) {
        itemClickListener.onItemClick(recyclerView, holder.itemView, position);
      }
    }
  }

  @Override
  protected void loadArguments(FileInfo folder, TypedMap args) {
    // An unsupported path only shows a toast. Nothing is loaded, and currentFolder and
    // currentExtras keep their previous values. A null folder leaves the address bar as it is.
    if (folder != null && AppCategoryUtil.isUnsupportedPath(folder.getPath())) {
      com.velvatra.android.ui.view.ToastUtil.show(R.string.operation_not_supported_message);
      return;
    }
    // The base load runs before the address bar is rebuilt and the folder is recorded.
    super.loadArguments(folder, args);
    if (folder != null) {
      loadPath(folder.getPath());
    }
    // A null folder is still recorded, clearing currentFolder and currentExtras.
    currentFolder = folder;
    currentExtras = args;
  }

  /**
   * PathResolver fills two parallel lists, names for the segments shown and paths for navigation
   * by the same index, and the click listener is replaced on each load so it reads the lists of
   * the current path.
   */
  private void loadPath(final String path) {
    addressBar.setIsBroadMode(true);
    final ArrayList<String> paths = new ArrayList<String>();
    final ArrayList<String> names = new ArrayList<String>();
    PathResolver.resolve(getContext(), path, paths, names);
    // Posted so the scroll runs on a later pass of the UI message queue instead of during this
    // call.
    scrollView.post(new Runnable() {
      @Override
      public void run() {
        scrollView.fullScroll(View.FOCUS_RIGHT);
      }
    });
    addressBar.setOnAddressBarClickListener(new AdvancedAddressBar.OnAddressBarClickListener() {

      @Override
      public void onClick(View v, int idx, int count) {
        // A segment tap first leaves multi-select by unchecking everything and calling
        // setVisible(false).
        if (isMultiSelect()) {
          uncheckAll();
          setVisible(false);
        }

        // the last segment is the current folder
        if (idx < count - 1) {
          // With count 3, taps on idx 0 and 1 navigate and a tap on idx 2 does nothing.
          navigateTo(paths.get(idx));
        }
      }
    });
    String[] displayPaths = new String[names.size()];
    displayPaths = names.toArray(displayPaths);
    addressBar.setDisplayPaths(displayPaths);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected int getLayoutResId() {
    return R.layout.activity_auto_backup_choose_folder;
  }

  @Override
  public void setVisible(boolean value) {
    // The handler is told about the new visibility before it refreshes; there is no null check, so
    // the handler must already exist.
    super.setVisible(value);
    modeHandler.onVisibilityChanged(value);
    modeHandler.refresh();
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

  public void switchMode(int mode) {
    // Selection and items are cleared first, so the new mode starts from an empty list.
    clearSelection();
    clearItems();
    applyMode(mode);
  }

  private void applyMode(int mode) {
    this.mode = mode;
    // Maps 1 to PhotoChooserMode, 2 to VideoChooserMode and 5 to FileChooserMode; 3 and 4, the
    // folder modes of FolderChooserActivityView, throw here.
    switch (mode) {
      case 1: {
        modeHandler = new PhotoChooserMode(this);
        modeHandler.onEnter();
        modeHandler.refresh();
        break;
      }
      case 2: {
        modeHandler = new VideoChooserMode(this);
        modeHandler.onEnter();
        modeHandler.refresh();
        break;
      }
      case 5: {
        modeHandler = new FileChooserMode(this);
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

  public void setAddressBarVisible(boolean visible) {
    // GONE removes the bar from the layout rather than only hiding it.
    addressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onChanged(List<FileInfo> items) {
    // Same as the activity page's item-change handling, but guarded against a missing handler.
    if (modeHandler != null) {
      modeHandler.onItemsChanged(items);
      modeHandler.refresh();
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onItemClick(RecyclerView parent, View view, int position) {
    // The mode gets the click first; only an unhandled click reaches the listener captured in the
    // constructor.
    if (modeHandler.onItemClick(parent, view, position)) {
      return;
    }
    fallbackClickListener.onItemClick(parent, view, position);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean onItemSelect(RecyclerView parent, View view,
      int position, boolean checked, boolean fromView) {
    if (modeHandler != null) {
      // Without a handler the selection is reported as not handled.
      return modeHandler.onItemSelect(parent, view, position, checked, fromView);
    }
    return false;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void saveState(ChooserState state) {
    // The mode number and folder are stored for the chooser to restore. Only a mode above
    // zero is honoured.
    modeHandler.saveState(state);
    // These are assigned after the handler's save, so these values are the ones left in the state;
    // the constructor later reads the mode back and clears it.
    state.mode = this.mode;
    state.folder = this.currentFolder;
  }
}
