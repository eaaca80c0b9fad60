package com.velvatra.android.util;

import android.view.View;

public class ViewUtil {

    public static View findView(View root, int id) {
        return root == null ? null : root.findViewById(id);
    }
}
