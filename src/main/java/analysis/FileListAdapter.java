/*
 * Puts one category row at position 0 in front of the rows of a HistoryAdapter, and hands creation
 * and binding of the history rows to it. Every history position is shifted by one, both when
 * binding and when forwarding the history's change notices. setHistoryAdapter must be called
 * before the list asks for a count, because getItemCount reads the history.
 */
package analysis;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.file.explorer.es.manager.cleaner.R;
import com.velvatra.android.pop.AppSettings;
import com.velvatra.android.pop.view.FileExplorerActivity;
import com.velvatra.android.ui.topclassify.ClassifyFolder;
import com.velvatra.android.util.AppCategoryUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * A row of the categories with their counts of new files, then the history's rows.
 */
public class FileListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity activity;
    private Map<Integer, Integer> counts = new HashMap<>();
    private HistoryAdapter history;

    public FileListAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setCategoryCounts(Map<Integer, Integer> counts) {
        this.counts = counts;
    }

    public void setHistoryAdapter(HistoryAdapter adapter) {
        history = adapter;
        history.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                // History position start is list position start + 1, since the category row takes
                // position 0.
                notifyItemRangeChanged(start + 1, count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyItemRangeRemoved(start + 1, count);
            }
        });
    }

    @Override
    public int getItemCount() {
        return 1 + history.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks the category row; type 0 goes to the history adapter.
        return position == 0 ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return history.onCreateViewHolder(parent, viewType);
        }
        LinearLayout row = new LinearLayout(activity);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int pad = DensityUtil.dipToPx(activity, 12);
        for (int i = 0; i < ClassifyFolder.NAMES.length; i++) {
            // Category types start at 1, so cell i stands for type i + 1 and for NAMES[type - 1].
            final int type = i + 1;
            TextView cell = new TextView(activity);
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, pad, 0, pad);
            cell.setOnClickListener(v -> {
                // Records now as the category's last transfer time before opening its send folder.
                AppSettings.getInstance().setLastTransferTime(type, System.currentTimeMillis());
                FileExplorerActivity.getInstance().openFolder(AppCategoryUtil.FILE_SEND_PATH + ClassifyFolder.NAMES[type - 1]);
            });
            row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position > 0) {
            // Subtracting one maps the list position back to the history position.
            history.onBindViewHolder(holder, position - 1);
            return;
        }
        String[] labels = activity.getResources().getStringArray(R.array.transfer_categories);
        ViewGroup row = (ViewGroup) holder.itemView;
        for (int i = 0; i < labels.length; i++) {
            // Counts are keyed by type i + 1, and a missing key shows 0: with counts {2: 5}, the
            // second cell shows its label and 5 and the others show 0.
            Integer count = counts.get(i + 1);
            ((TextView) row.getChildAt(i)).setText(labels[i] + "\n" + (count == null ? 0 : count));
        }
    }
}
