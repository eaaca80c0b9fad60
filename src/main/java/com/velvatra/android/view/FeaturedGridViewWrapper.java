/*
 * Keeps a list of FileInfo entries and a check state for each position, and shows them through its
 * own RecyclerView adapter. setItems filters the incoming list and resets the checks; the adapter
 * binds each row through bindItemView and onBindItem and sends taps to onItemViewClick and long
 * presses to onItemViewLongClick. multiSelect decides whether a tap toggles a check or goes to the
 * click listener. Subclasses supply the row holder and the binding.
 */
package com.velvatra.android.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.file.explorer.es.manager.cleaner.R;
import com.velvatra.fs.FileInfo;
import com.velvatra.fs.FileInfoFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of entries with click, long-press selection and check state, shown in a RecyclerView.
 */
public class FeaturedGridViewWrapper {

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position);
    }

    public interface OnItemSelectListener {
        boolean onItemSelect(RecyclerView parent, View view, int position, boolean checked, boolean fromView);
    }

    public interface OnItemsChangedListener<T> {
        void onChanged(List<T> items);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public View contentView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.item_check);
            contentView = itemView.findViewById(R.id.item_content);
        }
    }

    protected RecyclerView recyclerView;
    protected OnItemClickListener itemClickListener;
    protected OnItemSelectListener itemSelectListener;
    protected OnItemsChangedListener<FileInfo> itemsChangedListener;
    protected boolean multiSelect;
    protected int textColor;
    private FileInfoFilter fileFilter;
    private final List<FileInfo> items = new ArrayList<>();
    /**
     * Keyed by position, not by entry, so every change to items must clear it; setItems and
     * clearItems both do.
     */
    private final SparseBooleanArray checked = new SparseBooleanArray();
    protected final RecyclerView.Adapter<ItemViewHolder> adapter = new RecyclerView.Adapter<ItemViewHolder>() {
        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return onCreateItemHolder(parent);
        }

        @Override
        public void onBindViewHolder(final ItemViewHolder holder, int position) {
            bindItemView(holder, position);
            onBindItem(holder, position);
            // Listeners are set again on each bind and read getAdapterPosition at click time, so a
            // row reports the position it has when tapped.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemViewClick(holder, v, holder.getAdapterPosition());
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return onItemViewLongClick(holder, v, holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    };

    protected void attachGrid(RecyclerView view, Context context) {
        recyclerView = view;
        if (recyclerView != null) {
            // One column; with a null view the wrapper has no grid, but adapter notifications
            // still run harmlessly.
            recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
            recyclerView.setAdapter(adapter);
        }
    }

    protected ItemViewHolder onCreateItemHolder(ViewGroup parent) {
        // A bare View has neither checkbox nor content, so both holder fields are null and
        // bindItemView skips the checkbox.
        return new ItemViewHolder(new View(parent.getContext()));
    }

    protected void bindItemView(ItemViewHolder holder, int position) {
        if (holder.checkBox != null) {
            holder.checkBox.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
            holder.checkBox.setChecked(isChecked(position));
        }
    }

    protected void onBindItem(ItemViewHolder holder, int position) {
    }

    protected void onItemViewClick(ItemViewHolder holder, View view, int position) {
        if (multiSelect) {
            // In multi-select a tap only toggles the check, and the listener gets the new state
            // with fromView true.
            toggleChecked(position);
            adapter.notifyItemChanged(position);
            if (itemSelectListener != null) {
                itemSelectListener.onItemSelect(recyclerView, view, position, isChecked(position), true);
            }
        } else if (itemClickListener != null) {
            itemClickListener.onItemClick(recyclerView, holder.itemView, position);
        }
    }

    /**
     * A long press starts multi-select with the pressed entry checked.
     */
    protected boolean onItemViewLongClick(ItemViewHolder holder, View view, int position) {
        if (!multiSelect) {
            // Entering multi-select drops earlier checks and checks only the pressed entry; every
            // row is redrawn so that all checkboxes appear. Later long presses are consumed but
            // change nothing.
            multiSelect = true;
            checked.clear();
            checked.put(position, true);
            adapter.notifyDataSetChanged();
            if (itemSelectListener != null) {
                itemSelectListener.onItemSelect(recyclerView, view, position, true, true);
            }
        }
        // Always true, so a long press is never also taken as a click.
        return true;
    }

    public void setItems(List<FileInfo> list) {
        items.clear();
        checked.clear();
        for (FileInfo info : list) {
            // The filter is applied only here, so a filter set later takes effect at the next
            // setItems.
            if (fileFilter == null || fileFilter.accept(info)) {
                items.add(info);
            }
        }
        adapter.notifyDataSetChanged();
        if (itemsChangedListener != null) {
            // The listener gets a copy and can't change the grid's list.
            itemsChangedListener.onChanged(new ArrayList<>(items));
        }
    }

    public List<FileInfo> getItems() {
        return new ArrayList<>(items);
    }

    public FileInfo getItem(int position) {
        return items.get(position);
    }

    public int getItemCount() {
        return items.size();
    }

    public void setFileFilter(FileInfoFilter filter) {
        fileFilter = filter;
    }

    public void setTextColor(int color) {
        textColor = color;
        adapter.notifyDataSetChanged();
    }

    public OnItemClickListener getOnItemClickListener() {
        return itemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        itemSelectListener = listener;
    }

    public void setOnItemsChangedListener(OnItemsChangedListener<FileInfo> listener) {
        itemsChangedListener = listener;
    }

    public void toggleChecked(int position) {
        // SparseBooleanArray answers false for a position it lacks, so the first toggle checks the
        // entry.
        checked.put(position, !checked.get(position));
    }

    public boolean isChecked(int position) {
        return checked.get(position);
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public void setMultiSelect(boolean value) {
        multiSelect = value;
        adapter.notifyDataSetChanged();
    }

    public List<FileInfo> getCheckedItems() {
        List<FileInfo> result = new ArrayList<>();
        // Walks items in order, so checked entries come back in grid order and checks for
        // positions past the list are ignored.
        for (int i = 0; i < items.size(); i++) {
            if (checked.get(i)) {
                result.add(items.get(i));
            }
        }
        return result;
    }

    public void uncheckAll() {
        checked.clear();
        adapter.notifyDataSetChanged();
    }

    public void clearSelection() {
        multiSelect = false;
        uncheckAll();
    }

    public void clearItems() {
        items.clear();
        checked.clear();
        adapter.notifyDataSetChanged();
    }
}
