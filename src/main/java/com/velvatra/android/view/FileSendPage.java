/*
 * Drives a two-mode page: at the send root it shows the transfer history in groups, with counts
 * per category, and inside a category folder it shows that category's received files in a grid
 * whose column count depends on screen size and orientation. Both lists are built on background
 * threads from TransferManager records and stored in fields. loadHandler then hands them to the
 * adapters on its own thread through message codes 2 and 3. A shared SelectionListener placed on
 * every FileItem fills selectedFiles and selectedItems, which onSelectionModeChanged and
 * refreshSelection later consume. The static fields keep selection state and a saved hotspot
 * configuration beyond one page instance.
 */
package com.velvatra.android.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.net.wifi.WifiConfiguration;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.file.explorer.es.manager.cleaner.R;
import com.velvatra.android.pop.AppSettings;
import com.velvatra.android.pop.TransferSettings;
import com.velvatra.android.pop.app.filetransfer.ApkShareActivity;
import com.velvatra.android.pop.app.filetransfer.FileTransferReceiveActivity;
import com.velvatra.android.pop.app.filetransfer.FileTransferSendActivity;
import com.velvatra.android.pop.app.filetransfer.TransferFileSelectActivity;
import com.velvatra.android.pop.app.log.WrapContentLinearLayoutManager;
import com.velvatra.android.pop.esclasses.ESHorizontalScrollView;
import com.velvatra.android.pop.utils.DeviceUtil;
import com.velvatra.android.pop.view.FileExplorerActivity;
import com.velvatra.android.ui.addressbar.AddressBarStyle;
import com.velvatra.android.ui.addressbar.AdvancedAddressBar;
import com.velvatra.android.ui.theme.ThemeManager;
import com.velvatra.android.ui.topclassify.ClassifyFolder;
import com.velvatra.android.ui.view.ToastUtil;
import com.velvatra.android.util.AppCategoryUtil;
import com.velvatra.android.util.HotspotUtil;
import com.velvatra.android.util.ThreadUtil;
import com.velvatra.android.util.TypedMap;
import com.velvatra.fs.FileSystemException;

import analysis.ClassifyAdapter;
import analysis.EventLogger;
import analysis.FileItem;
import analysis.FileListAdapter;
import analysis.GroupedListAdapter;
import analysis.HistoryAdapter;
import analysis.PageHost;
import analysis.PathResolver;
import analysis.TransferManager;
import analysis.TransferRecord;
import analysis.TransferService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Page that shows the file transfer history and the transferred files by category.
 */
public class FileSendPage extends BaseView {

    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that runs initViews; the loader threads post their results here before any view is touched.
     */
    private Handler loadHandler;

    private View homeView;
    private View classifyView;

    private RecyclerView fileRecyclerView;
    private RecyclerView classifyRecyclerView;
    private LinearLayout arrowLayout;
    private LinearLayout tipLayout;
    private LinearLayout progressLayout;
    private HistoryAdapter historyAdapter;
    private FileListAdapter fileListAdapter;
    /**
     * Written by the loadHistory thread. LinkedHashMap keeps the history order, so the first entry
     * is the group flagged as expanded.
     */
    private Map<TransferGroup, List<FileItem>> historyGroups;

    private ClassifyAdapter classifyAdapter;

    private GridLayoutManager classifyLayoutManager;

    /**
     * selectedFiles and selectedItems are added to and removed from in step by the selection
     * listener, so refreshSelection can use either list depending on which view is showing.
     */
    private List<com.velvatra.fs.FileInfo> selectedFiles;
    private List<GroupedListAdapter.ChildHolder> selectedItems;

    private AdvancedAddressBar addressBar;

    /**
     * Result of the latest loadFilesByCategory run; it is assigned before message 3 is sent, and
     * onSelectionModeChanged clears the selected flag on each of its items.
     */
    private List<FileItem> categoryAllFiles;

    private TextView noInstallESText;
    private Button sendBtn, receiveBtn;

    /**
     * Static, so it is shared by every instance; initViews resets it to false and the selection
     * listener sets it on the first selection, so enterSelectionMode is called once per selection
     * session.
     */
    public static boolean inSelectionMode = false;

