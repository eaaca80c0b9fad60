/*
 * Shows storage analysis results as a grid and lets the user drill into folders, keeping each
 * visited level on a stack of PathEntry records whose bottom entry (dir null) stands for the
 * top-level analysis list. loadData reads the stack top, either fetching the analysis result and
 * computing disk totals or listing a folder's children, and both routes fill dataList through
 * buildGridData. updateViews then fills the footer, rebuilds the address-bar breadcrumbs from the
 * stack top and restores the scroll position saved in that entry. Selection mode is kept in both
 * the selectionMode field and the adapter, and it is cleared on back, on directory switches and on
 * adapter init.
 */
package analysis;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.file.explorer.es.manager.cleaner.R;
import com.velvatra.android.pop.app.analysis.AnalysisCtrl;
import com.velvatra.android.pop.esclasses.ESHorizontalScrollView;
import com.velvatra.android.ui.addressbar.AddressBarStyle;
import com.velvatra.android.ui.addressbar.AdvancedAddressBar;
import com.velvatra.android.util.AppCategoryUtil;
import com.velvatra.android.util.Logger;
import com.velvatra.fs.FileInfo;
import com.velvatra.fs.util.SizeFormatter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class AnalysisDirFragment extends AnalysisDirBaseFragment implements AnalysisGridAdapter.OnItemActionListener {

	/**
	 * One entry per opened level. It stays null until initData runs, so the methods that read it
	 * check for null or run only after data is loaded.
	 */
	private Stack<PathEntry> pathStack = null;

	private View footerView;

	/**
	 * Set on the first bindFooter call, so the footer totals are written once and later reloads
	 * leave them as they were.
	 */
	private boolean footerBound = false;

	private AdvancedAddressBar addressBar;

	private ESHorizontalScrollView scrollView;

	/**
	 * Used to defer the address-bar scroll until after the new breadcrumbs are laid out.
	 */
	private Handler handler = new Handler();

	private TextView totalText, usedText, availText, infoText;

    @Override
	protected void initViews(View view) {
        super.initViews(view);
        footerView = view.findViewById(R.id.analysis_fragment_dir_grid_footer);

        totalText = (TextView) view
                .findViewById(R.id.analysis_fragment_dir_grid_footer_total_tv);

        usedText = (TextView) view
                .findViewById(R.id.analysis_fragment_dir_grid_footer_used_tv);

        availText = (TextView) view
                .findViewById(R.id.analysis_fragment_dir_grid_footer_avail_tv);

        infoText = (TextView) view

                .findViewById(R.id.info3);

        initAddressBar(view);
    }

	@Override
	protected void initAdapter() {
		// Resets selection so a rebuilt adapter never starts in select mode.
		super.initAdapter();
		// 重置选择模式
		selectionMode = false;
		adapter.setSelectMode(selectionMode);

		adapter.setOnItemActionListener(this);
	}
	@Override
	protected void initData() {

        // Guards against rebuilding the stack, which would drop the user's current depth, when
        // initData is called again.
        if (initialized) {
			return;
		}

		pathStack = new Stack<PathEntry>();
		PathEntry dirInitial = new PathEntry();
		dirInitial.dir = null;
		dirInitial.position = 0;
		pathStack.push(dirInitial);

		if (!TextUtils.isEmpty(rootPath)) {
			// For a local path other than "/", the breadcrumb root label becomes the last path
			// segment, so "/storage/emulated/0" shows as "0"; otherwise it keeps "/".
			if (!rootPath.equals("/") && AppCategoryUtil.isLocalPath(rootPath)) {
				File f = new File(rootPath);
				rootName = f.getName();
			}
		}

		reload();
		initialized = true;

	}

	/**
	 * Disk totals from the last analysis load; folder levels reuse them because only the top level
	 * recomputes them.
	 */
	private long freeSpace;
	private long totalSpace;
	private long usedSpace;
	private String rootName = "/";
    /**
     * Top-level analysis list; buildDisplayPaths matches folder paths against these entries to
     * build breadcrumbs.
     */
    private List<FileInfo> entries;


    private void loadAnalysisData() {


        analysisResult = AnalysisCtrl.getAnalysisResult(rootPath, category, fileType);
		// With no result, the grid is emptied and the totals and entries keep their earlier
		// values.
		if (analysisResult == null) {
            dataList = new ArrayList<>();
            return;
		}

        entries = analysisResult.getFileList();

		totalSpace = 0;
		usedSpace = 0;
		freeSpace = 0;
		long reportedTotalSpace = 0;

		List<String> diskPaths = new ArrayList<String>();

		// The root "/" sums free and total space over every storage path, while any other root
		// measures only its own volume.
		if (rootPath.equals("/")) {
			diskPaths = AppCategoryUtil.getStoragePaths();
		} else {
			diskPaths.add(rootPath);
		}
		for (String diskPath : diskPaths) {
			File file = new File(diskPath);
			freeSpace += file.getFreeSpace();
			reportedTotalSpace += file.getTotalSpace();
		}
		if (entries != null && entries.size() > 0) {
			for (FileInfo file : entries) {
				usedSpace += file.getSize();
			}
		}

		// Total is used plus free, but never below the size the file system reports: entries
		// summing 30 GB with 20 GB free gives 50 GB, which a 64 GB reported total replaces.
		totalSpace = usedSpace + freeSpace;

		if (totalSpace < reportedTotalSpace) {
			totalSpace = reportedTotalSpace;
		}

		buildGridData(entries);


    }

	/**
	 * Wraps each FileInfo in a GridItem that carries the current totalSpace, then refills the
	 * existing dataList in place, or creates one if it is null.
	 */
	private void buildGridData(List<FileInfo> data) {
		setFileList(data);
		List<GridItem> gridData = new ArrayList<GridItem>();
		synchronized (gridData) {
			if (data != null) {
				for (FileInfo fileInfo : data) {
					GridItem dataInfo = new GridItem();
					dataInfo.selected = false;
					dataInfo.file = fileInfo;
					dataInfo.totalSize = totalSpace;
					gridData.add(dataInfo);
				}

			}
			if (dataList != null) {
				dataList.clear();
			} else {
				dataList = new ArrayList<>();
			}

			dataList.addAll(gridData);
		}

	}

	@Override
	protected void loadData() {
		PathEntry currentEntry = pathStack.peek();
		FolderInfo dir = currentEntry.dir;
		// A null dir marks the bottom entry, which reloads the analysis; deeper entries list the
		// folder's children.
		if (dir == null) {
            loadAnalysisData();
		} else {
			buildGridData(dir.getChildren());
		}
	}

	@Override
	protected void updateViews() {
		// The footer is bound before super.updateViews and the scroll position is restored after
		// it.
		adapter.reset();
		// 绑定FooterView
		bindFooter();
		super.updateViews();
		// 更新地址栏
		updateAddressBar();
		// 恢复列表位置
		restoreScrollPosition();

	}

	@Override
	public void onItemClick(AnalysisGridFragment.GridItemData item) {
		FileInfo file = item.file;
		if (file == null) {
			return;
		}

		// 是否处于选择状态
		boolean selectMode = adapter.isSelectMode();
		if (!selectMode) {
			// Outside select mode a folder opens as a new level, saving the current scroll offset
			// first; files and every select-mode tap go to the base handler.
			if (file instanceof FolderInfo) {
				int[] position = getScrollPosition();
				openDirectory((FolderInfo) file, position);
			} else {
				super.onItemClick(item);
			}
		} else {
			super.onItemClick(item);
		}
	}

	@Override
	public boolean onBackPressed() {
		// 是否退出选择
		if (adapter.isSelectMode()) {
			selectionMode = false;
			adapter.setSelectMode(selectionMode);
			// 退出选择时再次清除选择状态
			adapter.clearSelection();
			return true;
		}
		// 是否返回上层目录
		if (goBack()) {
			return true;
		}

		return super.onBackPressed();
	}

	protected boolean selectionMode = false;

	private boolean goBack() {
		// A stack of size 1 holds only the top-level entry, so back falls through to the base
		// class.
		if (pathStack == null || pathStack.isEmpty()
				|| pathStack.size() == 1) {
			return false;
		}
		pathStack.pop();
		reload();

		return true;
	}

	private void openDirectory(FolderInfo folder, int[] position) {
		PathEntry newEntry = new PathEntry();
		newEntry.dir = folder;
		// A newly opened folder starts at the top; the caller's position is saved into the entry
		// being left.
		newEntry.position = 0;

		switchDirectory(newEntry, position, true);
	}

	/**
	 * Pops down to pathPos and reloads without pushing, so the kept entry's saved position is
	 * restored. With four entries and pathPos 1, two pops leave two entries; a pathPos at or
	 * beyond the size does nothing.
	 */
	private void jumpToPath(int pathPos, int[] position) {
		if (pathStack == null || pathStack.size() <= pathPos) {
			return;
		}

		PathEntry finalEntry = pathStack.elementAt(pathPos);

		while ((pathStack.size() - 1) > pathPos) {
			pathStack.pop();
		}

		switchDirectory(finalEntry, position, false);

	}

	/**
	 * Returns the first visible child's adapter position and its top offset inside the padding, in
	 * the form restoreScrollPosition passes to scrollToPositionWithOffset; an empty list yields
	 * {0, 0}.
	 */
	private int[] getScrollPosition() {

		int[] position = new int[2];
		View firstView = layoutManager.getChildAt(0);
		if (firstView != null) {
			int firstPos = layoutManager.getPosition(firstView);
			int firstTop = firstView.getTop() - layoutManager.getPaddingTop();

			position[0] = firstPos;
			position[1] = firstTop;
		} else {

			position[0] = 0;
			position[1] = 0;

		}

		return position;
	}

	private void switchDirectory(PathEntry targetEntry, int[] position, boolean push) {
		// 切换目录时退出选择状态
		if (adapter.isSelectMode()) {
			selectionMode = false;
			adapter.setSelectMode(selectionMode);
			adapter.clearSelection();
		}

		// Saves the current top's scroll position before pushing, so that goBack and jumpToPath
		// can restore it later. Without a push the top is the entry jumped back to, which keeps
		// the position saved when it was left.
		if (push) {
			PathEntry peekEntry = pathStack.peek();
			peekEntry.position = position[0];
			peekEntry.offset = position[1];
		}

		if (targetEntry != null && push) {

			pathStack.push(targetEntry);
		}

		reload();
	}

	@Override
	public void onItemLongClick(int position, AnalysisGridFragment.GridItemData item) {
		if (adapter.isSelectMode()) {
			return;
		}

		// 打开选择状态
		selectionMode = true;
		adapter.setSelectMode(true);
		// The adapter is refreshed to select-mode rendering before the pressed item is marked.
		adapter.notifyDataSetChanged();
		// 选择当前项
		adapter.select(item, position);
	}

	private void bindFooter() {
		if (footerBound) {
			return;
		}

		footerBound = true;
		// 总空间
		totalText.setText(getResString(R.string.diskusage_total_size)
				+ SizeFormatter.formatSize(totalSpace));

		// 已用空间
		usedText.setText(getResString(R.string.diskusage_used)
				+ SizeFormatter.formatSize(usedSpace));

		// 可用空间
		availText.setText(getResString(R.string.diskusage_avail)
				+ SizeFormatter.formatSize(freeSpace));

		// 信息
		infoText.setText(getResString(R.string.category_file) + "/"
				+ getResString(R.string.category_folder));

	}

	private void initAddressBar(View view) {
		addressBar = (AdvancedAddressBar) view
				.findViewById(R.id.address_bar);

		scrollView = (ESHorizontalScrollView)view.findViewById(R.id.scrollView);


		AddressBarStyle.DrawableRes style = new AddressBarStyle.DrawableRes();

		// Transparent background and gray text and arrow; the analyse button inside the address
		// bar is hidden.
		style.background = getRes().getDrawable(R.color.transparent);
		style.pressedBackground = getRes()
				.getDrawable(R.drawable.main_addressbar_address_bg_click_02);
		style.textColorRes = R.color.c_66000000;
		style.shadowEnabled = false;
		style.shadowColor = 0;
		style.arrow = getRes().getDrawable(R.drawable.arrow_gray);

		view.findViewById(R.id.addressbar_analyse)
				.setVisibility(View.GONE);
		addressBar.setDrawableRes(style);
		addressBar.setIsBroadMode(true);
		addressBar.setIsLoading(true);

		addressBar
				.setOnAddressBarClickListener(new AdvancedAddressBar.OnAddressBarClickListener() {

					@Override
					public void onClick(View view, int index, int count) {
						Logger.log("analysisDir", " onclick address bar index = "
								+ index + " , count = " + count);
						// Tapping the last crumb, the current level, does nothing; other crumb
						// indexes are used directly as stack indexes for jumpToPath.
						if (index < count - 1) {
							int[] position = getScrollPosition();
							jumpToPath(index, position);
						}
					}
				});

		updateAddressBar();
	}

	private void updateAddressBar() {

		addressBar.setIsLoading(false);

		if (pathStack == null || pathStack.isEmpty()) {
			addressBar.setDisplayPaths(rootName);
		} else {

			PathEntry currentEntry = pathStack.peek();

			FolderInfo dir = currentEntry.dir;

			if (dir == null) {
				addressBar.setDisplayPaths(rootName);
			} else {
				String curPath = dir.getPath();
				String[] paths = buildDisplayPaths(curPath);
				addressBar.setDisplayPaths(paths);
			}
		}
		// Posted so fullScroll runs after the new crumbs are measured, keeping the deepest crumb
		// in view.
		handler.post(new Runnable() {
			@Override
			public void run() {
				scrollView.fullScroll(View.FOCUS_RIGHT);
			}
		});
	}

	/**
	 * Finds the analysis entry whose path equals curPath or, if it ends in "/", is a prefix of it.
	 * For entry "/sdcard/" named "sdcard" and curPath "/sdcard/DCIM/Camera", the remainder
	 * "DCIM/Camera" splits into two parts, giving {rootName, "sdcard", "DCIM", "Camera"}.
	 */
	private String[] buildDisplayPaths(String curPath) {

		if (TextUtils.isEmpty(curPath)
				|| entries == null || entries.isEmpty()) {
			return new String[] { rootName };
		}
		String[] paths = null;

		for (FileInfo file : entries) {
			String storagePath = file.getPath();

			if (curPath.equals(storagePath)) {
				return new String[] { rootName, file.getName() };
			} else if (storagePath.endsWith("/") && curPath.startsWith(storagePath)) {
				String subPath = curPath.substring(storagePath.length());
				String[] subPaths = subPath.split("/");

				paths = new String[subPaths.length + 2];
				paths[0] = rootName;
				paths[1] = file.getName();

				for (int i = 0; i < subPaths.length; i++) {
					paths[i + 2] = subPaths[i];
				}
				break;
			}
		}

		return paths;
	}

	private void restoreScrollPosition() {

		PathEntry currentEntry = pathStack.peek();
		int position = currentEntry.position;
		int top = currentEntry.offset;
		layoutManager.scrollToPositionWithOffset(position, top);
	}

	/**
	 * Saved state for one level: the folder (null for the analysis root) and the first visible
	 * position and its pixel offset, written when the level is left.
	 */
	private class PathEntry {
		FolderInfo dir;
		int position;
		int offset;
	}

	/**
	 * Grid item that also carries the disk total, so a cell can size the file against the whole
	 * disk.
	 */
	public class GridItem extends AnalysisGridFragment.GridItemData {
		public long totalSize;
	}

	boolean initialized = false;

	@Override
	protected int getLayoutId() {
		return R.layout.analysis_fragment_dir_grid;
	}

	@Override
	protected void resetScroll() {
        super.resetScroll();
        // The header is put back to offset zero along with the list.
        moveHeader(scrollView, 0);
    }

	@Override
	public boolean isSelectionMode() {
		return selectionMode;
	}

	@Override
	protected void onScrolled(int dx, int dy) {
		super.onScrolled(dx, dy);

		int[] location = new int[2];
        scrollView.getLocationOnScreen(location);
        float y = location[1];
		Logger.debug("y = " + y);
		// The header moves only when the address bar's on-screen y differs from headerY.
		if (headerY != y) {
            moveHeader(scrollView, dy);
		}

	}

}
