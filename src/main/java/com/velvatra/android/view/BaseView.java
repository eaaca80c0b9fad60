/*
 * Builds one explorer page around the grid it inherits: the constructor inflates the layout and
 * attaches the grid, open sets the views up once and then loads a path, and navigateTo, navigateUp
 * and refresh reload through the same loadArguments. A local path is read on the calling thread
 * with listFiles, while an app category is loaded on a worker thread and handed back through the
 * main-looper handler. currentPath, currentFile and currentFiles hold the page's state between
 * calls, and the callback hears of each opened path. Subclasses override loadFiles and the empty
 * hooks to show other kinds of pages.
 */
package com.velvatra.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.file.explorer.es.manager.cleaner.R;
import com.velvatra.android.pop.view.FileExplorerActivity;
import com.velvatra.android.ui.drag.DragItem;
import com.velvatra.android.ui.fastscroller.vertical.VerticalRecyclerViewFastScroller;
import com.velvatra.android.ui.theme.ThemeManager;
import com.velvatra.android.ui.view.ToastUtil;
import com.velvatra.android.util.AppCategoryUtil;
import com.velvatra.android.util.TypedMap;
import com.velvatra.fs.FileInfo;
import com.velvatra.fs.FilePath;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import analysis.AppListLoader;
import analysis.LoadResult;
import analysis.PageHost;

/**
 * A page of the explorer: the view of one path, shown by the host activity. The base page lists the
 * entries of a local folder in its grid; each kind of page overrides what it shows.
 */
public class BaseView extends FeaturedGridViewWrapper {

    /**
     * Told by a page when it has opened a path.
     */
    public interface PageCallback {
        void onPageOpened(BaseView page);
    }

    public static class FileViewHolder extends ItemViewHolder {
        public ImageView icon;
        public TextView name;
        public TextView info;

