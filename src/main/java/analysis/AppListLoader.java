/*
 * Builds the entry list for an app category path. An .apk path walks every storage root
 * recursively and returns all .apk files found. Any other path reads the installed packages and
 * keeps those that inCategory accepts, each as a FileInfo for its installed apk. For the update
 * path the list is then cut to the packages the update server reports. If the update lookup fails,
 * result.error is set and an empty list is returned.
 */
package analysis;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.velvatra.android.pop.app.update.AppUpdateServer;
import com.velvatra.android.util.AppCategoryUtil;
import com.velvatra.android.util.Logger;
import com.velvatra.fs.FileInfo;
import com.velvatra.fs.FileType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The entries of an app manager category: installed apps from the PackageManager, the .apk files on
 * storage, or the user apps the update server has a newer version of.
 */
public class AppListLoader {

    public static List<FileInfo> load(Context context, String path, LoadResult result) {
        List<FileInfo> files = new ArrayList<>();
        if (AppCategoryUtil.isApk(path)) {
            for (String root : AppCategoryUtil.getStoragePaths()) {
                findApks(new File(root), files);
            }
            return files;
        }
        PackageManager pm = context.getPackageManager();
        // Keyed by package name so the update filter can drop packages by key; the linked map
        // keeps the PackageManager's order.
        Map<String, FileInfo> apps = new LinkedHashMap<>();
        Map<String, Long> versions = new HashMap<>();
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            ApplicationInfo ai = info.applicationInfo;
            if (inCategory(path, ai)) {
                File apk = new File(ai.sourceDir);
                apps.put(info.packageName, new FileInfo(apk.getPath(), ai.loadLabel(pm).toString(), FileType.FILE,
                        apk.length(), info.lastUpdateTime));
                versions.put(info.packageName, (long) info.versionCode);
            }
        }
        if (AppCategoryUtil.isUpdate(path)) {
            try {
                // retainAll on the key view removes the dropped packages' entries from the map
                // itself.
                apps.keySet().retainAll(AppUpdateServer.findUpdates(context, versions));
            } catch (IOException e) {
                Logger.e("apps", "update list: " + e.getMessage());
                result.error = true;
                // files is still empty here, so a failed lookup yields no entries rather than an
                // unfiltered list.
                return files;
            }
        }
        files.addAll(apps.values());
        return files;
    }

    private static boolean inCategory(String path, ApplicationInfo ai) {
        boolean system = (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        // The system path takes only system apps; every other path excludes them before the
        // category checks.
        if (AppCategoryUtil.isSystem(path)) {
            return system;
        } else if (system) {
            return false;
        }
        // ApplicationInfo.category exists only from Android O. Before that every app counts as
        // undefined, so video and audio match nothing and the other category matches every
        // non-system app.
        int category = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? ai.category : ApplicationInfo.CATEGORY_UNDEFINED;
        if (AppCategoryUtil.isVideo(path)) {
            return category == ApplicationInfo.CATEGORY_VIDEO;
        } else if (AppCategoryUtil.isAudio(path)) {
            return category == ApplicationInfo.CATEGORY_AUDIO;
        } else if (AppCategoryUtil.isOtherCategory(path)) {
            return category != ApplicationInfo.CATEGORY_VIDEO && category != ApplicationInfo.CATEGORY_AUDIO;
        }
        return true;
    }

    private static void findApks(File dir, List<FileInfo> files) {
        File[] children = dir.listFiles();
        // listFiles returns null for unreadable paths and non-directories, which are skipped.
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                findApks(child, files);
            } else if (child.getName().toLowerCase(Locale.US).endsWith(".apk")) {
                files.add(new FileInfo(child));
            }
        }
    }
}
