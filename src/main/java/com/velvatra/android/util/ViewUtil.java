/*
 * Two view helpers: a findViewById that returns null for a null root, and a binder that fills a
 * storage card with sizes read from StatFs.
 */
package com.velvatra.android.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.file.explorer.es.manager.cleaner.R;
import com.velvatra.android.pop.view.FileExplorerActivity;
import com.velvatra.fs.util.SizeFormatter;

public class ViewUtil {

    public static View findView(View root, int id) {
        return root == null ? null : root.findViewById(id);
    }

    /**
     * Shows the used and the total size of the internal storage, with the storage icon.
     */
    public static void bindStorageInfo(FileExplorerActivity activity, TextView size, ImageView icon, Context context) {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Used space is the total minus the available bytes, so 64 GB total with 20 GB available
        // shows 44 GB used.
        long total = stat.getTotalBytes();
        size.setText(context.getString(R.string.analysis_storage_used_total,
                SizeFormatter.formatSize(total - stat.getAvailableBytes()), SizeFormatter.formatSize(total)));
        icon.setImageResource(R.drawable.analysis_storage);
    }
}
