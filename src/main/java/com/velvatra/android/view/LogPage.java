/*
 * Shows the app's file log as a pull-to-refresh RecyclerView list whose loading, items and
 * selection are held by a LogManager. Two filter rows open dialogs, one for file types and one for
 * source apps; each choice updates the filter fields, passes them to LogManager and reloads. The
 * LogManager listener switches between the progress, empty and list views, and after each load may
 * show a reminder dialog for a filter that was just changed. loadArguments reads the entry source
 * and flags from the extras, records a statistics event for that source, resets the filters, sets
 * up the hint bar and starts a load. loadArguments and resetFilters use views and the LogManager
 * created in initViews, so initViews must run first.
 */
package com.velvatra.android.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.file.explorer.es.manager.cleaner.R;
import com.velvatra.android.biz.cards.cardfactory.CardAdapter;
import com.velvatra.android.biz.cards.cardfactory.CmsCardChangeListener;
import com.velvatra.android.pop.FexApplication;
import com.velvatra.android.pop.PopController;
import com.velvatra.android.pop.PopSettings;
import com.velvatra.android.pop.app.PopPreferenceActivity;
import com.velvatra.android.pop.app.log.AppPsSource;
import com.velvatra.android.pop.app.log.FileTypeLoader;
import com.velvatra.android.pop.app.log.LogChooseFileTypeItem;
import com.velvatra.android.pop.app.log.LogManager;
import com.velvatra.android.pop.view.FileExplorerActivity;
import com.velvatra.android.statistics.StatisticsManager;
import com.velvatra.android.ui.dialog.MessageDialog;
import com.velvatra.android.ui.floatingwindows.FloatingConstants;
import com.velvatra.android.ui.fastscroller.vertical.VerticalRecyclerViewFastScroller;
import com.velvatra.android.ui.navigation.NavigationHelper;
import com.velvatra.android.ui.preference.TabletSettingsActivity;
import com.velvatra.android.util.Logger;
import com.velvatra.android.util.TypedMap;
import com.velvatra.android.widget.ApkFromDialog;
import com.velvatra.android.widget.ApkReminderDialog;
import com.velvatra.android.widget.FileTypeDialog;
import com.velvatra.android.widget.FileTypeReminderDialog;
import com.velvatra.fs.FileInfo;
import com.velvatra.fs.FilePath;

