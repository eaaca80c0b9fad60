/*
 * Builds the lists that the log's filter screens offer. File-type choices come from the fixed
 * NAMES table, and each entry's type number is its position plus one. App choices come from the
 * distinct app values across the whole log, read through LogStore with no filter and sorted by
 * package name. appLabel turns a package into a display name for these choices and for the log
 * rows.
 */
package com.velvatra.android.pop.app.log;

import android.content.Context;
import android.content.pm.PackageManager;

import com.file.explorer.es.manager.cleaner.R;
import com.velvatra.fs.FileInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * The choices of the log's filters: the file types (1 image, 2 video, 3 audio, 4 document, 5 APK,
 * 6 other) and the apps found in the log.
 */
public class FileTypeLoader {
    private static final int[] NAMES = {R.string.log_type_image, R.string.log_type_video,
            R.string.log_type_audio, R.string.log_type_document, R.string.log_type_apk, R.string.log_type_other};

    public static List<LogChooseFileTypeItem> loadFileTypes(Context context) {
        List<LogChooseFileTypeItem> items = new ArrayList<>();
        for (int i = 0; i < NAMES.length; i++) {
            // The type number is the index plus one, so index 0 (image) becomes type 1 and index 5
            // (other) becomes type 6; NAMES must stay in the order of the numbers stored in the
            // log's type column.
            items.add(new LogChooseFileTypeItem(context.getString(NAMES[i]), i + 1, null));
        }
        return items;
    }

    public static ArrayList<LogChooseFileTypeItem> loadApps(Context context) {
        // The TreeSet drops repeated packages and orders them by package name rather than by the
        // label shown.
        TreeSet<String> apps = new TreeSet<>();
        for (FileInfo record : new LogStore(context).query(0, null)) {
            apps.add((String) record.getExtra("app"));
        }
        ArrayList<LogChooseFileTypeItem> items = new ArrayList<>();
        for (String app : apps) {
            // Type 0 marks an app choice; the package name carries the filter value.
            items.add(new LogChooseFileTypeItem(appLabel(context, app), 0, app));
        }
        return items;
    }

    /** The name of an installed app, or its package once it is gone. */
    public static String appLabel(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // An uninstalled package has no ApplicationInfo, so the raw package name is shown
            // instead of a label.
            return packageName;
        }
    }
}
