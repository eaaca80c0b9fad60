package com.velvatra.android.ui.recycler;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.file.explorer.es.manager.cleaner.R;
import com.velvatra.android.util.AppCategoryUtil;

/**
 * The app manager's categories, as offered in its header popup.
 */
public class CategoryAdapter extends ArrayAdapter<CategoryAdapter.CategoryItem> {

    public static class CategoryItem {
        public String path;
        public String name;

        CategoryItem(String path, String name) {
            this.path = path;
            this.name = name;
        }

        /**
         * The row text comes from here.
         */
        @Override
        public String toString() {
            return name;
        }
    }

    public CategoryAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
        add(new CategoryItem(AppCategoryUtil.APP_USER, context.getString(R.string.app_manager_category_user)));
        add(new CategoryItem(AppCategoryUtil.APP_SYSTEM, context.getString(R.string.app_manager_category_system)));
        add(new CategoryItem(AppCategoryUtil.APP_APK, context.getString(R.string.app_manager_category_all_apk)));
        add(new CategoryItem(AppCategoryUtil.APP_UPDATE, context.getString(R.string.app_manager_category_update)));
    }
}
