/*
 * Shows the apps as checkboxes through LogDialog and, on OK, hands the listener the checked apps'
 * package names, the checked items, the whole list and a name line: the checked names or the
 * all-apps text when none is checked. When changed is false the list comes fresh from
 * FileTypeLoader.loadApps instead of the one passed in.
 */
package com.velvatra.android.widget;

import android.app.Activity;

import com.file.explorer.es.manager.cleaner.R;
import com.velvatra.android.pop.app.log.FileTypeLoader;
import com.velvatra.android.pop.app.log.LogChooseFileTypeItem;

import java.util.ArrayList;
import java.util.List;

/** Chooses the apps the log lists (the log's apps, or once changed the earlier ones); none: all. */
public class ApkFromDialog extends LogDialog {

    public interface Listener {
        void onSelected(String name, ArrayList<String> packages, List<LogChooseFileTypeItem> apps,
                        List<LogChooseFileTypeItem> chosen);
    }

    private final Listener listener;
    private final ArrayList<LogChooseFileTypeItem> apps;

    public ApkFromDialog(Activity activity, Listener listener, boolean changed,
                         ArrayList<LogChooseFileTypeItem> apps, ArrayList<LogChooseFileTypeItem> chosen) {
        this(activity, listener, changed ? apps : FileTypeLoader.loadApps(activity));
    }

    private ApkFromDialog(Activity activity, Listener listener, ArrayList<LogChooseFileTypeItem> apps) {
        super(activity, R.string.log_choose_apk_from, null, apps);
        this.listener = listener;
        this.apps = apps;
    }

    @Override
    protected void onOk() {
        ArrayList<String> packages = new ArrayList<>();
        ArrayList<LogChooseFileTypeItem> chosen = new ArrayList<>();
        // Reads the checked flags that LogDialog's OK handler wrote into the items just before
        // calling onOk.
        for (LogChooseFileTypeItem app : apps) {
            if (app.checked) {
                packages.add(app.packageName);
                chosen.add(app);
            }
        }
        listener.onSelected(names(apps, getContext().getString(R.string.log_choose_all_apks_type)), packages,
                apps, chosen);
    }
}
