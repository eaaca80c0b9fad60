/*
 * Turns the explorer's grid page into a pick list for an activity: multi-select is on from the
 * start, and a tap goes to the check toggle rather than opening the entry. Photo and video paths
 * list the folders MediaFolderUtil finds instead of a folder's entries, and createThumbnail picks
 * the file that stands for such a folder.
 */
package com.velvatra.android.view;

import android.app.Activity;
import android.view.View;

import com.velvatra.android.util.AppCategoryUtil;
import com.velvatra.android.util.ItemFilter;
import com.velvatra.android.util.MediaFolderUtil;
import com.velvatra.fs.FileInfo;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import analysis.PageHost;

/**
 * A page an activity shows on its own to pick entries: its checkboxes are always shown and a tap
 * checks or unchecks an entry. "pic://" and "video://" list the folders that hold pictures / videos.
 */
public class BaseActivityView extends BaseView {

    public BaseActivityView(Activity activity, PageHost pageHost, PageCallback callback) {
        super(activity, pageHost, callback);
        // Set after the base constructor so that bindItemView shows every checkbox from the first
        // bind.
        multiSelect = true;
    }

    @Override
    protected void onItemViewClick(ItemViewHolder holder, View view, int position) {
        // Flips the entry's check state; unlike the base handler, no select listener is told.
        onSelectItem(holder, position, !isChecked(position));
    }

    protected void onSelectItem(ItemViewHolder holder, int position, boolean checked) {
        // Toggles only when the state differs, so asking for the state an entry already has
        // changes nothing but still redraws the row.
        if (isChecked(position) != checked) {
            toggleChecked(position);
        }
        adapter.notifyItemChanged(position);
    }

    protected void resetView() {
        clearItems();
    }

    @Override
    protected List<FileInfo> loadFiles(String path) {
        if (!AppCategoryUtil.isPhotoPath(path) && !AppCategoryUtil.isVideoPath(path)) {
            return super.loadFiles(path);
        }
        List<FileInfo> folders = MediaFolderUtil.findFolders(path);
        pageHost.arrange(folders);
        return folders;
    }

    /**
     * The file to show for a folder: the first one by name right inside it that the filter
     * accepts, or null.
     */
    public static FileInfo createThumbnail(FileInfo folder, ItemFilter filter) {
        File[] files = new File(folder.getPath()).listFiles();
        if (files != null) {
            // Sorting by path makes the pick stable: with a.jpg and b.jpg in the folder, a.jpg is
            // always chosen.
            Arrays.sort(files);
            for (File file : files) {
                FileInfo info = new FileInfo(file);
                if (file.isFile() && filter.accept(info)) {
                    return info;
                }
            }
        }
        return null;
    }
}
