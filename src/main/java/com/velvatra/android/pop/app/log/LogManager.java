/*
 * Connects the SQLite log in LogStore to a RecyclerView. Callers first set the filter
 * (setFilterMode with setFileTypes or setApps) and then call load. load queries the matching
 * records, counts those whose id is above the highest id seen at the previous load, replaces the
 * item list, trims the selection and reports both counts to the Listener. The inner adapter reads
 * the same items and selected collections. A long press on a row toggles that row and tells
 * FileExplorerActivity about the new selection.
 */
package com.velvatra.android.pop.app.log;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.file.explorer.es.manager.cleaner.R;
import com.velvatra.android.biz.cards.cardfactory.CardAdapter;
import com.velvatra.android.biz.cards.cardfactory.CmsCardChangeListener;
import com.velvatra.android.pop.view.FileExplorerActivity;
import com.velvatra.android.view.BaseView.FileViewHolder;
import com.velvatra.fs.FileInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Shows the new-file log in a list: reads the records under the chosen filter (mode 0 none, 1 the
 * file types, 2 the apps), counts those new since the last load and keeps the selection (a long
 * press adds or drops a row).
 */
public class LogManager {

    /**
     * onLoadStart receives the flag set by setLoading; onLoadFinished receives the row count and
     * the number of rows newer than the previous load.
     */
    public interface Listener {
        void onLoadStart(boolean refresh);

        void onLoadFinished(int itemCount, int newCount);
    }

    private final Activity activity;
    private final LogAdapter adapter = new LogAdapter();
    private final List<FileInfo> items = new ArrayList<>();
    private final LinkedHashSet<FileInfo> selected = new LinkedHashSet<>();
    private Listener listener;
    private boolean loading;
    /**
     * -1 means no load has run yet, so the first load counts nothing as new. After each load it
     * holds the store's highest _id, or 0 when the table is empty.
     */
    private long lastId = -1;
    private int filterMode;
    /**
     * Only the key set is read, as the list of type numbers for mode 1.
     */
    private HashMap<Integer, Integer> fileTypes = new HashMap<>();
    /**
     * Stays null until setApps is called; in mode 2 a null or empty list makes the store return
     * every record.
     */
    private ArrayList<String> apps;

    public LogManager(Activity activity, RecyclerView list) {
        this.activity = activity;
        list.setLayoutManager(new WrapContentLinearLayoutManager(activity));
        list.setAdapter(adapter);
    }

    public void load(boolean force) {
        // A non-forced load is skipped only while items are present, so a load that found nothing
        // will query again on the next non-forced call.
        if (!force && !items.isEmpty()) {
            return;
        }
        if (listener != null) {
            // The flag goes out before the query and is reset to false after it, so one
            // setLoading(true) applies to a single load.
            listener.onLoadStart(loading);
        }
        LogStore store = new LogStore(activity);
        // Mode 1 passes the type keys and every other mode passes apps; LogStore ignores the
        // filter in mode 0.
        List<FileInfo> records = store.query(filterMode, filterMode == 1 ? fileTypes.keySet() : apps);
        int newCount = 0;
        for (FileInfo record : records) {
            // With lastId 10 from the previous load, records with ids 11 and 12 give newCount 2.
            // The cast works because LogStore stores the id extra as a Long.
            if (lastId >= 0 && (Long) record.getExtra("id") > lastId) {
                newCount++;
            }
        }
        // Read from the whole table, not the filtered list, so records hidden by the current
        // filter still move the mark forward and will not count as new later.
        lastId = store.maxId();
        items.clear();
        items.addAll(records);
        // Every query builds new FileInfo objects, so which selected entries survive depends on
        // FileInfo's equality.
        selected.retainAll(records);
        loading = false;
        adapter.notifyDataSetChanged();
        if (listener != null) {
            listener.onLoadFinished(items.size(), newCount);
        }
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public void release() {
        listener = null;
    }

    /**
     * Returns the live list, not a copy; it changes on the next load or reset.
     */
    public List<FileInfo> getItems() {
        return items;
    }

    public void clearSelection() {
        selected.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the live set that long presses change.
     */
    public Collection<? extends FileInfo> getSelected() {
        return selected;
    }

    /**
     * Emptying items makes the next non-forced load query again.
     */
    public void reset() {
        items.clear();
        clearSelection();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setCardChangeListener(CmsCardChangeListener listener) {
        // The card stand-in never changes its cards, so there is nothing to tell.
    }

    /**
     * Filter changes take effect only on the next load.
     */
    public void setFileTypes(HashMap<Integer, Integer> fileTypes) {
        this.fileTypes = fileTypes;
    }

    public void setFilterMode(int mode) {
        filterMode = mode;
    }

    public void setApps(ArrayList<String> packages) {
        apps = packages;
    }

    public void setCardSource(String source, boolean adEnabled) {
        adapter.setCardSource(source, adEnabled);
    }

    /**
     * Binds rows straight from the outer items and selected collections, so any change to them
     * needs a notify call before the list shows it.
     */
    private class LogAdapter extends CardAdapter<FileViewHolder> {
        @Override
        public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FileViewHolder(LayoutInflater.from(activity).inflate(R.layout.page_grid_item, parent, false));
        }

        @Override
        public void onBindViewHolder(FileViewHolder holder, int position) {
            final FileInfo item = items.get(position);
            holder.icon.setImageResource(R.drawable.icon_file);
            holder.name.setText(item.getName());
            holder.info.setText(DateUtils.formatDateTime(activity, item.lastModified(), DateUtils.FORMAT_SHOW_DATE
                    | DateUtils.FORMAT_SHOW_TIME) + " · " + FileTypeLoader.appLabel(activity, (String) item.getExtra("app")));
            // All checkboxes show as soon as any row is selected, which is why a toggle rebinds
            // every row rather than only the pressed one.
            holder.checkBox.setVisibility(selected.isEmpty() ? View.GONE : View.VISIBLE);
            holder.checkBox.setChecked(selected.contains(item));
            // The activity must be a FileExplorerActivity; the long-press handler casts it to
            // reach selection mode and the selection observer.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // remove returns false when the item was absent, so the item is added instead;
                    // one press toggles the row either way.
                    if (!selected.remove(item)) {
                        selected.add(item);
                    }
                    // Rebinds every row because checkbox visibility depends on the whole
                    // selection; a copy of the selection is then passed on so the observer does
                    // not hold the live set.
                    notifyDataSetChanged();
                    ((FileExplorerActivity) activity).enterSelectionMode();
                    ((FileExplorerActivity) activity).selectionObserver.onChanged(new ArrayList<>(selected));
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
