package com.velvatra.android.pop.view.utils;

import android.content.Context;

import com.velvatra.android.util.AppCategoryUtil;

/**
 * The view mode a path is shown in: app categories as a detailed list, other paths as a grid.
 */
public class CategoryResolver {

    public static final int MODE_GRID = 1;
    public static final int MODE_DETAIL = 2;

    public static int resolve(Context context, String path) {
        return AppCategoryUtil.isAppPath(path) ? MODE_DETAIL : MODE_GRID;
    }
}
