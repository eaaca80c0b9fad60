/*
 * Shows the progress and then the results of a storage analysis run by the shared AnalysisCtrl
 * singleton. loadArguments decides whether to start a new analysis or reuse the controller's
 * cached path and state. showLoading resets the step list and the result adapter, updateItem ticks
 * off steps or appends results, and showResults hides the loading panel and reveals the result
 * list. The step list in items, currentPath and openFrom are shared by the loading list, the
 * titles, the category popup and the statistics events. onPause and onResume ask the controller to
 * run in the background when another view is in front.
 */
package com.velvatra.android.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.file.explorer.es.manager.cleaner.R;
import com.velvatra.android.pop.FexApplication;
import com.velvatra.android.pop.AppContext;
import com.velvatra.android.pop.app.analysis.AnalysisCallback;
import com.velvatra.android.pop.app.analysis.AnalysisCtrl;
import com.velvatra.android.pop.app.analysis.AnalysisEntry;
import com.velvatra.android.pop.app.log.WrapContentLinearLayoutManager;
import com.velvatra.android.pop.view.FileExplorerActivity;
import com.velvatra.android.biz.cards.cardfactory.CardFactory;
import com.velvatra.android.statistics.StatisticsManager;
import com.velvatra.android.ui.theme.ThemeManager;
import com.velvatra.android.util.AppCategoryUtil;
import com.velvatra.android.util.Logger;
import com.velvatra.android.util.TypedMap;
import com.velvatra.fs.FileInfo;

import analysis.AnalysisItem;
import analysis.DensityUtil;
import analysis.PageHost;
import analysis.ResultScrollListener;
import analysis.ScrollListenerFactory;
import analysis.AnalysisResultAdapter;
import analysis.PopupAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no analysis data of its own beyond the step list; the results and the cached path and
 * state are read from AnalysisCtrl each time they are needed.
 */
public class AnalysisView extends BaseView {
    /**
     * Created on the first click of the category bar by createPopup and reused after that; null
     * until then.
     */
    private PopupWindow popupWindow;
    private ImageView arrowIcon;
    private RecyclerView recyclerView;
    private AnalysisResultAdapter resultAdapter;
    private RecyclerView loadingList;
    private TextView pathText;
    private TextView categoryText;
    private LinearLayout categoryContent;
    private LinearLayoutManager layoutManager;
    private LoadingAdapter loadingAdapter;
    /**
     * Step entries that back LoadingAdapter. refreshList refills the list from the controller, and
     * markItemFinished flips the finished flag on an entry in place.
     */
    private List<AnalysisEntry> items;
    private View container;
    private View loadingView;
    private TextView titleText;
    private PopupAdapter popupAdapter;
    /**
     * Normalized path of the current analysis, or the controller's cached path when that path is
     * reused. It stays null until loadArguments sets it and drives the titles, the path text, the
     * popup selection and the event category.
     */
    private String currentPath = null;
    /**
     * Never null: loadArguments maps a missing "openFrom" argument to "", so the JSON events and
     * resultAdapter.from always get a string.
     */
    private String openFrom = "";

    public AnalysisView(Context context, PageHost pageHost, BaseView.PageCallback callback) {
        super(context, pageHost, callback);
    }