import analysis.NotificationSource;
import analysis.PageHost;
import analysis.SummarySource;
import analysis.TransferService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LogPage extends BaseView {
    private View topBar;
    private TextView topText;
    private TextView analyzeButton;
    private Button closeButton;
    private String input = null;
    private TextView toastText;

    private RecyclerView logList;

    private LogManager logManager;
    private SwipeRefreshLayout refreshLayout;

    private FileTypeDialog fileTypeDialog;
    private FileTypeReminderDialog fileTypeReminderDialog;
    private ApkFromDialog apkFromDialog;
    private ApkReminderDialog apkReminderDialog;
    private LinearLayout fileTypeContent;
    private LinearLayout apkFromContent;
    private ImageView fileTypeArrow;
    private ImageView apkFromArrow;

    private String fileTypeName;
    private String apkFromName;
    private TextView fileTypeCategoryText;
    private TextView apkFromCategoryText;

    /**
     * True from a file-type or app choice until its reminder dialog is shown; resetState and
     * resetFilters also clear them.
     */
    private boolean fileTypeChanged;
    private boolean apkFromChanged;
    private boolean apkFromSelected;

    /**
     * The file-type selection last returned by FileTypeDialog; it is passed to LogManager, and a
     * non-empty map after a load is what leads to the file-type reminder check.
     */
    private HashMap<Integer, Integer> fileTypeMap = new HashMap<>();
    /**
     * The full file-type list from FileTypeLoader; it is replaced by the dialog's list after a
     * choice and reloaded by resetFilters.
     */
    private List<LogChooseFileTypeItem> fileTypeItems = FileTypeLoader.loadFileTypes(activity);
    /**
     * The app list returned by ApkFromDialog; a non-empty list after a load leads to the app
     * reminder check.
     */
    private ArrayList<LogChooseFileTypeItem> apkFromItems = new ArrayList<>();
    private ArrayList<LogChooseFileTypeItem> apkFromChosenItems = new ArrayList<>();
    private TextView emptyView;
    private LinearLayout progressView;
    private FileInfo currentPath;

    @Override
    public void setKeyword(String keyword) {
        super.setKeyword(keyword);
    }

    /**
     * Loads again through LogManager without resetting it or the filters, unlike a swipe refresh,
     * which calls reset first.
     */
    @Override
    public void refresh(boolean force) {
        logManager.load(force);
    }

    public LogPage(Activity activity, PageHost pageHost, BaseView.PageCallback listener) {
        super(activity, pageHost, listener);
    }

    /**
     * Refreshes the card adapter before the manager is released. TransferService is released even
     * when initViews never created a LogManager.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (logManager != null) {
            RecyclerView.Adapter adapter = logManager.getAdapter();
            if (adapter instanceof CardAdapter) {
                ((CardAdapter) adapter).refresh();
            }
            logManager.release();
        }
        TransferService.release(activity);
    }

    @Override
    public FileInfo getCurrentPath() {
        if (currentPath == null) {
            currentPath = new FilePath("log://");
        }
        return currentPath;
    }

    @Override
    public String getUrl() {
        return "log://";
    }

    /**
     * Only the two reminder flags are cleared here; apkFromSelected and the chosen filters are
     * kept, so the next dialog opens with the earlier selection.
     */
    @Override
    public void resetState() {
        super.resetState();
        fileTypeChanged = false;
        apkFromChanged = false;
    }

    @Override
    public List<FileInfo> getAllFiles() {
        return logManager.getItems();
    }

    /**
     * Zero when LogManager has no item list; otherwise the size of that list.
     */
    @Override
    public int getCount() {
        if (getAllFiles() != null) {
            return getAllFiles().size();
        } else {
            return 0;
        }
    }

    @Override
    public void setSelectionMode(boolean enabled) {
        super.setSelectionMode(enabled);
        if (!enabled) {
            logManager.clearSelection();
        }
    }

    /**
     * Copies the selection into a new ArrayList, so callers can change the returned list without
     * touching LogManager's own collection.
     */
    @Override
    public List<FileInfo> getSelectedFiles() {
        return new ArrayList<>(logManager.getSelected());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_log;
    }

    @Override
    public void setDisplayMode(int mode) {}

    @Override
    protected void onHide() {}

    /**
     * Finds the views, wires the hint-bar buttons, creates the LogManager and binds the filter
     * rows; the LogManager must exist before the refresh listener and the filter dialogs can use
     * it.
     */
    @Override
    protected void initViews() {
        logList = (RecyclerView) findView(R.id.log_lst);
        emptyView = (TextView) findView(R.id.log_emp);
        progressView = (LinearLayout) findView(R.id.log_prg);
        fastScroller = (VerticalRecyclerViewFastScroller) findView(R.id.fast_scroller);
        refreshLayout = (SwipeRefreshLayout) findView(R.id.log_refresh_layout);
        toastText = (TextView) findView(R.id.log_toast);

        // fastScroller is inherited and may be missing from the layout, in which case the list
        // keeps its default scroll bar.
        if (fastScroller != null) {
            fastScroller.setRecyclerView(logList);
            // Below API 14 the custom scroller is hidden and the native bar is used. On newer
            // versions the scroller gets scroll events and starts invisible, and the native bar is
            // turned off so only one indicator is shown.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                fastScroller.setVisibility(View.GONE);
                logList.setVerticalScrollBarEnabled(true);
            } else {
                logList.addOnScrollListener(fastScroller.getOnScrollListener());
                fastScroller.setVisibility(View.INVISIBLE);
                logList.setVerticalScrollBarEnabled(false);
            }
        }

        topBar = findView(R.id.log_top);
        topText = (TextView) findView(R.id.tv_first);
        analyzeButton = (TextView) findView(R.id.btn_analyze);
        analyzeButton.setBackgroundResource(R.drawable.btn_60_02_selector);
        closeButton = (Button) findView(R.id.btn_close);
        analyzeButton.setText(R.string.log_top_txt_btn);

        // Either button marks the tip for the current source as dismissed: the float tip when the
        // page came from the float input, otherwise the notification tip. Only the analyze button
        // then opens settings.
        analyzeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FloatingConstants.FLOAT_INPUT.equals(input)) {
                    PopSettings.getInstance().hideFloatTip();
                } else {
                    PopSettings.getInstance().hideNotificationTip();
                }
                topBar.setVisibility(View.GONE);
                openSettingsByInput();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FloatingConstants.FLOAT_INPUT.equals(input)) {
                    PopSettings.getInstance().hideFloatTip();
                } else {
                    PopSettings.getInstance().hideNotificationTip();
                }
                topBar.setVisibility(View.GONE);
            }
        });

        initLogManager();

        refreshLayout.setColorSchemeColors(activity.getResources()
                .getColor(R.color
                        .es_blue));
        // A pull-down clears LogManager state and reloads with force, the same sequence the filter
        // dialogs use after a choice.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                logManager.reset();
                logManager.setLoading(true);
                logManager.load(true);
            }
        });

        bindFilterViews();
    }

    /**
     * The listener below turns load events into view states. A load started by refresh leaves the
     * progress view hidden because the swipe spinner is already showing.
     */
    private void initLogManager() {
        logManager = new LogManager(activity, logList);
        logManager.setListener(new LogManager.Listener() {
            @Override
            public void onLoadStart(boolean refresh) {
                if (!refresh) {
                    progressView.setVisibility(View.VISIBLE);
                }
                emptyView.setVisibility(View.GONE);
                logList.setVisibility(View.GONE);
            }

            // Receives the total item count and the count of new entries, e.g. newCount 3 sets the
            // plural text for 3 and shows the toast for 1.5 seconds.
            @Override
            public void onLoadFinished(int itemCount, int newCount) {
                // Stops the swipe spinner if the load came from a pull-down; other loads leave it
                // untouched.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                if (newCount > 0) {
                    toastText.setText(activity.getResources().getQuantityString(R.plurals.log_new_count,
                            newCount,
                            newCount));
                    showNewCountToast();
                }
                onDataLoaded();
                progressView.setVisibility(View.GONE);
                // With zero items the empty view replaces the list; with any items the list is
                // shown and the empty view hidden.
                if (itemCount > 0) {
                    emptyView.setVisibility(View.GONE);
                    logList.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    logList.setVisibility(View.GONE);
                }
                // The reminders are only checked when a filter is in place; each reminder method
                // also requires its changed flag, so one choice leads to at most one reminder.
                if (fileTypeMap.size() != 0) {
                    showFileTypeReminderDialog();
                }
                if (apkFromItems.size() != 0) {
                    showApkReminderDialog();
                }
            }
        });
        logManager.setCardChangeListener(new CmsCardChangeListener() {});
    }

    /**
     * The arrow is turned to 0 degrees while the dialog is open, and the dismiss listener turns it
     * back to 180, the resting angle set in bindFilterViews.
     */
    private void openFileTypeDialog() {
        showFileTypeDialog();
        fileTypeArrow.setRotation(0);
    }

    private void openApkFromDialog() {
        showApkFromDialog();
        apkFromArrow.setRotation(0);
    }

    /**
     * Builds a new FileTypeDialog each time, seeded with the current fileTypeItems, so the dialog
     * opens with the previous choice.
     */
    private void showFileTypeDialog() {
        fileTypeDialog = new FileTypeDialog(activity, new FileTypeDialog.Listener() {
            @Override
            public void onSelected(String name,
                                   HashMap<Integer, Integer> fileTypeMap,
                                   List<LogChooseFileTypeItem> fileTypeItems) {
                // An empty name keeps the previous label and fileTypeName, but the map and items
                // from the dialog are still applied.
                if (!TextUtils.isEmpty(name)) {
                    fileTypeName = name;
                    fileTypeCategoryText.setText(fileTypeName);
                }
                fileTypeChanged = true;
                // The dialog's map and item list replace this page's copies, so the next dialog
                // and the reminder see the same selection.
                LogPage.this.fileTypeMap = fileTypeMap;
                LogPage.this.fileTypeItems = fileTypeItems;
                logManager.setFileTypes(fileTypeMap);
                // Mode 1 is passed after a file-type choice and mode 2 after an app choice, so the
                // mode sent to LogManager is set by whichever dialog was confirmed last.
                logManager.setFilterMode(1);
                logManager.reset();
                logManager.setLoading(true);
                logManager.load(true);
            }
        }, fileTypeItems);
        fileTypeDialog.show();
        StatisticsManager.getInstance().record("filetype_select_show", "show");
        // On dismiss the arrow goes back to its resting angle and the host window's alpha is set
        // back to fully opaque.
        fileTypeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                fileTypeArrow.setRotation(180);
                setWindowAlpha(1f);
            }
        });
        fileTypeDialog.setOnKeyListener(fileTypeDialog.keyListener);
    }

    /**
     * Passes the selected flag, the app list and the chosen items into a new dialog so it reopens
     * with the previous app choice.
     */
    private void showApkFromDialog() {
        apkFromDialog = new ApkFromDialog(activity, new ApkFromDialog.Listener() {
            @Override
            public void onSelected(String name,
                                   ArrayList<String> packages,
                                   List<LogChooseFileTypeItem> apkFromItems,
                                   List<LogChooseFileTypeItem> chosenItems) {
                if (!TextUtils.isEmpty(name)) {
                    apkFromName = name;
                    apkFromCategoryText.setText(apkFromName);
                }
                apkFromChanged = true;
                // apkFromSelected stays true after a selection and is passed back into the next
                // ApkFromDialog; only resetFilters clears it, while apkFromChanged is also cleared
                // by resetState and after the reminder shows.
                apkFromSelected = true;
                // The casts require the dialog to return ArrayList instances; any other List type
                // throws ClassCastException here.
                LogPage.this.apkFromItems = (ArrayList<LogChooseFileTypeItem>) apkFromItems;
                LogPage.this.apkFromChosenItems = (ArrayList<LogChooseFileTypeItem>) chosenItems;
                // The package list becomes the app filter for LogManager before the reset and
                // forced reload.
                logManager.setApps(packages);
                logManager.setFilterMode(2);
                logManager.reset();
                logManager.setLoading(true);
                logManager.load(true);
            }
        }, apkFromSelected, apkFromItems, apkFromChosenItems);
        apkFromDialog.show();
        StatisticsManager.getInstance().record("apk_select_show", "show");
        apkFromDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                apkFromArrow.setRotation(180);
                setWindowAlpha(1f);
            }
        });
        apkFromDialog.setOnKeyListener(apkFromDialog.keyListener);
    }

    /**
     * Only changes the window when a FileExplorerActivity instance exists; otherwise the call does
     * nothing.
     */
    private void setWindowAlpha(float alpha) {
        FileExplorerActivity instance = FileExplorerActivity.getInstance();
        if (instance != null) {
            WindowManager.LayoutParams lp = instance.getWindow().getAttributes();
            lp.alpha = alpha;
            instance.getWindow().setAttributes(lp);
        }
    }

    /**
     * Finds the filter rows, arrows and labels and sets their starting state; the two dialogs use
     * these arrows and labels.
     */
    private void bindFilterViews() {
        fileTypeContent = (LinearLayout) findView(R.id.ll_file_type_choose_content);
        apkFromContent = (LinearLayout) findView(R.id.ll_apk_from_choose_content);
        fileTypeArrow = (ImageView) findView(R.id.iv_file_name_down_arrow);
        apkFromArrow = (ImageView) findView(R.id.iv_apk_from_icon_down_arrow);
        fileTypeArrow.setRotation(180);
        apkFromArrow.setRotation(180);

        fileTypeContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().record("filetype_select_button_click", "click");
                openFileTypeDialog();
            }
        });
        apkFromContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().record("apk_select_button_click", "click");
                openApkFromDialog();
            }
        });

        fileTypeCategoryText = (TextView) findView(R.id.tv_file_name_catgory);
        apkFromCategoryText = (TextView) findView(R.id.tv_apk_from_catgory);

        // A name kept in the field is shown again when the views are bound; without one the "all"
        // text for that filter is shown.
        if (fileTypeName != null) {
            fileTypeCategoryText.setText(fileTypeName);
        } else {
            fileTypeCategoryText.setText(activity.getString(R.string.log_choose_all_file_type));
        }
        if (apkFromName != null) {
            apkFromCategoryText.setText(apkFromName);
        } else {
            apkFromCategoryText.setText(activity.getString(R.string.log_choose_all_apks_type));
        }
    }

    /**
     * The hiding task is posted on the inherited handler and only hides the toast if it is still
     * visible after 1500 ms.
     */
    private void showNewCountToast() {
        toastText.setVisibility(View.VISIBLE);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (toastText.getVisibility() == View.VISIBLE) {
                    toastText.setVisibility(View.GONE);
                }
            }
        }, 1500);
    }

    /**
     * Reads the entry data, then always sets the card source, updates the hint bar and forces a
     * load, even when extras is null.
     */
    @Override
    protected void loadArguments(FileInfo dir, TypedMap extras) {
        boolean defaultAdEnabled = false;
        boolean showSettings = false;
        // With null extras both flags stay false, input keeps its earlier value, and the filters
        // and scroll position are left as they were.
        if (extras != null) {
            defaultAdEnabled = extras.getBoolean("showAd");
            showSettings = extras.getBoolean("showSetting");
            // A missing "input" becomes the empty string, which matches none of the sources below,
            // so no entry event is recorded.
            input = extras.getString("input", "");
            if (FloatingConstants.FLOAT_INPUT.equals(input)) {
                Logger.error("myUpload", "logger_page_show input from float ");
                StatisticsManager.getInstance().record("newfile_logger_page_show", "newfile_logger_page_show");
            } else if (NotificationSource.NOTIFICATION_INPUT.equals(input)) {
                StatisticsManager.getInstance().record("newfilenoti_logger_page_show", "newfilenoti_logger_page_show");
            } else if ("sd_notification".equals(input)) {
                StatisticsManager.getInstance().record("sdnoti_log_click", "click");
            } else if (SummarySource.APP_SUMMARY_INPUT.equals(input)) {
                StatisticsManager.getInstance().record("logger_appsum_show", "show");
            } else if (SummarySource.SPACE_SUMMARY_INPUT.equals(input)) {
                StatisticsManager.getInstance().record("logger_spacesum_show", "show");
            } else if (AppPsSource.APP_PS_INPUT.equals(input)) {
                StatisticsManager.getInstance().record("logger_app_ps_show", "show");
            }
            // Each entry with extras starts again from the top of the list with all filters
            // cleared.
            logList.scrollToPosition(0);
            resetFilters();
        }

        logManager.setCardSource("lib_log", defaultAdEnabled);
        updateTopBar(showSettings);
        logManager.load(true);
    }

    @Override
    public void notifyDataChanged() {
        if (logList != null && logList.getAdapter() != null) {
            logList.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Forwards the change to every dialog created so far. The fields keep the last dialog of each
     * kind even after it is dismissed, so a dismissed dialog is told too.
     */
    @Override
    public void onConfigurationChanged(Configuration conf) {
        super.onConfigurationChanged(conf);
        if (fileTypeDialog != null) {
            fileTypeDialog.onConfigChanged();
        }
        if (fileTypeReminderDialog != null) {
            fileTypeReminderDialog.onConfigChanged();
        }
        if (apkFromDialog != null) {
            apkFromDialog.onConfigChanged();
        }
        if (apkReminderDialog != null) {
            apkReminderDialog.onConfigChanged();
        }
    }

    /**
     * Only the yes button clears the logs; the list is then reloaded with force so the cleared
     * state is shown.
     */
    public void showClearDialog() {
        new MessageDialog.Builder(activity)
                .setTitle(activity.getString(R.string.message_alert))
                .setMessage(activity.getString(R.string.log_dialog_message))
                .setPositiveButton(R.string.confirm_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        PopController.getInstance().clearLogs();
                        logManager.load(true);
                    }
                })
                .setNegativeButton(R.string.confirm_no, null)
                .show();
    }

    /**
     * The bar is hidden unless the caller asked for settings. For the float and notification
     * sources it is shown while the tip has not been dismissed and its count is below 2; for
     * example a float entry with count 1 shows the bar and marks the float tip shown.
     */
    private void updateTopBar(boolean showSettings) {
        if (!showSettings) {
            topBar.setVisibility(View.GONE);
            return;
        }
        // Other sources, such as the summary inputs, keep show true and the default message.
        boolean show = true;
        String txtMsg = FexApplication.getInstance().getString(R.string.log_top_txt_msg);
        // The hint bar is shown at most twice per source unless dismissed earlier
        if (FloatingConstants.FLOAT_INPUT.equals(input)) {
            boolean isDismissed = PopSettings.getInstance().isFloatTipDismissed();
            int count = PopSettings.getInstance().getFloatTipCount();
            if (isDismissed || count >= 2) {
                show = false;
            }
        } else if (NotificationSource.NOTIFICATION_INPUT.equals(input)) {
            txtMsg = FexApplication.getInstance().getString(R.string.log_top_txt_msg_notification);
            boolean isDismissed = PopSettings.getInstance().isNotificationTipDismissed();
            int count = PopSettings.getInstance().getNotificationTipCount();
            if (isDismissed || count >= 2) {
                show = false;
            }
        } else if ("sd_notification".equals(input) || "hp".equals(input)) {
            // These two sources never show the bar, whatever the tip counts are.
            show = false;
        }
        topText.setText(txtMsg);
        if (show) {
            topBar.setVisibility(View.VISIBLE);
            if (FloatingConstants.FLOAT_INPUT.equals(input)) {
                PopSettings.getInstance().markFloatTipShown();
            } else {
                // Any source other than float that gets the bar counts toward the notification
                // tip, including sources that use the default message.
                PopSettings.getInstance().markNotificationTipShown();
            }
        } else {
            topBar.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing for sources other than float and notification, so for them the analyze button
     * only hides the bar.
     */
    private void openSettingsByInput() {
        if (FloatingConstants.FLOAT_INPUT.equals(input)) {
            openFloatSettings();
        } else if (NotificationSource.NOTIFICATION_INPUT.equals(input)) {
            openNotificationSettings();
        }
    }

    /**
     * Opens the phone or tablet settings screen at the new-file category. The statistics report
     * runs after the screen is started and is wrapped so that an exception from it is only
     * printed.
     */
    public void openFloatSettings() {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        if (NavigationHelper.isPhoneMode(activity)) {
            intent.setClass(activity, PopPreferenceActivity.class);
        } else {
            intent.setClass(activity, TabletSettingsActivity.class);
        }

        intent.putExtra("category", "preference_new_file_settings_category");
        activity.startActivity(intent);
        try {
            StatisticsManager.getInstance().report("newfile_float", "setting_click");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openNotificationSettings() {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        String category;
        // The category value differs between the phone and tablet settings screens, so it is
        // chosen together with the target class.
        if (NavigationHelper.isPhoneMode(activity)) {
            intent.setClass(activity, PopPreferenceActivity.class);
            category = "notification_preference";
        } else {
            intent.setClass(activity, TabletSettingsActivity.class);
            category = "preference_notification_settings_category";
        }
        intent.putExtra("category", category);
        activity.startActivity(intent);
    }

    /**
     * Shows the file-type reminder once after a file-type choice, unless any of the three disable
     * settings is on.
     */
    private void showFileTypeReminderDialog() {
        boolean floatReminderDisabled = PopSettings.getInstance().isFloatReminderDisabled();
        boolean notificationReminderDisabled = PopSettings.getInstance().isNotificationReminderDisabled();
        boolean disabled = PopSettings
                .getInstance().getBoolean("key_log_set_new_file_reminder_alert", false);
        // When the reminder is disabled, fileTypeChanged is left set and this method returns
        // before showing anything.
        if (floatReminderDisabled || notificationReminderDisabled || disabled) {
            return;
        }
        if (fileTypeChanged) {
            fileTypeReminderDialog = new FileTypeReminderDialog(activity, fileTypeItems);
            fileTypeReminderDialog.show();
            StatisticsManager.getInstance().record("filetype_newfile_dialog_show", "show");
            fileTypeReminderDialog.setOnKeyListener(fileTypeReminderDialog.keyListener);
            fileTypeChanged = false;
        }
    }

    /**
     * Puts both filters back to "all": new empty collections, a freshly loaded file-type list, no
     * app filter and mode 0. It does not load; loadArguments starts the load afterward.
     */
    public void resetFilters() {
        fileTypeCategoryText.setText(activity.getString(R.string.log_choose_all_file_type));
        apkFromCategoryText.setText(activity.getString(R.string.log_choose_all_apks_type));

        apkFromSelected = false;
        apkFromChanged = false;
        fileTypeChanged = false;
        fileTypeMap = new HashMap<>();
        fileTypeItems = FileTypeLoader.loadFileTypes(activity);
        apkFromItems = new ArrayList<>();
        apkFromChosenItems = new ArrayList<>();

        // The app filter is set to null here, while the file-type filter gets an empty map.
        logManager.setApps(null);
        logManager.setFileTypes(fileTypeMap);
        logManager.setFilterMode(0);
    }

    /**
     * Works like the file-type reminder, with its own disable setting, and passes both the full
     * and the chosen app lists to the dialog.
     */
    private void showApkReminderDialog() {
        boolean floatReminderDisabled = PopSettings.getInstance().isFloatReminderDisabled();
        boolean notificationReminderDisabled = PopSettings.getInstance().isNotificationReminderDisabled();
        boolean disabled = PopSettings
                .getInstance().getBoolean("key_log_set_apk_from_reminder_alert", false);
        if (floatReminderDisabled || notificationReminderDisabled || disabled) {
            return;
        }
        // Clearing the flag after the dialog shows means later reloads with the same app filter
        // show no reminder until a new choice is made.
        if (apkFromChanged) {
            apkReminderDialog = new ApkReminderDialog(activity, apkFromItems, apkFromChosenItems);
            apkReminderDialog.show();
            StatisticsManager.getInstance().record("apk_newfile_dialog_show", "show");
            apkReminderDialog.setOnKeyListener(apkReminderDialog.keyListener);
            apkFromChanged = false;
        }
    }

    /**
     * Null until loadArguments runs with extras, then the entry source, or the empty string if none was
     * given.
     */
    public String getInput() {
        return input;
    }
}
