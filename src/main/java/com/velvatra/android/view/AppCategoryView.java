/*
 * Shows the app-manager category page and its header. loadArguments picks a view mode and header
 * title from the current path and logs a numeric category code. initHeader builds the header with
 * a category dropdown and a storage-analysis button. Clicking the dropdown shows a popup list of
 * categories; picking one sets the title, logs the list position and navigates. The title, the
 * label view, the arrow's rotation and the popup are shared across these calls, and loadArguments
 * writes to the label that initHeader looks up, so it relies on initHeader having run first.
 */
package com.velvatra.android.view;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.file.explorer.es.manager.cleaner.R;
import com.velvatra.android.pop.AppContext;
import com.velvatra.android.pop.app.analysis.AnalysisCtrl;
import com.velvatra.android.pop.view.FileExplorerActivity;
import com.velvatra.android.pop.view.utils.CategoryResolver;
import com.velvatra.android.statistics.StatisticsManager;
import com.velvatra.android.ui.recycler.CategoryAdapter;
import com.velvatra.android.util.AppCategoryUtil;
import com.velvatra.android.util.TypedMap;
import com.velvatra.android.util.ViewUtil;
import com.velvatra.fs.FileInfo;

import analysis.DensityUtil;
import analysis.LoadResult;
import analysis.PageHost;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppCategoryView extends BaseView {

    /**
     * 类型
     */
    private TextView app_catgory_tv;
    /**
     * 向上箭头
     */
    private ImageView iv_icon_down_arrow;

    /**
     * Last header label chosen, by loadArguments or by a popup pick; initHeader reapplies it when
     * the header is rebuilt, and falls back to the user-apps label while it is null.
     */
    private String title;
    /**
     * Created on the first dropdown click and reused by later clicks.
     */
    private PopupWindow popupWindow;

    public AppCategoryView(Activity activity, PageHost pageHost, BaseView.PageCallback callback) {
        super(activity, pageHost, callback);
    }

    @Override
    protected void loadArguments(FileInfo file, TypedMap args) {
        // Code logged under "alpst": 1 update, 2 user, 3 APK, 4 system, 5 video, 6 audio, 0 for a
        // path none of these match that is not an "other" category; an "other" path keeps the
        // starting 7.
        int cat = 7;

        // Update paths force view mode 7 and skip CategoryResolver; the mode is only changed when
        // it differs, avoiding a redundant mode switch.
        if (AppCategoryUtil.isUpdate(file.getPath())) {
            if (getViewMode() != 7) {
                onViewModeChanged(7);
            }
            title = getString(R.string.app_manager_category_update);
            app_catgory_tv.setText(title);
            cat = 1;
        } else {
            // Every other path takes its mode from CategoryResolver, again switching only on a
            // difference.
            int newMode = CategoryResolver.resolve(activity, file.getPath());
            if (getViewMode() != newMode) {
                onViewModeChanged(newMode);
            }
            if (AppCategoryUtil.isUserApp(file.getPath()) || AppCategoryUtil.isUserInstalled(file.getPath())) {
                title = getString(R.string.app_manager_category_user);
                app_catgory_tv.setText(title);
                cat = 2;
            } else if (AppCategoryUtil.isApk(file.getPath())) {
                title = getString(R.string.app_manager_category_all_apk);
                app_catgory_tv.setText(title);
                cat = 3;
            } else if (AppCategoryUtil.isSystem(file.getPath())) {
                title = getString(R.string.app_manager_category_system);
                app_catgory_tv.setText(title);
                cat = 4;
            } else if (AppCategoryUtil.isVideo(file.getPath())) {
                // Video, audio and the remaining branches leave title and label unchanged.
                cat = 5;
            } else if (AppCategoryUtil.isAudio(file.getPath())) {
                cat = 6;
            } else if (!AppCategoryUtil.isOtherCategory(file.getPath())) {
                cat = 0;
            }
        }
        // A JSONException only drops the statistics event; super.loadArguments still runs
        // afterwards.
        JSONObject params = new JSONObject();
        try {
            params.put("alpst", cat);
            StatisticsManager.getInstance().logEvent("app_lb", params);
        } catch (JSONException e) {
        }
        // Called last, so the view mode and title are already set when the base class loads the
        // path.
        super.loadArguments(file, args);
    }

    @Override
    protected void onFilesLoaded(LoadResult result, List<FileInfo> files) {
        super.onFilesLoaded(result, files);
        // Messages are shown only for the update category: a load error gives the network-error
        // text, otherwise an empty list gives the not-found text.
        if (AppCategoryUtil.isUpdate(currentFile.getPath())) {
            if (result.error) {
                showMessage(R.string.upgrade_net_error);
            } else if (currentFiles.size() == 0) {
                showMessage(R.string.app_update_notfound);
            }
        }
    }

    @Override
    public void onFilesUpdated(List<FileInfo> files) {
        super.onFilesUpdated(files);
        // Rebuilds the header after each file-list update so it matches the new contents.
        refreshHeader();
    }

    @Override
    public void refreshHeader() {
        super.refreshHeader();
    }

    @Override
    public void onConfigurationChanged(final Configuration config) {
        super.onConfigurationChanged(config);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewModeChanged(int newMode) {
        super.onViewModeChanged(newMode);

    }

    @Override
    public void initHeader() {
        View view = getContentView();
        // With no content view nothing is built, and the label and arrow fields stay unset.
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            HorizontalScrollView scrollView = (HorizontalScrollView) view.findViewById(R.id.scrollView);
            // The scroll view is hidden; the category entry below takes its place in this header.
            scrollView.setVisibility(View.GONE);
            // app分类入口
            LinearLayout app_catgory = (LinearLayout) findView(R.id.ll_app_catgory);
            LinearLayout app_catgory_content = (LinearLayout) findView(R.id.ll_app_catgory_content);

            // 类型
            app_catgory_tv = (TextView) view.findViewById(R.id.tv_app_catgory);
            // 向上箭头
            iv_icon_down_arrow = (ImageView) findView(R.id.iv_icon_down_arrow);
            // 180 degrees marks the popup as closed; onCategoryClick turns it to 0 and the dismiss
            // listener turns it back.
            iv_icon_down_arrow.setRotation(180.0F);

            app_catgory.setVisibility(View.VISIBLE);
            app_catgory_content.setFocusable(true);
            app_catgory_content.setBackgroundResource(R.drawable.background_content_grid);

            // Keeps a title chosen before the header was rebuilt.
            if (title != null) {
                app_catgory_tv.setText(title);
            } else {
                app_catgory_tv.setText(activity.getString(R.string.app_manager_category_user));
            }
            app_catgory_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCategoryClick(v);
                }
            });

            // 分析
            View addressbarRoot = ViewUtil.findView(view, R.id.addressbar_analyse);
            addressbarRoot.setVisibility(View.GONE);

            LinearLayout analysisLayout = (LinearLayout) ViewUtil.findView(view, R.id.address_bar_analysis_btn);
            analysisLayout.setVisibility(View.VISIBLE);
            ImageView storageIcon = (ImageView) ViewUtil.findView(view, R.id.analysis_storage_icon);
            TextView storageSize = (TextView) ViewUtil.findView(view, R.id.analysis_storage_size);
            // Storage info binds to this activity when it is a FileExplorerActivity, otherwise to
            // the instance returned by FileExplorerActivity.getInstance().
            if (activity instanceof FileExplorerActivity) {
                ViewUtil.bindStorageInfo((FileExplorerActivity) activity, storageSize, storageIcon,
                        AppContext.getInstance());
            } else {
                ViewUtil.bindStorageInfo(FileExplorerActivity.getInstance(), storageSize, storageIcon,
                        AppContext.getInstance());
            }

            analysisLayout.setFocusable(true);
            analysisLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // currentPath is read at click time, so analysis uses the page shown when
                    // tapped, not when the header was built.
                    AnalysisCtrl.getInstance().startAnalysis(currentPath, null);
                    try {
                        JSONObject params = new JSONObject();
                        params.put("category", "app");
                        StatisticsManager.getInstance().logEvent("analyze_address_click", params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Overrides the visibility set above: the analysis button is hidden on the APK
            // category and shown everywhere else.
            if (currentPath != null && AppCategoryUtil.isApk(currentPath)) {
                analysisLayout.setVisibility(View.GONE);
            } else {
                analysisLayout.setVisibility(View.VISIBLE);
            }

        }
    }

    private void onCategoryClick(View v) {
        // First click builds and shows the popup; later clicks show the same instance again.
        if (popupWindow == null) {
            showCategoryPopup(v);
        } else {
            popupWindow.showAsDropDown(v);
        }
        iv_icon_down_arrow.setRotation(0.0F);
    }

    @SuppressWarnings("deprecation")
    private void showCategoryPopup(View v) {
        // 加载弹出框的布局
        View contentView = LayoutInflater.from(activity).inflate(R.layout.app_catgory_pop, null);
        CategoryAdapter adapter = new CategoryAdapter(activity);
        // 设置ListView的Item布局
        ListView listView = (ListView) contentView.findViewById(R.id.listview);
        listView.setAdapter(adapter);

        // Fixed 200 dp width converted to pixels for the screen density; height follows the list
        // content.
        int width = DensityUtil.dipToPx(activity, 200) ;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        popupWindow = new PopupWindow(contentView, width, height);
        // A background drawable is set together with outside touch so a tap outside the popup
        // dismisses it.
        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.toolbar_edit_more_bg));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.update();
        popupWindow.setTouchable(true);
        // Focusable so the popup receives touches and the back key while open.
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(v);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CategoryAdapter.CategoryItem item = (CategoryAdapter.CategoryItem) parent.getAdapter().getItem(position);
                // The popup is dismissed before the same-path check, so picking the current
                // category just closes it.
                popupWindow.dismiss();
                if (item.path.equals(currentPath)) {
                    return;
                }
                // The title is set from the item before navigating, so categories that
                // loadArguments does not label keep the chosen item's name.
                title = item.name;
                app_catgory_tv.setText(title);
                // The position statistic is logged only when the pick leads to a different path.
                recordPopupStat(position);
                navigateTo(item.path);
            }
        });

        // 监听弹窗消失事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                iv_icon_down_arrow.setRotation(180.0F);
            }
        });
    }

    /**
     * Logs the zero-based list position under the same "app_lb" event, keyed "alpcp" to tell it
     * apart from the "alpst" code in loadArguments; a JSONException drops the event silently.
     */
    private void recordPopupStat(int pos) {
        JSONObject params = new JSONObject();
        try {
            params.put("alpcp", pos);
            StatisticsManager.getInstance().logEvent("app_lb", params);
        } catch (JSONException e) {
        }
    }
}