    @Override
    protected void initViews() {
        AnalysisCtrl.getInstance().setAnalysisView(this);
        items = new ArrayList<AnalysisEntry>();
        loadingView = findView(R.id.analysis_loading_popview_rlt_loading);
        loadingList = (RecyclerView) findView(R.id.analysis_loading_popview_lst);
        // The loading list's size does not depend on its contents, so item changes need no
        // relayout of the list itself.
        loadingList.setHasFixedSize(true);
        pathText = (TextView) findView(R.id.analysis_loading_popview_txt_path);
        titleText = (TextView) findView(R.id.tv_title);
        layoutManager = new WrapContentLinearLayoutManager(hostContext);
        loadingList.setLayoutManager(layoutManager);
        loadingAdapter = new LoadingAdapter();
        loadingList.setAdapter(loadingAdapter);
        loadingList.setBackgroundColor(ThemeManager.getInstance().getColor(R.color.abc_list_longpressed_holo));
        container = findView(R.id.analysis_container);
        categoryContent = (LinearLayout) findView(R.id.ll_analysis_catgory_content);
        arrowIcon = (ImageView) findView(R.id.iv_icon_down_arrow);
        // 180 degrees is the closed state. toggleMorePopup turns the arrow to 0 when the popup
        // opens, and the dismiss listener sets it back to 180.
        arrowIcon.setRotation(180);
        categoryText = (TextView) findView(R.id.tv_analysis_catgory);
        recyclerView = (RecyclerView) findView(R.id.recyclerview);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(hostContext));
        recyclerView.addOnScrollListener(new ResultScrollListener(ScrollListenerFactory.getInstance()));
        resultAdapter = new AnalysisResultAdapter(hostContext);
        recyclerView.setAdapter(resultAdapter);
        categoryContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMorePopup(v);
                StatisticsManager.getInstance().logEvent("analyze_list_click", "click");
            }
        });
    }

    /**
     * Resets the page for a new run. It sets a fresh loading adapter and refills the steps, hides
     * the result container, and releases the old result adapter before replacing it, so no results
     * from an earlier run stay on screen.
     */
    public void showLoading() {
        CardFactory.getInstance().preload("analysis");
        loadingView.setVisibility(View.VISIBLE);
        JSONObject eventObj = new JSONObject();
        try {
            eventObj.put("eventValue", "show");
            eventObj.put("from", openFrom);
            StatisticsManager.getInstance().logJsonEvent("analyze_loading_show", eventObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // updateItem and refreshList read the field, so later notifications reach this new
        // adapter, not the one it replaces.
        loadingAdapter = new LoadingAdapter();
        loadingList.setAdapter(loadingAdapter);
        refreshList();
        container.setVisibility(View.GONE);
        resultAdapter.release();
        resultAdapter = new AnalysisResultAdapter(hostContext);
        // from is set before the adapter is attached; its pause and click events log it.
        resultAdapter.from = openFrom;
        recyclerView.setAdapter(resultAdapter);
        updateCategoryTitle(currentPath);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Cached results are cleared only for a finished local-path analysis. Other results stay in
     * the controller, so loadArguments can show them again when the same path is reopened.
     */
    @Override
    public void onFinish() {
        if (AnalysisCtrl.getInstance().isFinished() && AppCategoryUtil.isLocalPath(currentPath)) {
            AnalysisCtrl.getInstance().clearResult();
        }
    }

    @Override
    protected void loadArguments(FileInfo fileInfo, TypedMap args) {
        if (args != null) {
            // The controller is resumed before any branch runs, including the branches that only
            // reuse a cached state.
            resumeAnalysis();
            String path = args.getString("path");
            String appName = args.getString("appName");
            String packageName = args.getString("packageName");
            // The "scene" value must be an AnalysisCallback or null; any other type throws
            // ClassCastException here.
            AnalysisCallback callback = (AnalysisCallback) args.get("scene");
            String from = args.getString("openFrom");
            openFrom = from == null ? "" : from;
            Logger.e("analysisopen", "openFrom : " + from);
            // A non-empty currentPath means this view has shown a path before, so the cache check
            // is skipped and analysis starts again for the new path.
            if (!TextUtils.isEmpty(currentPath)) {
                currentPath = AppCategoryUtil.normalizePath(path);
                // currentPath keeps the normalized form, while the controller receives the path
                // exactly as passed.
                AnalysisCtrl.getInstance().startAnalysis(path, appName, packageName, callback);
            } else {
                // When the cache saved before exists
                String cachePath = AnalysisCtrl.getInstance().getPath();
                if (!TextUtils.isEmpty(cachePath)) {
                    // When it is the same path, directly jumps to the cache
                    if (cachePath.equals(path)) {
                        currentPath = cachePath;
                        // When the cached analysis is neither running nor finished, only
                        // currentPath changes and nothing new is shown.
                        if (AnalysisCtrl.getInstance().isAnalyzing()) {
                            showLoading();
                        } else if (AnalysisCtrl.getInstance().isFinished()) {
                            updateCategoryTitle(currentPath);
                            if (AnalysisCtrl.getInstance().getResults() != null) {
                                showResults(true);
                            }
                        }
                    } else {
                        currentPath = AppCategoryUtil.normalizePath(path);
                        AnalysisCtrl.getInstance().startAnalysis(path, appName, packageName, callback);
                    }
                } else {
                    // If there is no cache, it will start all over again
                    currentPath = AppCategoryUtil.normalizePath(path);
                    AnalysisCtrl.getInstance().startAnalysis(path, appName, packageName, callback);
                }
            }
        } else {
            // Not passed a path to open from another view
            if (TextUtils.isEmpty(currentPath)) {
                // Reached only when no arguments were passed and nothing has been shown yet; a
                // view that already holds a path keeps what it displays.
                String cachePath = AnalysisCtrl.getInstance().getPath();
                if (!TextUtils.isEmpty(cachePath)) {
                    currentPath = cachePath;
                    if (AnalysisCtrl.getInstance().isAnalyzing()) {
                        showLoading();
                    } else if (AnalysisCtrl.getInstance().isFinished()) {
                        updateCategoryTitle(currentPath);
                        if (AnalysisCtrl.getInstance().getResults() != null) {
                            showResults(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills the result adapter only when the controller has results, then shows the container.
     * When animated, the loading panel fades from 1 to 0 while shrinking to half size, and the
     * container slides in from the bottom; both animations take 500 ms. Either way, the loading
     * panel ends GONE.
     */
    public void showResults(boolean animated) {
        logShowEvent();
        CopyOnWriteArrayList<AnalysisItem> results = AnalysisCtrl.getInstance().getResults();
        if (results != null) {
            resultAdapter.setItems(results);
            resultAdapter.setSource("analysis", true);
        }
        container.setVisibility(View.VISIBLE);
        if (animated) {
            AnimationSet animSet = new AnimationSet(true);
            AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
            alphaAnim.setInterpolator(new LinearInterpolator());
            alphaAnim.setDuration(500);
            // The pivot is 0.5 of the panel's own width and height, so it shrinks toward its
            // centre.
            ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnim.setDuration(500);
            animSet.addAnimation(alphaAnim);
            animSet.addAnimation(scaleAnim);
            loadingView.startAnimation(animSet);
            Animation translate = AnimationUtils.loadAnimation(hostContext, R.anim.slide_in_from_bottom);
            translate.setInterpolator(new LinearInterpolator());
            translate.setDuration(500);
            container.startAnimation(translate);
        }
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Logs one view event with a category taken from the first matching check, in the order music,
     * app, doc, video, photo and local. A non-local path that matches none of them logs "". An
     * empty currentPath logs nothing, and any exception, including one from the JSON calls, is
     * caught and printed.
     */
    private void logShowEvent() {
        if (TextUtils.isEmpty(currentPath)) {
            return;
        }
        try {
            String category = "";
            if (AppCategoryUtil.isMusicPath(currentPath)) {
                category = "music";
            } else if (AppCategoryUtil.isAppPath(currentPath)) {
                category = "app";
            } else if (AppCategoryUtil.isDocumentPath(currentPath)) {
                category = "doc";
            } else if (AppCategoryUtil.isVideoPath(currentPath)) {
                category = "video";
            } else if (AppCategoryUtil.isPhotoPath(currentPath) || AppCategoryUtil.isImagePath(currentPath)) {
                category = "photo";
            } else if (AppCategoryUtil.isLocalPath(currentPath)) {
                List<String> storagePaths = AppCategoryUtil.getStoragePaths();
                // The loop has no break, so each matching storage path overwrites the category and
                // the last match wins. With storage path "/s/0": currentPath "/s/0/Download" gives
                // "path", while currentPath "/s/0" gives "sdcard", because continue skips the
                // second test.
                for (String item : storagePaths) {
                    if (item.contains(currentPath)) {
                        category = "sdcard";
                        continue;
                    }
                    if (currentPath.contains(item)) {
                        category = "path";
                    }
                }
            }
            JSONObject eventObj = new JSONObject();
            eventObj.put("category", category);
            eventObj.put("from", openFrom);
            StatisticsManager.getInstance().logJsonEvent("Analysis_show_pv", eventObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // This runs before pause() so that a still-running analysis is moved to the background
        // while the controller still reports it as analyzing.
        moveToBackgroundIfHidden();
        AnalysisCtrl.getInstance().pause();
        if (resultAdapter != null) {
            resultAdapter.onPause();
        }
    }

    /**
     * The first click builds the popup, and createPopup shows it. Later clicks refresh the
     * highlighted path and show the same window again. Both paths turn the arrow and dim the
     * activity window to half opacity; the dismiss listener undoes both.
     */
    private void toggleMorePopup(View anchor) {
        if (popupWindow == null) {
            createPopup(anchor);
        } else {
            if (popupAdapter != null) {
                popupAdapter.setCurrentPath(currentPath);
            }
            popupWindow.showAsDropDown(anchor);
        }
        arrowIcon.setRotation(0);
        setWindowAlpha(0.5f);
    }

    private void setWindowAlpha(float alpha) {
        // Changes the alpha of the whole activity window through the activity singleton; it does
        // nothing when no instance exists.
        FileExplorerActivity mainActivity = FileExplorerActivity.getInstance();
        if (mainActivity != null) {
            WindowManager.LayoutParams layoutParams = mainActivity.getWindow().getAttributes();
            layoutParams.alpha = alpha;
            mainActivity.getWindow().setAttributes(layoutParams);
        }
    }

    private void createPopup(View anchor) {
        View popupView = LayoutInflater.from(hostContext).inflate(R.layout.analysis_pop, null);
        popupAdapter = new PopupAdapter(hostContext);
        popupAdapter.setCurrentPath(currentPath);
        ListView listView = (ListView) popupView.findViewById(R.id.listview);
        listView.setAdapter(popupAdapter);
        // The width is a fixed 250 dp converted to pixels for the screen density; the height
        // follows the list's content.
        popupWindow = new PopupWindow(popupView, DensityUtil.dipToPx(hostContext, 250), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(hostContext.getResources().getDrawable(R.drawable.toolbar_edit_more_bg));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(anchor);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissing first runs the dismiss listener, which restores the arrow and the
                // window opacity. The controller then switches to the chosen path with a null
                // second argument, and the adapter's highlight follows it. This view's currentPath
                // field is left as it was.
                PopupAdapter.PopupItem popupItem = (PopupAdapter.PopupItem) parent.getAdapter().getItem(position);
                popupWindow.dismiss();
                AnalysisCtrl.getInstance().switchPath(popupItem.path, null);
                popupAdapter.setCurrentPath(popupItem.path);
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                arrowIcon.setRotation(180);
                setWindowAlpha(1f);
            }
        });
    }

    /**
     * The first matching check wins, in the order app, music, photo or image, video, document,
     * analyze-all and local. Analyze-all sets its text and returns early, and a path that matches
     * none of them shows the generic disk label.
     */
    private void updateCategoryTitle(String path) {
        String category = "";
        if (AppCategoryUtil.isAppPath(path)) {
            category = getString(R.string.analysis_app);
        } else if (AppCategoryUtil.isMusicPath(path)) {
            category = getString(R.string.analysis_music);
        } else if (AppCategoryUtil.isPhotoPath(path) || AppCategoryUtil.isImagePath(path)) {
            category = getString(R.string.analysis_photos);
        } else if (AppCategoryUtil.isVideoPath(path)) {
            category = getString(R.string.analysis_video);
        } else if (AppCategoryUtil.isDocumentPath(path)) {
            category = getString(R.string.analysis_document);
        } else if (AppCategoryUtil.isAnalyzeAllPath(path)) {
            // Analyze all
            String disk = getString(R.string.analysis_all);
            categoryText.setText(disk);
            return;
        } else if (AppCategoryUtil.isLocalPath(path)) {
            List<String> storagePaths = AppCategoryUtil.getStoragePaths();
            // The first storage path that contains path sets "<root name> <flag>" and stops the
            // loop. A storage path contained in path only sets the directory label and lets the
            // loop go on, so a later containing storage path can replace it. If no storage path
            // matches, category stays "" and the label is cleared.
            for (String item : storagePaths) {
                if (item.contains(path)) {
                    String tag = AppCategoryUtil.getPathName(item);
                    // A storage root is labelled internal or external; any other storage path uses
                    // its own name from getPathName.
                    String rootName = AppCategoryUtil.isStorageRoot(item) ? (AppCategoryUtil.isInternalStorage(AppContext.getInstance(), item) ? FexApplication.getInstance().getString(R.string.storage_internal)
                            : FexApplication.getInstance().getString(R.string.storage_external)) : tag;
                    category = rootName + " " + getString(R.string.analysis_flag);
                    break;
                } else if (path.contains(item)) {
                    category = getString(R.string.analysis_dir);
                }
            }
        } else {
            category = getString(R.string.disk_analysis);
        }
        categoryText.setText(category);
    }

    /**
     * Refills the steps from the controller, sets the title, redraws the list, and shows
     * currentPath for local paths or a loading placeholder for the rest.
     */
    private void refreshList() {
        items.clear();
        items.addAll(AnalysisCtrl.getInstance().getLoadingItems());
        //update title
        if (AppCategoryUtil.isAppPath(currentPath)) {
            titleText.setText(hostContext.getResources().getString(R.string.analysis_app));
        } else if (AppCategoryUtil.isMusicPath(currentPath)) {
            titleText.setText(hostContext.getResources().getString(R.string.analysis_music));
        } else if (AppCategoryUtil.isDocumentPath(currentPath)) {
            titleText.setText(hostContext.getResources().getString(R.string.analysis_document));
        } else if (AppCategoryUtil.isVideoPath(currentPath)) {
            titleText.setText(hostContext.getResources().getString(R.string.analysis_video));
        } else if (AppCategoryUtil.isPhotoPath(currentPath) || AppCategoryUtil.isImagePath(currentPath)) {
            titleText.setText(hostContext.getResources().getString(R.string.analysis_photos));
        } else if (AppCategoryUtil.isAnalyzeAllPath(currentPath)) {
            titleText.setText(hostContext.getResources().getString(R.string.analysis_all));
        } else if (AppCategoryUtil.isLocalPath(currentPath)) {
            List<String> storagePaths = AppCategoryUtil.getStoragePaths();
            // Unlike updateCategoryTitle, both branches break, so the first storage path related
            // to currentPath decides the title. If none is related, the title keeps its previous
            // text.
            for (String item : storagePaths) {
                if (item.contains(currentPath)) {
                    String tag = AppCategoryUtil.getPathName(item);
                    String rootName;
                    if (AppCategoryUtil.isStorageRoot(item)) {
                        if (AppCategoryUtil.isInternalStorage(AppContext.getInstance(), item)) {
                            rootName = FexApplication.getInstance().getString(R.string.storage_internal);
                        } else {
                            rootName = FexApplication.getInstance().getString(R.string.storage_external);
                        }
                    } else {
                        rootName = tag;
                    }
                    titleText.setText(rootName + " " + hostContext.getResources().getString(R.string.analysis_flag));
                    break;
                } else if (currentPath.contains(item)) {
                    titleText.setText(hostContext.getResources().getString(R.string.analysis_dir));
                    break;
                }
            }
        } else {
            titleText.setText(hostContext.getResources().getString(R.string.disk_analysis));
        }
        // This must come after the refill: LoadingAdapter reads items directly, and its count
        // changes with it.
        loadingAdapter.notifyDataSetChanged();
        if (AppCategoryUtil.isLocalPath(currentPath)) {
            pathText.setText(currentPath);
        } else {
            pathText.setText(FexApplication.getInstance().getText(R.string.analysis_page_loading_path));
        }
    }

    public void updateItem(int stepId, AnalysisItem cardInfo) {
        // After the analysis has finished, each update is appended to the results. Before that,
        // stepId is matched against an entry id, not a list position. An unknown id redraws
        // nothing.
        if (AnalysisCtrl.getInstance().isFinished()) {
            resultAdapter.addItem(cardInfo);
        } else {
            int itemIndex = markItemFinished(stepId);
            if (itemIndex != -1) {
                // just update the changed item
                if (loadingAdapter != null) {
                    loadingAdapter.notifyItemChanged(itemIndex);
                }
            }
        }
    }

    /**
     * Scans in list order and marks only the first entry whose id equals stepId, so later
     * duplicates stay unfinished. It returns that entry's position, or -1 when no id matches.
     */
    private int markItemFinished(int stepId) {
        for (int i = 0; i < this.items.size(); i++) {
            AnalysisEntry entry = this.items.get(i);
            if (entry.id == stepId) {
                entry.finished = true;
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onSetupToolbar() {
    }

    @Override
    public void onResume() {
        super.onResume();
        moveToBackgroundIfHidden();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.analysis_grid_layout;
    }

    @Override
    public void onPageSelected(int index) {
    }

    @Override
    public String getUrl() {
        return "analysis://";
    }

    private void moveToBackgroundIfHidden() {
        // Assumes the host context is a FileExplorerActivity; any other host throws
        // ClassCastException.
        FileExplorerActivity mainActivity = (FileExplorerActivity) hostContext;
        BaseView rootView = mainActivity.getCurrentView();
        boolean visible = rootView instanceof AnalysisView;
        // The analysis is moved to the background only while it is running and another view is
        // current. It is called from both onPause and onResume.
        if (AnalysisCtrl.getInstance().isAnalyzing() && !visible) {
            AnalysisCtrl.getInstance().runInBackground();
        }
    }

    private void resumeAnalysis() {
        AnalysisCtrl.getInstance().resume();
    }


    /**
     * Goes to whichever result adapter is current; after showLoading that is the fresh one, not
     * the adapter from an earlier run.
     */
    public void addItem(AnalysisItem item) {
        resultAdapter.addItem(item);
    }

    public void addItems(Object[] items) {
        resultAdapter.addItems(items);
    }

    /**
     * Binds rows straight from the outer items list without copying it, so the callers that change
     * items must notify it afterwards, as refreshList and updateItem do.
     */
    private class LoadingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(hostContext).inflate(R.layout.analysis_loading_popview_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            viewHolder.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;
        private ImageView finishedIcon;
        private TextView itemTitle;

        public ItemViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.analysis_loading_popview_item_progressbar);
            finishedIcon = (ImageView) itemView.findViewById(R.id.analysis_loading_popview_item_img_finished);
            itemTitle = (TextView) itemView.findViewById(R.id.analysis_loading_popview_item_txt);
        }

        /**
         * Both views are set on every bind because holders are recycled. A finished step hides the
         * progress bar as INVISIBLE, keeping its space, while an unfinished step removes the tick
         * with GONE.
         */
        public void bind(AnalysisEntry entry) {
            if (entry.finished) {
                progressBar.setVisibility(View.INVISIBLE);
                finishedIcon.setVisibility(View.VISIBLE);
            } else {
                finishedIcon.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }
            itemTitle.setText(entry.title);
        }
    }

}