        public FileViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.item_icon);
            name = itemView.findViewById(R.id.item_name);
            info = itemView.findViewById(R.id.item_info);
        }
    }

    protected Activity activity;
    protected Context hostContext;
    protected PageHost pageHost;
    protected PageCallback callback;
    protected View contentView;
    /**
     * Bound to the main looper so that results from the loadApps worker thread are applied on the
     * UI thread, where the adapter and views must be touched.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    protected String currentPath;
    /**
     * loadArguments always sets this equal to currentPath; getCurrentFolder builds a new FilePath
     * from it on each call.
     */
    protected String currentFolder;
    protected FileInfo currentFile;
    protected List<FileInfo> currentFiles = new ArrayList<>();
    protected FileInfo rootFolder;
    protected View emptyView;
    protected ImageView emptyImage;
    protected View headerView;
    protected VerticalRecyclerViewFastScroller fastScroller;
    protected String keyword;
    protected boolean selectionMode;
    /**
     * Keyed by FileInfo, whose equality is by path alone, and emptied whenever uncheckAll drops
     * all checks.
     */
    protected final Map<FileInfo, DragItem> dragItems = new HashMap<>();
    private boolean swipeEnabled = true;
    /**
     * Makes open run the view setup only on its first call.
     */
    private boolean initialized;
    private int viewMode;

    public BaseView(Context context, PageHost pageHost, PageCallback callback) {
        this.hostContext = context;
        // Stays null when the page is built from a context that is not an activity; a tap on a
        // file then opens nothing.
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.pageHost = pageHost;
        this.callback = callback;
        // No parent is given to the inflater, so the host must place getContentView in its own
        // layout.
        contentView = LayoutInflater.from(context).inflate(getLayoutResId(), null);
        headerView = contentView.findViewById(R.id.content_header);
        attachGrid(contentView.findViewById(R.id.content_grid), context);
        // Reached only while multi-select is off: a folder reloads this same page in place, and a
        // file is handed to FileExplorerActivity only when the host is one.
        itemClickListener = new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                FileInfo item = getItem(position);
                if (item.getType().isDirectory()) {
                    navigateTo(item.getPath());
                } else if (activity instanceof FileExplorerActivity) {
                    ((FileExplorerActivity) activity).openFile(item.getName(), item.getPath());
                }
            }
        };
    }

    /**
     * Shows the page for a path: the views are set up the first time, then the path and its extras
     * are loaded.
     */
    public void open(FileInfo file, TypedMap args) {
        if (!initialized) {
            initialized = true;
            initViews();
            initEmptyView();
            initHeader();
        }
        // These run on every open, so the toolbar and the data follow the new path even when the
        // views already exist.
        onSetupToolbar();
        loadArguments(file, args);
        if (callback != null) {
            callback.onPageOpened(this);
        }
    }

    protected int getLayoutResId() {
        return R.layout.page_grid;
    }

    protected void initViews() {
    }

    protected void initHeader() {
    }

    /**
     * Sets the header up again for the page's current path.
     */
    public void refreshHeader() {
        initHeader();
    }

    protected void onSetupToolbar() {
    }

    protected void initEmptyView() {
        emptyView = findView(android.R.id.empty);
    }

    protected void showEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    protected void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the entries of the given path into the grid; an app category is loaded off the main thread.
     */
    protected void loadArguments(FileInfo file, TypedMap args) {
        currentFile = file;
        // currentPath is set before any load starts, so that an app load begun here is the one
        // whose result loadApps accepts.
        currentPath = file == null ? null : file.getPath();
        currentFolder = currentPath;
        if (AppCategoryUtil.isAppPath(currentPath)) {
            loadApps(currentPath);
            return;
        }
        List<FileInfo> files = loadFiles(currentPath);
        onItemsLoaded(files);
        // A local load has nothing to report, so a fresh LoadResult is passed.
        onFilesLoaded(new LoadResult(), files);
    }

    /**
     * A result that comes after the page has moved to another path is dropped.
     */
    private void loadApps(final String path) {
        // The grid is cleared first so the previous path's entries don't stay on screen while the
        // worker runs, and the empty view is hidden so the empty message does not show before the
        // result arrives.
        clearItems();
        if (emptyView instanceof TextView) {
            ((TextView) emptyView).setText(R.string.folder_empty);
        }
        hideEmptyView();
        new Thread(() -> {
            LoadResult result = new LoadResult();
            // Runs on the new thread, as does pageHost.arrange below, so neither may touch views.
            List<FileInfo> files = AppListLoader.load(hostContext, path, result);
            if (pageHost != null) {
                pageHost.arrange(files);
            }
            handler.post(() -> {
                // Opening path A and then B before A's apps arrive leaves currentPath at B, so A's
                // list is dropped and never replaces B's.
                if (path.equals(currentPath)) {
                    onFilesUpdated(files);
                    onFilesLoaded(result, files);
                }
            });
        }).start();
    }

    /**
     * Called after a load, once the entries are shown.
     */
    protected void onFilesLoaded(LoadResult result, List<FileInfo> files) {
    }

    protected List<FileInfo> loadFiles(String path) {
        List<FileInfo> files = new ArrayList<>();
        // A path that isn't local and a folder listFiles can't read both give an empty list, which
        // onDataLoaded then shows as the empty view.
        File[] children = AppCategoryUtil.isLocalPath(path) ? new File(path).listFiles() : null;
        if (children != null) {
            for (File child : children) {
                files.add(new FileInfo(child));
            }
        }
        if (pageHost != null) {
            pageHost.arrange(files);
        }
        return files;
    }

    public void onItemsLoaded(List<FileInfo> files) {
        // Keeps the unfiltered list; setItems may drop entries the file filter rejects, so
        // currentFiles can be longer than the grid.
        currentFiles = files;
        setItems(files);
        onDataLoaded();
    }

    public void onFilesUpdated(List<FileInfo> files) {
        onItemsLoaded(files);
    }

    public void onDataLoaded() {
        // Counts the filtered grid, so a folder whose entries are all filtered out also shows the
        // empty view.
        if (getCount() == 0) {
            showEmptyView();
        } else {
            hideEmptyView();
        }
    }

    @Override
    protected ItemViewHolder onCreateItemHolder(ViewGroup parent) {
        return new FileViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.page_grid_item, parent, false));
    }

    @Override
    protected void bindItemView(ItemViewHolder holder, int position) {
        super.bindItemView(holder, position);
        // The background is chosen again on every bind, so a recycled row never keeps the pressed
        // color of an entry it showed before.
        holder.contentView.setBackground(isChecked(position) ? new ColorDrawable(ThemeManager.getInstance()
                .getColor(R.color.window_bg_press_color)) : ThemeManager.getInstance().getDrawable(R.drawable.background_content_grid));
        if (holder instanceof FileViewHolder) {
            FileViewHolder h = (FileViewHolder) holder;
            FileInfo item = getItem(position);
            h.name.setText(item.getName());
            // 0 means no color was set, and the layout's own text color is left in place.
            if (textColor != 0) {
                h.name.setTextColor(textColor);
            }
            h.icon.setImageResource(item.getType().isDirectory() ? R.drawable.icon_folder : R.drawable.icon_file);
        }
    }

    protected GridLayoutManager createClassifyLayoutManager() {
        // Four columns; attachGrid does not use this and sets one column.
        return new GridLayoutManager(hostContext, 4);
    }

    public void navigateTo(String path) {
        // Passes no extras; FilePath gives a local file path its file type and treats any other
        // path as a folder.
        loadArguments(new FilePath(path), null);
        if (callback != null) {
            callback.onPageOpened(this);
        }
    }

    @Override
    public void uncheckAll() {
        super.uncheckAll();
        // Drag items follow the checks, so they are dropped together.
        dragItems.clear();
    }

    /**
     * Goes to the parent of a local folder; answers the folder it went to, or null at a storage root
     * or outside local storage.
     */
    public FileInfo navigateUp() {
        // Returns null without navigating at a storage root or outside local storage.
        if (!AppCategoryUtil.isLocalPath(currentPath) || AppCategoryUtil.isStorageRoot(currentPath)) {
            return null;
        }
        File parent = new File(currentPath).getParentFile();
        if (parent == null) {
            return null;
        }
        navigateTo(parent.getAbsolutePath());
        // navigateTo has replaced currentFile by now, so this is the parent just opened.
        return currentFile;
    }

    public void refresh(boolean force) {
        // Reloads the current entry without extras, through loadApps for an app path; before the
        // first open there is nothing to reload.
        if (currentFile != null) {
            loadArguments(currentFile, null);
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void resetState() {
        keyword = null;
        // clearSelection also turns multi-select off, not only the checks.
        clearSelection();
    }

    public void setSelectionMode(boolean enabled) {
        selectionMode = enabled;
        // setMultiSelect redraws every row, so the checkboxes appear or vanish at once.
        setMultiSelect(enabled);
        if (!enabled) {
            // Leaving selection mode drops all checks and drag items.
            uncheckAll();
        }
        onSelectionModeChanged(enabled);
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    public void onSelectionModeChanged(boolean isSelectionMode) {
    }

    public void setVisible(boolean value) {
        // Same as setSelectionMode in the grid, but leaves selectionMode and the hook untouched.
        setMultiSelect(value);
        if (!value) {
            uncheckAll();
        }
    }

    public List<FileInfo> getSelectedFiles() {
        return getCheckedItems();
    }

    public List<FileInfo> getAllFiles() {
        return getItems();
    }

    public int getCount() {
        return getItemCount();
    }

    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    public void setDisplayMode(int mode) {
    }

    public int getViewMode() {
        return viewMode;
    }

    public void onViewModeChanged(int mode) {
        viewMode = mode;
    }

    public void showMessage(int resId) {
        // A text empty view takes the message and is shown even over a non-empty grid; any other
        // empty view, or none, leads to a toast.
        if (emptyView instanceof TextView) {
            ((TextView) emptyView).setText(resId);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            ToastUtil.show(hostContext, resId, Toast.LENGTH_SHORT);
        }
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    public void setTouchListener(View.OnTouchListener listener) {
        contentView.setOnTouchListener(listener);
    }

    public String getUrl() {
        return currentPath;
    }

    public FileInfo getCurrentPath() {
        return currentFile;
    }

    public FileInfo getCurrentFolder() {
        // Null before any path is opened; otherwise a new FilePath on each call.
        return currentFolder == null ? null : new FilePath(currentFolder);
    }

    public FileInfo getRootFolder() {
        return rootFolder;
    }

    public View findView(int id) {
        return contentView.findViewById(id);
    }

    public View getContentView() {
        return contentView;
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        return hostContext;
    }

    public String getString(int resId) {
        return hostContext.getString(resId);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public void onFinish() {
    }

    protected void onHide() {
    }

    public void onPageSelected(int index) {
    }

    public void onConfigurationChanged(Configuration conf) {
        // Rebinds every row so colors and layout follow the new configuration.
        notifyDataChanged();
    }
}
