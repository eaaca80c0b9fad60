/*
 * A FilePath that works out its category type once, when it is constructed.
 */
package com.velvatra.android.ui.topclassify;

import com.velvatra.android.util.AppCategoryUtil;
import com.velvatra.fs.FilePath;

import java.util.Arrays;

/**
 * A transfer category folder, "filesend://" + NAMES[type - 1].
 */
public class ClassifyFolder extends FilePath {

    public static final String[] NAMES = {"app", "image", "music", "video", "file"};

    private final int categoryType;

    public ClassifyFolder(String path) {
        super(path);
        categoryType = typeOf(path);
    }

    public static int typeOf(String path) {
        return path.startsWith(AppCategoryUtil.FILE_SEND_PATH)
                ? Arrays.asList(NAMES).indexOf(path.substring(AppCategoryUtil.FILE_SEND_PATH.length())) + 1 : 0;
    }

    public int getCategoryType() {
        return categoryType;
    }
}