    /**
     * Holds the hotspot configuration captured when the send button turns off an active hotspot;
     * restoreHotspotConfig re-applies it once and then clears it.
     */
    public static WifiConfiguration savedHotspotConfig;

    public FileSendPage(Activity activity, PageHost pageHost, BaseView.PageCallback callback) {
        super(activity, pageHost, callback);
    }

    @Override
    protected void onSetupToolbar() {

    }

    @Override
    protected void initViews() {

        // Message 2 carries the category counts map in obj and reads historyGroups; message 3
        // carries no payload and reads categoryAllFiles, which the loader thread sets just before
        // sending.
        loadHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // 2: history groups loaded, 3: files of the current category loaded
                if (msg.what == 2) {
                    if (historyGroups != null) {

                        // An empty history only hides the arrow; the tip stays as loadArguments
                        // left it.
                        if (historyGroups.isEmpty()) {
                            arrowLayout.setVisibility(View.GONE);
                        } else {
                            tipLayout.setVisibility(View.GONE);
                            fileRecyclerView.setVisibility(View.VISIBLE);
                        }
                        if (msg.obj != null) {
                            // The map comes from loadCategoryCounts through
                            // TransferManager.getCategoryCounts; a null obj leaves the adapter's
                            // previous counts in place.
                            Map<Integer, Integer> result = (Map<Integer, Integer>) msg.obj;
                            fileListAdapter.setCategoryCounts(result);
                        }

                        // Only position 0 is flagged, matching loadHistory, which marks just
                        // the first group as expanded.
                        SparseBooleanArray expanded = new SparseBooleanArray(historyGroups.size());
                        expanded.put(0, true);
                        historyAdapter.setData(historyGroups, expanded);
                        fileListAdapter.notifyDataSetChanged();
                    }
                    // The spinner is hidden even when historyGroups is still null.
                    progressLayout.setVisibility(View.GONE);
                } else if (msg.what == 3) {
                    if (categoryAllFiles != null && classifyAdapter != null) {
                        classifyAdapter.setFiles(categoryAllFiles);
                    }
                }

            }
        };

        selectedFiles = new ArrayList<>();
        selectedItems = new ArrayList<>();

        // Reset here because the flag is static and could still be true from an earlier page
        // instance.
        inSelectionMode = false;

        // Shared by every FileItem built in loadHistory and loadFilesByCategory, which read this
        // field, so it must be assigned before they run. Each call passes the observer a new
        // ArrayList copy of selectedFiles, not the page's own list.
        selectionListener = new SelectionListener() {

            @Override
            public void onSelectionChanged(com.velvatra.fs.FileInfo file, boolean isSelected,
                    GroupedListAdapter.ChildHolder item) {
                if (isSelected) {
                    selectedFiles.add(file);
                    selectedItems.add(item);
                } else {
                    selectedFiles.remove(file);
                    selectedItems.remove(item);
                }

                // Only the change from no selection to a first selected file enters selection
                // mode; leaving it happens through onSelectionModeChanged(false), not here when
                // the list empties.
                if (selectedFiles.size() > 0 && !inSelectionMode) {
                    inSelectionMode = true;
                    ((FileExplorerActivity) activity).enterSelectionMode();
                }
                ((FileExplorerActivity) activity).selectionObserver.onChanged(new ArrayList<>(selectedFiles));
            }

        };

        // Any TransferManager change reloads the history and, while a category grid is set up,
        // that category too; the calls are posted to the UI thread, and each reload then starts
        // its own background thread.
        TransferManager.getInstance().addListener(new TransferManager.OnChangeListener() {

            @Override
            public void onChanged() {
                ThreadUtil.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        loadHistory();
                        // categoryType is 0 until a category folder is first opened, and
                        // navigateUp sets classifyAdapter to null, so the category reload only
                        // happens while a grid adapter exists.
                        if (categoryType != 0 && classifyAdapter != null) {
                            loadFilesByCategory(categoryType);
                        }
                    }
                });
            }

        });

        progressLayout = (LinearLayout) findView(R.id.progress_layout);
        arrowLayout = (LinearLayout) findView(R.id.file_transfer_lin_arrow);
        arrowLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fileRecyclerView.scrollToPosition(0);
            }
        });

        tipLayout = (LinearLayout) findView(R.id.file_transfer_lin_tip);

        fileRecyclerView = (RecyclerView) findView(R.id.file_transfer_recyclerview);

        fileListAdapter = new FileListAdapter(activity);

        historyAdapter = new HistoryAdapter(activity, null);
        historyAdapter.setEditMode(false);

        fileListAdapter.setHistoryAdapter(historyAdapter);

        fileRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(activity));
        fileRecyclerView.setNestedScrollingEnabled(false);
        fileRecyclerView.setAdapter(fileListAdapter);
        fileRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager manager = (LinearLayoutManager) fileRecyclerView.getLayoutManager();
                // The jump-to-top arrow appears once the first visible row is past position 0 and
                // hides again when row 0 is back in view.
                int index = manager.findFirstVisibleItemPosition();
                if (index > 0) {
                    arrowLayout.setVisibility(View.VISIBLE);
                } else {
                    arrowLayout.setVisibility(View.GONE);
                }
            }
        });

        historyAdapter.setOnItemClickListener(new GroupedListAdapter.OnItemClickListener<TransferGroup, FileItem>() {

            @Override
            public void onGroupClick(int groupPosition, GroupedListAdapter.GroupHolder holder,
                    TransferGroup group) {

            }

            @Override
            public void onChildClick(int groupPosition, GroupedListAdapter.ChildHolder child, FileItem item) {
                EventLogger.getInstance().logEvent("sender", "history", true);
                if (FileExplorerActivity.getInstance() != null) {

                    try {
                        // A FileSystemException from exists() is only printed, and the item is
                        // still opened as below.
                        if (!item.exists()) {
                            ToastUtil.show(activity, R.string.sender_file_not_exist, Toast.LENGTH_SHORT);
                            return;
                        }
                    } catch (FileSystemException e) {
                        e.printStackTrace();

                    }
                    String folder = item.getAbsolutePath();
                    // Folders open in the explorer by path; files are opened by name together with
                    // their absolute path.
                    if (item.getFileType().isDirectory()) {
                        FileExplorerActivity.getInstance().openFolder(folder);
                    } else {
                        FileExplorerActivity.getInstance().openFile(item.getName(), folder);
                    }
                }

            }

        });

        historyAdapter.setOnGroupExpandListener(new GroupedListAdapter.OnGroupExpandListener() {

            @Override
            public void onGroupExpanded(int groupPosition) {
                fileListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onGroupCollapsed(int groupPosition) {
                fileListAdapter.notifyDataSetChanged();
            }

        });
        sendBtn = (Button) findView(R.id.btn_send);
        receiveBtn = (Button) findView(R.id.btn_receive);
        noInstallESText = (TextView) findView(R.id.tv_no_install_es);
        noInstallESText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        noInstallESText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.getInstance().logEvent("sender", "noES", true);
                Intent i = new Intent(activity, ApkShareActivity.class);
                activity.startActivity(i);
            }
        });
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.getInstance().logEvent("sender", "send", true);
                // An enabled hotspot is switched off before file selection starts, and its
                // configuration is kept in the static field so restoreHotspotConfig can turn it
                // back on later.
                if (HotspotUtil.isHotspotEnabled()) {
                    savedHotspotConfig = HotspotUtil.getHotspotConfig();
                    HotspotUtil.closeHotspot();
                }
                Intent intent = new Intent(activity, TransferFileSelectActivity.class);
                activity.startActivity(intent);
            }
        });
        receiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.getInstance().logEvent("sender", "receive", true);
                Intent intent = new Intent(activity, FileTransferReceiveActivity.class);
                activity.startActivity(intent);
            }
        });

        homeView = findView(R.id.file_send_home_view);
        classifyView = findView(R.id.file_send_classify_view);
        classifyRecyclerView = (RecyclerView) findView(R.id.recyclerview_classify);
        classifyLayoutManager = createClassifyLayoutManager();

        classifyRecyclerView.setLayoutManager(classifyLayoutManager);

        addressBar = (AdvancedAddressBar) findView(R.id.address_bar);

        initEmptyView();

        startTransferSendIfNeeded();
    }

    /**
     * Launches FileTransferSendActivity with false and null arguments each time initViews runs
     * while AppSettings reports the transfer guide as not yet shown.
     */
    private void startTransferSendIfNeeded() {

        AppSettings settings = AppSettings.getInstance();
        if (!settings.isTransferGuideShown()) {
            FileTransferSendActivity.start(getActivity(), false, null);
        }
    }

    @Override
    protected void loadArguments(com.velvatra.fs.FileInfo category, TypedMap data) {
        // The empty view belongs to the category grid, so it is hidden first and is only shown
        // again by the grid adapter's observer.
        hideEmptyView();

        FileExplorerActivity.getInstance().resetToolbar();
        // currentFolder is the value that isInFolder, onViewModeChanged and navigateUp test to
        // tell the root from a category folder.
        this.currentFolder = category.getPath();
        if (AppCategoryUtil.isFileSendRoot(category.getPath())) {
            showHomeView();

            TransferSettings settings = TransferSettings.getInstance();
            // With transfer enabled the tip is hidden and history loading starts; the spinner is
            // shown only when the network is available, and message 2 hides it when loading
            // finishes. With transfer disabled the list, arrow and spinner are hidden and only the
            // tip shows.
            if (settings.isTransferEnabled()) {
                tipLayout.setVisibility(View.GONE);
                loadHistory();
                if (DeviceUtil.isNetworkAvailable(activity)) {
                    progressLayout.setVisibility(View.VISIBLE);
                }
            } else {
                fileRecyclerView.setVisibility(View.GONE);
                tipLayout.setVisibility(View.VISIBLE);
                arrowLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
            }
        } else if (category instanceof ClassifyFolder) {
            // Each visit builds a new ClassifyAdapter, so the grid starts empty until the new load
            // posts message 3.
            showClassifyView();

            ClassifyFolder classifyCategory = (ClassifyFolder) category;
            categoryType = classifyCategory.getCategoryType();
            classifyAdapter = new ClassifyAdapter(activity);
            classifyRecyclerView.setAdapter(classifyAdapter);
            // The observer toggles the empty view on every full data change, so an empty category
            // result shows the image chosen by showEmptyView.
            classifyAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    if (classifyAdapter.getItemCount() == 0) {
                        showEmptyView();
                    } else {
                        hideEmptyView();
                    }
                }
            });
            classifyAdapter.setCategoryType(classifyCategory.getCategoryType());

            // categoryType is assigned above because showEmptyView switches on the field, and the
            // adapter is created before updateSpanCount so that case 2 can pass it the item width.
            updateSpanCount(categoryType);
            loadFilesByCategory(classifyCategory.getCategoryType());

            setAddressPath(category.getPath());
        }
    }

    @Override
    public void onStop() {

        super.onStop();

    }

    @Override
    public void onPause() {
        super.onPause();
        TransferManager.getInstance().release();

        TransferService.stop(activity);
    }

    @Override
    public com.velvatra.fs.FileInfo getRootFolder() {
        // rootFolder is created on the first call and reused on later calls.
        if (rootFolder == null) {
            rootFolder = new com.velvatra.fs.FilePath(AppCategoryUtil.FILE_SEND_PATH);
        }
        return rootFolder;
    }

    @Override
    public void onViewModeChanged(int modeId) {
        // Span counts only matter in a category grid, so a mode change at the send root, or before
        // any folder is set, does nothing.
        if (currentFolder != null && !AppCategoryUtil.isFileSendRoot(currentFolder)) {
            updateSpanCount(categoryType);
        }
    }

    /**
     * Sets the grid columns for a category type: types 1 and 5 size from physical width, type 2
     * from the screen's aspect ratio and also sets the item width, types 3 and 4 use one column,
     * and other types leave the span count unchanged.
     */
    private void updateSpanCount(int categoryType) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        boolean isPad = DeviceUtil.isPad(activity);
        boolean isPortrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        switch (categoryType) {
            case 1:
            case 5:
                int phoneSpanCount = 4;
                if (!isPad) {
                    int phoneWidth = dm.widthPixels;

                    // Converts pixels to millimetres: 1080 px at 480 dpi is 2.25 inches, about
                    // 57.15 mm.
                    float widthMm = phoneWidth / (float) dm.densityDpi * 25.4f;

                    if (isPortrait) {

                        // In portrait, widths under 50 mm get 3 columns, over 60 mm get 5, and 50
                        // to 60 mm keep 4; the 57.15 mm example keeps 4.
                        if (widthMm < 50.0f) {
                            phoneSpanCount = 3;
                        } else if (widthMm > 60.0f) {
                            phoneSpanCount = 5;
                        }
                    } else {
                        // Landscape rounds to one column per 13 mm, then drops one column in the
                        // light theme and two otherwise: 2160 px at 480 dpi is 114.3 mm, and 114.3
                        // / 13 + 0.5 = 9.29, so 9, giving 8 columns in the light theme or 7
                        // otherwise.
                        int count = (int) (widthMm / 13.0f + 0.5f);
                        if (!ThemeManager.getInstance().isLightTheme()) {
                            phoneSpanCount = count - 2;
                        } else {
                            phoneSpanCount = count - 1;
                        }
                    }
                } else {
                    phoneSpanCount = 4;
                }
                classifyLayoutManager.setSpanCount(phoneSpanCount);
                break;
            case 2:

                int spanCount = 4;

                // Portrait and tablets keep 4 columns across the short side, while phone landscape
                // scales 4 by the aspect ratio: on 1080 by 2160 that is 2160 / 1080 * 4 = 8
                // columns of 270 px, the same item width as 1080 / 4 in portrait.
                int[] screenSize = DeviceUtil.getScreenSize(activity);
                int minLen = Math.min(screenSize[0], screenSize[1]);
                int maxLen = Math.max(screenSize[0], screenSize[1]);

                int itemWidth = 0;
                if (isPortrait || isPad) {
                    itemWidth = minLen / spanCount;
                } else {
                    spanCount = (int) ((maxLen * 1.0d) / minLen * 4);
                    itemWidth = maxLen / spanCount;
                }

                // The item width is only passed on when a grid adapter exists; the span count is
                // set either way.
                if (classifyAdapter != null) {
                    classifyAdapter.setItemWidth(itemWidth);
                }
                classifyLayoutManager.setSpanCount(spanCount);

                break;
            case 3:
            case 4:

                int defaultSpanCount = 1;
                classifyLayoutManager.setSpanCount(defaultSpanCount);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // One resume consumes the flag: it is cleared, and if the history adapter has rows the
        // list smooth-scrolls to position 1.
        if (scrollPending) {
            scrollPending = false;
            if (historyAdapter != null && historyAdapter.getItemCount() > 0) {
                fileRecyclerView.smoothScrollToPosition(1);
            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        fileListAdapter.notifyDataSetChanged();
        if (classifyAdapter != null) {
            classifyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSelectionModeChanged(boolean isSelectionMode) {
        super.onSelectionModeChanged(isSelectionMode);

        // Leaving selection mode clears the selected flag on every history and category FileItem
        // and empties both selection lists; entering it only refreshes the adapters so rows redraw
        // in the new mode.
        if (!isSelectionMode) {
            inSelectionMode = false;
            // clean up selection
            if (historyGroups != null && historyGroups.size() > 0) {
                for (List<FileItem> items : historyGroups.values()) {
                    if (items != null && items.size() > 0) {
                        for (FileItem item : items) {
                            item.selected = false;
                        }
                    }
                }
            }

            selectedFiles.clear();
            selectedItems.clear();

            if (categoryAllFiles != null) {
                for (FileItem item : categoryAllFiles) {
                    item.selected = false;
                }
            }
        }
        fileListAdapter.notifyDataSetChanged();
        if (classifyAdapter != null) {
            classifyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public List<com.velvatra.fs.FileInfo> getSelectedFiles() {
        // Returns a copy, so callers can change it without touching the page's selection.
        return new ArrayList<>(selectedFiles);
    }

    private int categoryType;
    private SelectionListener selectionListener;

    /**
     * Builds the history map on a new thread, with one TransferGroup per history key holding a
     * FileItem for each record that has a path, then fetches the category counts and posts both
     * through message 2.
     */
    private void loadHistory() {
        new Thread() {
            @Override
            public void run() {

                // Insertion order follows the iteration of TransferManager's history map, which
                // decides which group comes first and is expanded.
                Map<TransferGroup, List<FileItem>> groups = new LinkedHashMap<>();
                Map<String, List<TransferRecord>> map = TransferManager.getInstance().getHistory();
                if (map != null) {
                    int index = 0;
                    for (String key : map.keySet()) {
                        List<TransferRecord> records = map.get(key);
                        TransferGroup group = new TransferGroup();
                        // count is the raw record count, including records later skipped for a
                        // null path; refreshSelection decrements it as children are removed.
                        group.count = records != null ? records.size() : 0;
                        // The group name is the part of the key before its first underscore; a key
                        // "A_1" gives "A".
                        group.name = key.substring(0, key.indexOf("_"));
                        if (index == 0) {
                            group.expanded = true;
                        }
                        List<FileItem> safeFiles = new ArrayList<>();
                        if (records != null) {
                            for (TransferRecord r : records) {
                                // Unlike loadFilesByCategory, this keeps records whose file no
                                // longer exists; only null records and null paths are dropped.
                                if (r != null && r.path != null) {
                                    File f = new File(r.path);
                                    FileItem fi = new FileItem(f);
                                    if (f.isDirectory()) {
                                        fi.isFolder = true;
                                        // childCount counts direct entries only; listFiles returns
                                        // null for a folder it cannot list, and the count then
                                        // keeps its default.
                                        if (f.listFiles() != null) {
                                            fi.childCount = f.listFiles().length;
                                        }
                                    }
                                    fi.status = r.status;
                                    fi.senderName = r.senderName;
                                    fi.transferTime = r.transferTime;
                                    fi.selectionListener = selectionListener;
                                    safeFiles.add(fi);
                                }
                            }
                        }
                        groups.put(group, safeFiles);
                        index++;
                    }
                }

                Map<Integer, Integer> typeCountMap = loadCategoryCounts();

                // Assigned only after the whole map is built, so message 2 sees the finished
                // groups.
                historyGroups = groups;

                Message message = new Message();
                message.what = 2;
                message.obj = typeCountMap;
                loadHandler.sendMessage(message);
            }

        }.start();
    }

    /**
     * Asks TransferManager for counts per category, passing, for each of types 1 to 5, the cutoff
     * time from getRecentTime.
     */
    private Map<Integer, Integer> loadCategoryCounts() {
        Map<Integer, Long> types = new HashMap<Integer, Long>();
        types.put(1, getRecentTime(1));
        types.put(2, getRecentTime(2));
        types.put(3, getRecentTime(3));
        types.put(4, getRecentTime(4));
        types.put(5, getRecentTime(5));

        return TransferManager.getInstance().getCategoryCounts(types);
    }

    private long getRecentTime(int categoryType) {
        AppSettings settings = AppSettings.getInstance();
        long recentTime = settings.getLastTransferTime(categoryType);
        // -1 means no stored time. The fallback is three days back.
        if (recentTime == -1) {
            // The fallback subtracts 3 * 86,400,000 = 259,200,000 ms from the current time.
            return System.currentTimeMillis() - 3 * DateUtils.DAY_IN_MILLIS;
        }
        return recentTime;
    }

    /**
     * Loads the records of one category on a new thread, skips any whose file no longer exists,
     * and posts message 3 for the handler to fill the grid; each call replaces categoryAllFiles.
     */
    private void loadFilesByCategory(final int categoryType) {
        new Thread() {

            @Override
            public void run() {
                List<TransferRecord> files = TransferManager.getInstance().getRecords(categoryType);
                List<FileItem> safeFiles = new ArrayList<>();

                for (TransferRecord r : files) {
                    File f = new File(r.path);
                    // Missing files are dropped here, so the grid and its empty view reflect only
                    // files still on disk.
                    if (!f.exists()) {
                        continue;
                    }
                    FileItem fi = new FileItem(f);
                    if (f.isDirectory()) {
                        fi.isFolder = true;
                        if (f.listFiles() != null) {
                            fi.childCount = f.listFiles().length;
                        }

                    }
                    fi.status = r.status;
                    fi.senderName = r.senderName;
                    fi.transferTime = r.transferTime;
                    fi.selectionListener = selectionListener;
                    safeFiles.add(fi);
                }

                Message message = new Message();
                message.what = 3;
                // Set before the message is sent, so the handler reads this list rather than the
                // previous one.
                categoryAllFiles = safeFiles;
                loadHandler.sendMessage(message);
            }

        }.start();
    }

    /**
     * Shows the history list in place of the tip, the same switch message 2 makes when the history
     * is not empty.
     */
    public void showFileList() {
        tipLayout.setVisibility(View.GONE);
        fileRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Removes the selected entries from whichever view is showing: files from the category grid
     * inside a folder, or children from the history list at the root, where each affected group's
     * count drops by one and its header row is refreshed.
     */
    public void refreshSelection() {
        if (isInFolder()) {
            if (selectedFiles != null) {
                for (com.velvatra.fs.FileInfo file : selectedFiles) {
                    classifyAdapter.removeFile(file);
                }
            }
        } else {
            if (selectedItems != null) {
                GroupedListAdapter.GroupHolder lastGroup = null;
                int deselectedCount = 0;
                // For groups A, A, B, the first two items raise deselectedCount to 2, and the
                // third differs and refreshes A and B; with A, A, A the count reaches 3 on the
                // last item and refreshes A.
                for (GroupedListAdapter.ChildHolder item : selectedItems) {
                    historyAdapter.removeChild(item);
                    Object group = historyAdapter.getGroup(item.group.position);
                    if (group != null) {
                        if (group instanceof TransferGroup) {
                            ((TransferGroup) group).count--;
                        }
                    }
                    // Both group rows are refreshed when an item's group differs from the last one.
                    // If every item shares one group, that row is refreshed once after the last
                    // item.
                    if (lastGroup == null) {
                        lastGroup = item.group;
                    }
                    if (lastGroup != item.group) {
                        historyAdapter.notifyItemChanged(lastGroup.position);
                        historyAdapter.notifyItemChanged(item.group.position);
                        lastGroup = item.group;
                    } else {
                        deselectedCount++;
                        if (deselectedCount == selectedItems.size()) {
                            historyAdapter.notifyItemChanged(lastGroup.position);
                        }
                    }
                }
            }

        }
    }

    /**
     * A non-static inner class without equals or hashCode, so each instance is a separate key in
     * historyGroups.
     */
    public class TransferGroup {
        /**
         * Label shown for the group, taken from the history key.
         */
        public String name;
        public int count;
        public boolean expanded;
    }

    /**
     * Implemented once in initViews and attached to each FileItem; item is the row holder for the
     * entry and is stored alongside the file in selectedItems.
     */
    public interface SelectionListener {
        public void onSelectionChanged(com.velvatra.fs.FileInfo file, boolean isSelected,
                GroupedListAdapter.ChildHolder item);
    }

    @Override
    public void notifyDataChanged() {
        fileListAdapter.notifyDataSetChanged();
    }

    /**
     * Static, so it works without a page instance; it re-enables the hotspot with the saved config
     * at most once per saved value.
     */
    public static void restoreHotspotConfig() {
        if (savedHotspotConfig != null) {
            HotspotUtil.setHotspot(savedHotspotConfig, true);
            savedHotspotConfig = null;
        }
    }

    @Override
    public void setTouchListener(View.OnTouchListener onTouchListener) {

    }

    @Override
    public void setSwipeEnabled(boolean enabled) {

    }

    @Override
    public String getUrl() {
        return AppCategoryUtil.FILE_SEND_PATH;
    }

    public boolean scrollPending;

    private void showHomeView() {
        homeView.setVisibility(View.VISIBLE);
        classifyView.setVisibility(View.GONE);
    }

    private void showClassifyView() {
        homeView.setVisibility(View.GONE);
        classifyView.setVisibility(View.VISIBLE);
    }

    /**
     * Styles the address bar and fills it from PathResolver, which fills destPaths and
     * displayPaths in parallel; a tap on segment i navigates to destPaths[i], while a tap on the
     * last segment does nothing.
     */
    public void setAddressPath(String path) {
        AddressBarStyle.Config config = new AddressBarStyle.Config();
        config.background = activity.getResources().getDrawable(R.color.transparent);
        config.pressedBackground = activity.getResources().getDrawable(R.drawable.main_addressbar_address_bg_click_02);
        config.textColorRes = R.color.window_addressbar_text;
        config.showIcon = false;
        config.iconRes = 0;
        config.arrow = activity.getResources().getDrawable(R.drawable.arrow_gray);
        addressBar.setDrawableRes(config);
        addressBar.setIsBroadMode(true);

        final List<String> destPaths = new ArrayList<>();
        final List<String> displayPaths = new ArrayList<>();
        PathResolver.resolve(activity, path, destPaths, displayPaths);
        ESHorizontalScrollView scrollView = (ESHorizontalScrollView) findView(R.id.scrollView);
        // Posting defers the scroll until the thread's current work is done, then scrolls the bar
        // fully to the right.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        });
        addressBar.setOnAddressBarClickListener(new AdvancedAddressBar.OnAddressBarClickListener() {
            @Override
            public void onClick(View v, int subPosition, int count) {
                if (subPosition < count - 1) {
                    navigateTo(destPaths.get(subPosition));
                }
            }
        });

        addressBar.setDisplayPaths(displayPaths.toArray(new String[0]));
    }

    @Override
    public com.velvatra.fs.FileInfo getCurrentFolder() {
        return super.getCurrentFolder();
    }

    /**
     * Returns null at the send root; from a category folder it drops the grid's files and adapter,
     * navigates back to the root and returns that root path; with no current folder it defers to
     * BaseView.
     */
    @Override
    public com.velvatra.fs.FileInfo navigateUp() {
        if (currentFolder != null) {
            if (AppCategoryUtil.isFileSendRoot(currentFolder)) {
                return null;
            } else {
                // With the adapter set to null, the TransferManager listener and
                // onSelectionModeChanged skip the grid that is no longer shown.
                classifyAdapter.setFiles(null);
                classifyAdapter = null;
                navigateTo(AppCategoryUtil.FILE_SEND_PATH);
                return new com.velvatra.fs.FilePath(AppCategoryUtil.FILE_SEND_PATH);
            }
        } else {
            return super.navigateUp();
        }
    }

    private boolean isInFolder() {
        return currentFolder != null && !AppCategoryUtil.isFileSendRoot(currentFolder);
    }

    @Override
    protected void initEmptyView() {
        emptyView = findView(android.R.id.empty);
        emptyImage = (ImageView) findView(R.id.content_empty_iv);
    }

    @Override
    protected void showEmptyView() {
        // The views come from initEmptyView; without them nothing is shown.
        if (emptyView == null || emptyImage == null)
            return;
        emptyView.setVisibility(View.VISIBLE);
        int imageResId = R.drawable.none_folder;
        // Category types 1 to 4 each pick their own empty image; type 5 and any other type keep
        // the folder image.
        switch (categoryType) {
            case 1:
                imageResId = R.drawable.none_app;
                break;
            case 3:
                imageResId = R.drawable.none_music;
                break;
            case 2:
                imageResId = R.drawable.none_image;
                break;
            case 4:
                imageResId = R.drawable.none_video;
                break;
        }
        emptyImage.setImageResource(imageResId);
    }

    @Override
    protected void hideEmptyView() {
        if (emptyView == null)
            return;
        emptyView.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.file_transfer_page;
    }
}
