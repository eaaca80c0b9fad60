/*
 * A message-only LogDialog naming the checked file types, comma-joined, or the all-types text when
 * none is checked; it has only OK.
 */
package com.velvatra.android.widget;

import android.app.Activity;

import com.file.explorer.es.manager.cleaner.R;
import com.velvatra.android.pop.app.log.LogChooseFileTypeItem;

import java.util.List;

/** Tells, once a file type filter is chosen, which new files the log now lists. */
public class FileTypeReminderDialog extends LogDialog {

    public FileTypeReminderDialog(Activity activity, List<LogChooseFileTypeItem> items) {
        super(activity, R.string.log_reminder_title, activity.getString(R.string.log_reminder_file_type,
                names(items, activity.getString(R.string.log_choose_all_file_type))), null);
    }
}
