/*
 * Shows the FileItem entries of one transfer category. setFiles copies the given list, and null
 * gives an empty one. Each row goes through bindFile, which the grouped list also uses with its
 * own ChildHolder. Selection state lives in each item and reaches the listeners through
 * FileItem.setSelected.
 */
package analysis;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.file.explorer.es.manager.cleaner.R;
import com.velvatra.android.view.BaseView;
import com.velvatra.android.view.FileSendPage;
import com.velvatra.fs.FileInfo;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The files of one transfer category: a grid, a list for music and videos (types 3, 4).
 */
public class ClassifyAdapter extends RecyclerView.Adapter<BaseView.FileViewHolder> {

    private final Activity activity;
    private final List<FileItem> files = new ArrayList<>();
    private int categoryType;
    private int itemWidth;

    public ClassifyAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setFiles(List<FileItem> list) {
        files.clear();
        if (list != null) {
            files.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void removeFile(FileInfo file) {
        // remove(Object) drops the first element equal to file by its equals method.
        files.remove(file);
        notifyDataSetChanged();
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public BaseView.FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseView.FileViewHolder(LayoutInflater.from(activity).inflate(R.layout.page_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseView.FileViewHolder holder, int position) {
        bindFile(this, holder, files.get(position), null, false);
        // bindFile always shows the info line; this hides it again except for category types 3 and
        // 4.
        holder.info.setVisibility(categoryType == 3 || categoryType == 4 ? View.VISIBLE : View.GONE);
        // A width of 0, the default, keeps the width from the item layout.
        if (itemWidth > 0) {
            holder.itemView.getLayoutParams().width = itemWidth;
        }
    }

    /**
     * Shows a file, its check box while selecting (or always); a long press or the box toggles it.
     */
    static void bindFile(RecyclerView.Adapter<?> adapter, BaseView.FileViewHolder h, FileItem item,
            GroupedListAdapter.ChildHolder holder, boolean showCheck) {
        h.icon.setImageResource(item.isFolder ? R.drawable.icon_folder : R.drawable.icon_file);
        h.name.setText(item.getName());
        h.info.setText(item.isFolder
                ? h.itemView.getResources().getQuantityString(R.plurals.transfer_items, item.childCount, item.childCount)
                : DateFormat.getDateTimeInstance().format(new Date(item.transferTime)));
        h.info.setVisibility(View.VISIBLE);
        h.checkBox.setVisibility(showCheck || FileSendPage.inSelectionMode ? View.VISIBLE : View.GONE);
        h.checkBox.setChecked(item.selected);
        // A box click toggles without a redraw, since the box has already changed its own checked
        // state. holder is null when this is called from ClassifyAdapter.
        h.checkBox.setOnClickListener(v -> item.setSelected(!item.selected, holder));
        h.itemView.setOnLongClickListener(v -> {
            item.setSelected(!item.selected, holder);
            // A long press changes no view by itself, so the whole adapter redraws to show the new
            // box state.
            adapter.notifyDataSetChanged();
            return true;
        });
    }
}
