/*
 * Shows one analysis result's entries in a vertical list, while subclasses decide the layout, the
 * data and the header. onCreateView reads the three arguments and inflates the subclass layout. It
 * then runs initViews, initAdapter and initData in that order, because the adapter is set on the
 * RecyclerView that initViews finds. reload has the subclass loadData fill dataList and then hands
 * that list to the adapter. Scroll steps reach the overridable onScrolled, and moveHeader turns a
 * step into a clamped translation of a header view.
 */
package analysis;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.file.explorer.es.manager.cleaner.R;
import com.velvatra.android.pop.view.FileExplorerActivity;
import com.velvatra.fs.FileInfo;

import java.util.List;

/**
 * A grid of one analysis result's entries (arguments rootPath, category, fileType), with a header
 * that slides away as the grid scrolls down and comes back at its top.
 */
public abstract class AnalysisDirBaseFragment extends Fragment {

    protected AnalysisGridAdapter adapter;
    protected String rootPath;
    protected String category;
    protected int fileType;
    protected AnalysisItem analysisResult;
    protected List<AnalysisGridFragment.GridItemData> dataList;
    protected List<FileInfo> fileList;
    protected LinearLayoutManager layoutManager;
    protected RecyclerView recyclerView;
    // The screen y of the header when fully slid away.
    protected float headerY;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments must be set before the fragment is shown. AnalysisResultAdapter.open fills
        // exactly these keys and puts the card's step id in fileType; a missing int reads as 0.
        rootPath = getArguments().getString("rootPath");
        category = getArguments().getString("category");
        fileType = getArguments().getInt("fileType");
        View view = inflater.inflate(getLayoutId(), container, false);
        // initViews must run first: initAdapter sets the adapter on the recyclerView it finds, and
        // initData may rely on both.
        initViews(view);
        initAdapter();
        initData();
        return view;
    }

    protected abstract int getLayoutId();

    protected abstract void initData();

    protected abstract void loadData();

    public abstract boolean isSelectionMode();

    protected void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.analysis_fragment_dir_grid_list);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                AnalysisDirBaseFragment.this.onScrolled(dx, dy);
            }
        });
    }

    protected void initAdapter() {
        adapter = new AnalysisGridAdapter();
        recyclerView.setAdapter(adapter);
    }

    protected void reload() {
        // Order matters: loadData fills dataList before updateViews passes it as is to the
        // adapter.
        loadData();
        updateViews();
    }

    protected void updateViews() {
        adapter.setItems(dataList);
    }

    protected void setFileList(List<FileInfo> files) {
        fileList = files;
    }

    /**
     * In selection mode a tap toggles the entry; otherwise it opens the file.
     */
    public void onItemClick(AnalysisGridFragment.GridItemData item) {
        if (adapter.isSelectMode()) {
            // The item is flipped in place in the list the adapter holds, so a full redraw is
            // enough to show the new check box state.
            item.selected = !item.selected;
            adapter.notifyDataSetChanged();
        } else {
            ((FileExplorerActivity) getActivity()).openFile(item.file.getName(), item.file.getPath());
        }
    }

    /**
     * Answers whether Back was handled here; if not, the host closes the fragment.
     */
    public boolean onBackPressed() {
        return false;
    }

    protected void resetScroll() {
        layoutManager.scrollToPositionWithOffset(0, 0);
    }

    protected void onScrolled(int dx, int dy) {
        // A negative dy means the content moved toward its top. Once it can go no further up, the
        // list is pinned to item 0 at offset 0, so it rests exactly at the top.
        if (dy < 0 && !recyclerView.canScrollVertically(-1)) {
            resetScroll();
        }
    }

    /**
     * Slides the header up by dy (down for a negative dy) within its height; dy 0 puts it back.
     */
    protected void moveHeader(View header, int dy) {
        // A dy of 0 resets the translation to 0. Otherwise the translation moves by -dy and is
        // clamped to [-height, 0]. With height 100 and translation -90, dy 30 gives -120, clamped
        // to -100; from -30, dy -20 gives -10.
        float y = dy == 0 ? 0 : Math.max(-header.getHeight(), Math.min(0, header.getTranslationY() - dy));
        header.setTranslationY(y);
        int[] location = new int[2];
        header.getLocationOnScreen(location);
        // location[1] includes the current translation, so subtracting y gives the untranslated
        // top. Subtracting the height then gives where that top sits when the header is slid up by
        // its whole height.
        headerY = location[1] - y - header.getHeight();
    }

    protected String getResString(int resId) {
        return getResources().getString(resId);
    }

    protected Resources getRes() {
        return getResources();
    }
}
