/*
 * Shows the transfer history as a grouped list: one group row per TransferGroup, with its name and
 * count, and child rows of FileItem filled by ClassifyAdapter.bindFile. Group rows reuse the file
 * row layout, with the arrow turned by the expansion state and the info and checkbox hidden.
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

/**
 * The transfer history: a row per transfer with its file count, then its files.
 */
public class HistoryAdapter extends GroupedListAdapter<FileSendPage.TransferGroup, FileItem> {

    private final Activity activity;
    /**
     * Passed to every child bind; a change shows only once rows are bound again.
     */
    private boolean editMode;

    public HistoryAdapter(Activity activity, OnItemClickListener<FileSendPage.TransferGroup, FileItem> listener) {
        this.activity = activity;
        setOnItemClickListener(listener);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseView.FileViewHolder(LayoutInflater.from(activity).inflate(R.layout.page_grid_item, parent, false));
    }

    @Override
    protected void onBindGroup(RecyclerView.ViewHolder holder, GroupHolder group) {
        BaseView.FileViewHolder h = (BaseView.FileViewHolder) holder;
        FileSendPage.TransferGroup g = (FileSendPage.TransferGroup) group.data;
        h.name.setText(activity.getString(R.string.transfer_group, g.name, g.count));
        h.icon.setImageResource(R.drawable.arrow_gray);
        // The arrow points down (90 degrees) while expanded. A group tap redraws all rows, so the
        // arrow follows.
        h.icon.setRotation(group.expanded ? 90 : 0);
        h.info.setVisibility(View.GONE);
        h.checkBox.setVisibility(View.GONE);
        // Clears a long-click listener a recycled holder may still carry from a child row.
        h.itemView.setOnLongClickListener(null);
    }

    @Override
    protected void onBindChild(RecyclerView.ViewHolder holder, ChildHolder child) {
        ClassifyAdapter.bindFile(this, (BaseView.FileViewHolder) holder, (FileItem) child.data, child, editMode);
    }
}
