/*
 * Binds GridItemData entries to file rows: a folder or file icon, the name, the formatted size,
 * and a check box shown only in select mode. Clicks and long presses go to the
 * OnItemActionListener set from outside. Selection lives in each item's selected flag, which
 * select, clearSelection and the listener change before the views are refreshed.
 */
package analysis;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.file.explorer.es.manager.cleaner.R;
import com.velvatra.android.view.BaseView;
import com.velvatra.fs.util.SizeFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of an analysis folder grid with their sizes; in select mode each shows its check box.
 */
public class AnalysisGridAdapter extends RecyclerView.Adapter<BaseView.FileViewHolder> {

    public interface OnItemActionListener {
        void onItemClick(AnalysisGridFragment.GridItemData item);

        void onItemLongClick(int position, AnalysisGridFragment.GridItemData item);
    }

    private List<AnalysisGridFragment.GridItemData> items = new ArrayList<>();
    private boolean selectMode;
    private OnItemActionListener listener;

    public void setItems(List<AnalysisGridFragment.GridItemData> items) {
        // The list is kept by reference, so later changes the caller makes to it show up on the
        // next redraw.
        this.items = items;
        notifyDataSetChanged();
    }

    public void reset() {
        items = new ArrayList<>();
        notifyDataSetChanged();
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public void select(AnalysisGridFragment.GridItemData item, int position) {
        item.selected = true;
        // Only the row at position redraws, so position must be the item's index in the current
        // list.
        notifyItemChanged(position);
    }

    public void clearSelection() {
        for (AnalysisGridFragment.GridItemData item : items) {
            item.selected = false;
        }
        notifyDataSetChanged();
    }

    @Override
    public BaseView.FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseView.FileViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.page_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final BaseView.FileViewHolder holder, int position) {
        final AnalysisGridFragment.GridItemData item = items.get(position);
        // FolderInfo entries get the folder icon; every other FileInfo gets the file icon.
        holder.icon.setImageResource(item.file instanceof FolderInfo ? R.drawable.icon_folder : R.drawable.icon_file);
        holder.name.setText(item.file.getName());
        holder.info.setText(SizeFormatter.formatSize(item.file.getSize()));
        holder.checkBox.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(item.selected);
        holder.itemView.setOnClickListener(v -> listener.onItemClick(item));
        holder.itemView.setOnLongClickListener(v -> {
            // getAdapterPosition is read at press time, not the position bound earlier, which can
            // be stale after inserts or removals. Returning true consumes the press so no click
            // follows.
            listener.onItemLongClick(holder.getAdapterPosition(), item);
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
