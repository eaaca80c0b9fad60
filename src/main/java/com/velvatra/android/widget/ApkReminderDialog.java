/*
 * A message-only LogDialog whose text names the chosen apps, comma-joined, or the all-apps text
 * when none is checked; with no items it has no checkboxes and no Cancel.
 */
package com.velvatra.android.widget;

import android.app.Activity;

import com.file.explorer.es.manager.cleaner.R;
import com.velvatra.android.pop.app.log.LogChooseFileTypeItem;

import java.util.ArrayList;

/** Tells, once an app filter is chosen, whose new files the log now lists. */
public class ApkReminderDialog extends LogDialog {

    public ApkReminderDialog(Activity activity, ArrayList<LogChooseFileTypeItem> apps,
                             ArrayList<LogChooseFileTypeItem> chosen) {
        super(activity, R.string.log_reminder_title, activity.getString(R.string.log_reminder_apk,
                names(chosen, activity.getString(R.string.log_choose_all_apks_type))), null);
    }
}
