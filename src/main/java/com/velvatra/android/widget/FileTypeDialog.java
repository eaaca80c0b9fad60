/*
 * Shows the file types as checkboxes and, on OK, hands the listener the checked names (or the
 * all-types text), a map of the chosen types and the items.
 */
package com.velvatra.android.widget;

import android.app.Activity;

import com.file.explorer.es.manager.cleaner.R;
import com.velvatra.android.pop.app.log.LogChooseFileTypeItem;

import java.util.HashMap;
import java.util.List;

/** Chooses the file types the new-file log lists; none chosen lists them all. */
public class FileTypeDialog extends LogDialog {

    public interface Listener {
        void onSelected(String name, HashMap<Integer, Integer> fileTypeMap, List<LogChooseFileTypeItem> items);
    }

    private final Listener listener;
    private final List<LogChooseFileTypeItem> items;

    public FileTypeDialog(Activity activity, Listener listener, List<LogChooseFileTypeItem> items) {
        super(activity, R.string.log_choose_file_type, null, items);
        this.listener = listener;
        this.items = items;
    }

    @Override
    protected void onOk() {
        HashMap<Integer, Integer> map = new HashMap<>();
        for (LogChooseFileTypeItem item : items) {
            if (item.checked) {
                // Key and value are both the type, so the map serves as a set of chosen types.
                map.put(item.type, item.type);
            }
        }
        listener.onSelected(names(items, getContext().getString(R.string.log_choose_all_file_type)), map, items);
    }
}
