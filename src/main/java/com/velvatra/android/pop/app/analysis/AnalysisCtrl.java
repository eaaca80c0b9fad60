/*
 * Runs one analysis at a time through a process-wide instance. startAnalysis resets the shared
 * state, picks the steps for the path and starts a worker thread. The worker scans the folder
 * tree, filters it once per step and posts each step's card to the UI thread. A generation counter
 * ties every scan and posted task to the run that made it, so a newer start or clearResult makes
 * older runs stop descending and drop their results. The view, if set, hears of loading, each
 * finished step and the end, while the page and getAnalysisResult read results and entries.
 */
package com.velvatra.android.pop.app.analysis;

import android.text.TextUtils;

import com.file.explorer.es.manager.cleaner.R;
import com.velvatra.android.pop.FexApplication;
import com.velvatra.android.pop.view.FileExplorerActivity;
import com.velvatra.android.util.AppCategoryUtil;
import com.velvatra.android.util.ThreadUtil;
import com.velvatra.android.util.TypedMap;
import com.velvatra.android.view.AnalysisView;
import com.velvatra.fs.FileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import analysis.AnalysisItem;
import analysis.FolderInfo;

/**
 * Analyses the files under one path off the UI thread: one scan, then one step per kind of file, each
 * ending in a result card. The last path's results stay cached until cleared.
 */
public class AnalysisCtrl {

    /**
     * Steps 0 and 1 take every file and files of at least LARGE_SIZE; steps 2 to 6 index KINDS.
     */
    private static final int ALL = 0, LARGE = 1;
    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes.
     */
    private static final long LARGE_SIZE = 10L * 1024 * 1024;
    // Extensions of each step's kind, by step id (images, videos, audio, documents, apk).
    private static final String[] KINDS = {"", "", " jpg jpeg png gif bmp webp heic ", " mp4 mkv avi 3gp mov webm ",
            " mp3 wav ogg flac aac m4a amr ", " pdf doc docx xls xlsx ppt pptx txt ", " apk "};

    private static AnalysisCtrl instance;

    private AnalysisView view;
    private String path;
    private final List<AnalysisEntry> entries = new ArrayList<>();
    /**
     * Replaced, not cleared, by each start, so a list handed out earlier keeps its own run's
     * cards.
     */
    private CopyOnWriteArrayList<AnalysisItem> results;
    private boolean analyzing;
    private boolean finished;
    /**
     * False while the page is off screen; only the final showResults reads it.
     */
    private boolean watched = true;
    /**
     * Volatile because the worker reads it in scan while the UI thread raises it. Each start and
     * each clearResult adds one.
     */
    private volatile int generation;
    private Thread worker;

    public static synchronized AnalysisCtrl getInstance() {
        if (instance == null) {
            instance = new AnalysisCtrl();
        }
        return instance;
    }

    /**
     * The result card of the cached analysis of category (the analysed path) for one step.
     */
    public static AnalysisItem getAnalysisResult(String rootPath, String category, int fileType) {
        // Reads the results field once, so a replacement during the loop can't switch lists
        // midway. It is null before any run and after clearResult.
        List<AnalysisItem> list = getInstance().results;
        if (list != null) {
            for (AnalysisItem item : list) {
                // A match needs the step id, the root path and the category (the path first asked
                // for) all equal. TextUtils.equals treats two nulls as equal.
                if (item.id == fileType && item.rootPath.equals(rootPath) && TextUtils.equals(item.category, category)) {
                    return item;
                }
            }
        }
        return null;
    }

