/*
 * Lists the paths offered for analysis: first the current path when it is not a storage path, then
 * every storage path. Rows use the platform single-choice layout. Storage roots show as internal
 * or external storage, and the row equal to the current path is checked.
 */
package analysis;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.file.explorer.es.manager.cleaner.R;
import com.velvatra.android.util.AppCategoryUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The paths one can analyse: the storage paths and the current path, which is marked.
 */
public class PopupAdapter extends BaseAdapter {

    public static class PopupItem {
        public String path;

        PopupItem(String path) {
            this.path = path;
        }
    }

    private final Context context;
    private final List<PopupItem> items = new ArrayList<>();
    private String currentPath;

    public PopupAdapter(Context context) {
        this.context = context;
    }

    /**
     * Rebuilt from scratch on every call, so storage paths are read fresh. A null path adds no
     * extra row and checks nothing.
     */
    public void setCurrentPath(String path) {
        currentPath = path;
        items.clear();
        List<String> storages = AppCategoryUtil.getStoragePaths();
        // A storage path is not listed twice; its own storage row gets the check.
        if (path != null && !storages.contains(path)) {
            items.add(new PopupItem(path));
        }
        for (String storage : storages) {
            items.add(new PopupItem(storage));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public PopupItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they stand, because every row uses the same layout.
        CheckedTextView view = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false));
        String path = items.get(position).path;
        view.setText(AppCategoryUtil.isStorageRoot(path) ? context.getString(AppCategoryUtil.isInternalStorage(context, path)
                ? R.string.storage_internal : R.string.storage_external) : path);
        view.setChecked(path.equals(currentPath));
        return view;
    }
}
