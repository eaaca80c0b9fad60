/*
 * Lists analysis result cards and opens one as an AnalysisDirFragment when it is tapped. Cards
 * arrive through setItems, addItem or addItems. The source and from strings are only joined into
 * the statistics events for a tap and for onPause. The context must be a FileExplorerActivity,
 * because open casts it to show the new fragment.
 */
package analysis;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.file.explorer.es.manager.cleaner.R;
import com.velvatra.android.pop.view.FileExplorerActivity;
import com.velvatra.android.statistics.StatisticsManager;
import com.velvatra.android.view.BaseView;
import com.velvatra.fs.util.SizeFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The analysis result cards; a tap on one opens its folder grid over the launcher's page.
 */
public class AnalysisResultAdapter extends RecyclerView.Adapter<BaseView.FileViewHolder> {

    public String from = "";
    private final Context context;
    private final List<AnalysisItem> items = new ArrayList<>();
    private String source;

    public AnalysisResultAdapter(Context context) {
        this.context = context;
    }

    public void setItems(CopyOnWriteArrayList<AnalysisItem> results) {
        // Replaces the list without notifying; the cards redraw only after a later notify, such as
        // setSource with refresh true.
        items.clear();
        items.addAll(results);
    }

    public void setSource(String source, boolean refresh) {
        this.source = source;
        if (refresh) {
            notifyDataSetChanged();
        }
    }

    public void addItem(AnalysisItem item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    public void addItems(Object[] added) {
        for (Object item : added) {
            // Each element must be an AnalysisItem, or the cast throws ClassCastException.
            items.add((AnalysisItem) item);
        }
        notifyDataSetChanged();
    }

    public void release() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * The page is left: reports how many cards it showed.
     */
    public void onPause() {
        // With the empty default from, source and the card count end up separated by two spaces.
        StatisticsManager.getInstance().logEvent("analyze_cards_shown", source + " " + from + " " + items.size());
    }

    @Override
    public BaseView.FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseView.FileViewHolder(LayoutInflater.from(context).inflate(R.layout.page_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseView.FileViewHolder holder, int position) {
        final AnalysisItem item = items.get(position);
        holder.icon.setImageResource(R.drawable.icon_folder);
        holder.name.setText(item.title);
        // getQuantityString chooses the plural form from count, then formats count and the size
        // text into it.
        holder.info.setText(context.getResources().getQuantityString(R.plurals.analysis_card_info, item.count,
                item.count, SizeFormatter.formatSize(item.size)));
        holder.checkBox.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(v -> open(item));
    }

    private void open(AnalysisItem item) {
        StatisticsManager.getInstance().logEvent("analyze_card_click", source + " " + from + " " + item.id);
        AnalysisDirFragment fragment = new AnalysisDirFragment();
        Bundle args = new Bundle();
        // These keys are exactly the ones AnalysisDirBaseFragment.onCreateView reads, and the
        // card's step id becomes fileType.
        args.putString("rootPath", item.rootPath);
        args.putString("category", item.category);
        args.putInt("fileType", item.id);
        fragment.setArguments(args);
        ((FileExplorerActivity) context).showFragment(fragment);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