    public void setAnalysisView(AnalysisView view) {
        this.view = view;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isAnalyzing() {
        return analyzing;
    }

    public String getPath() {
        return path;
    }

    public CopyOnWriteArrayList<AnalysisItem> getResults() {
        return results;
    }

    public List<AnalysisEntry> getLoadingItems() {
        return entries;
    }

    /**
     * Starts the analysis of a path and shows it on the launcher's analysis page.
     */
    public void startAnalysis(String path, AnalysisCallback callback) {
        // Runs the analysis here, then opens the page with the same path and callback.
        startAnalysis(path, null, null, callback);
        switchPath(path, callback);
    }

    /**
     * Opens the launcher's analysis page for another path; the page restarts the analysis.
     */
    public void switchPath(String path, AnalysisCallback callback) {
        TypedMap extras = new TypedMap();
        extras.put("path", path);
        extras.put("scene", callback);
        FileExplorerActivity.getInstance().openPage("analysis://", extras);
    }

    public void startAnalysis(final String path, String appName, String packageName, final AnalysisCallback callback) {
        // Raised first, so tasks still queued by an earlier run find a mismatch and do nothing.
        final int gen = ++generation;
        this.path = path;
        analyzing = true;
        finished = false;
        watched = true;
        results = new CopyOnWriteArrayList<>();
        entries.clear();
        // Titles are indexed by step id, so the array needs an entry for every id up to 6.
        final String[] titles = FexApplication.getInstance().getResources().getStringArray(R.array.analysis_steps);
        final int[] steps = stepsFor(path);
        // entries follows the order of steps, so index i in the worker's loop marks the same
        // entry.
        for (int step : steps) {
            entries.add(new AnalysisEntry(step, titles[step]));
        }
        if (view != null) {
            view.showLoading();
        }
        // A category path (not a local folder) is analysed over every storage path, under the root "/".
        final String rootPath = AppCategoryUtil.isLocalPath(path) ? AppCategoryUtil.normalizePath(path) : "/";
        worker = new Thread(() -> {
            List<FileInfo> top = new ArrayList<>();
            if (rootPath.equals("/")) {
                for (String root : AppCategoryUtil.getStoragePaths()) {
                    // Each storage root becomes its own folder, named by the last part of its
                    // path.
                    top.add(new FolderInfo(root, new File(root).getName(), scan(new File(root), gen)));
                }
            } else {
                top = scan(new File(rootPath), gen);
            }
            // The root folder sums everything found, so every step filters one tree.
            FolderInfo tree = new FolderInfo(rootPath, rootPath, top);
            for (int i = 0; i < steps.length; i++) {
                final int index = i;
                // filter gives null when nothing matches, and the card then gets an empty list.
                // Otherwise the card's list is the filtered tree's top level, with folders still
                // holding their matches.
                FileInfo found = filter(tree, steps[i]);
                final AnalysisItem item = new AnalysisItem(steps[i], titles[steps[i]], rootPath, path,
                        found == null ? new ArrayList<FileInfo>() : ((FolderInfo) found).getChildren());
                // Each card is posted on its own, so the page fills in step by step. Posts run in
                // order, so the final post always comes after every card.
                post(gen, () -> {
                    entries.get(index).finished = true;
                    results.add(item);
                    if (view != null) {
                        view.updateItem(item.id, item);
                    }
                });
            }
            post(gen, () -> {
                analyzing = false;
                finished = true;
                if (view != null) {
                    view.showResults(watched);
                }
                if (callback != null) {
                    callback.onAnalysisFinished(path);
                }
            });
        });
        worker.start();
    }

    private void post(final int gen, final Runnable task) {
        ThreadUtil.runOnUiThread(() -> {
            // Compared when the task runs, not when it is posted, so a clearResult in between
            // still stops it.
            if (gen == generation) {
                task.run();
            }
        });
    }

    private static int[] stepsFor(String path) {
        // A category path analyses one kind, and the checks run in this order, so a path matching
        // several takes the first. Any other path runs all seven steps.
        if (AppCategoryUtil.isPhotoPath(path) || AppCategoryUtil.isImagePath(path)) {
            return new int[]{2};
        } else if (AppCategoryUtil.isVideoPath(path)) {
            return new int[]{3};
        } else if (AppCategoryUtil.isMusicPath(path)) {
            return new int[]{4};
        } else if (AppCategoryUtil.isDocumentPath(path)) {
            return new int[]{5};
        } else if (AppCategoryUtil.isAppPath(path)) {
            return new int[]{6};
        }
        return new int[]{ALL, LARGE, 2, 3, 4, 5, 6};
    }

    private List<FileInfo> scan(File dir, int gen) {
        List<FileInfo> list = new ArrayList<>();
        File[] files = dir.listFiles();
        // A stale generation returns an empty list, so an abandoned scan stops descending at the
        // next folder. A folder that can't be listed (listFiles gives null) also reads as empty.
        if (files != null && gen == generation) {
            for (File file : files) {
                // Recursion goes as deep as the tree. Each subfolder's size is summed when its
                // FolderInfo is built, bottom up.
                list.add(file.isDirectory() ? new FolderInfo(file.getAbsolutePath(), file.getName(), scan(file, gen)) : new FileInfo(file));
            }
        }
        return list;
    }

    /**
     * The part of a tree that a step keeps: its matching files and the folders holding them, or null.
     */
    private static FileInfo filter(FileInfo file, int step) {
        if (file instanceof FolderInfo) {
            List<FileInfo> kept = new ArrayList<>();
            for (FileInfo child : ((FolderInfo) file).getChildren()) {
                FileInfo match = filter(child, step);
                if (match != null) {
                    kept.add(match);
                }
            }
            // Folders are rebuilt with only the kept children, so their sizes and counts cover
            // matches only. Example: for step 3, a folder holding a.mp4 (5 MB) and b.txt becomes a
            // 5 MB folder holding just a.mp4.
            return kept.isEmpty() ? null : new FolderInfo(file.getPath(), file.getName(), kept);
        }
        // The extension is the lowercased text after the last dot; "Photo.JPG" gives " jpg ",
        // which is found in KINDS[2]. A name with no dot gives "  ", which no space-separated list
        // contains.
        String name = file.getName().toLowerCase(Locale.US);
        int dot = name.lastIndexOf('.');
        boolean match = step == ALL || (step == LARGE ? file.getSize() >= LARGE_SIZE
                : KINDS[step].contains(" " + (dot < 0 ? "" : name.substring(dot + 1)) + " "));
        return match ? file : null;
    }

    /**
     * The page is no longer on screen: the end of a run is shown without animation.
     */
    public void pause() {
        // Only the final showResults reads this flag; the run itself goes on.
        watched = false;
    }

    /**
     * A run nobody watches goes on at background priority.
     */
    public void runInBackground() {
        if (worker != null) {
            // Priority is a hint to the scheduler; the run is not stopped.
            worker.setPriority(Thread.MIN_PRIORITY);
        }
    }

    /**
     * The page opens again: a run goes on watched, at normal priority.
     */
    public void resume() {
        watched = true;
        if (worker != null) {
            worker.setPriority(Thread.NORM_PRIORITY);
        }
    }

    public void clearResult() {
        // Raising the generation makes a running worker stop descending and drops all its queued
        // UI tasks, so no stale card reaches the page. The thread itself still runs to its end.
        generation++;
        analyzing = false;
        finished = false;
        path = null;
        results = null;
        entries.clear();
    }
}
