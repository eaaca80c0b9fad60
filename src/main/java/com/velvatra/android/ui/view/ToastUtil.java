/*
 * Shows toasts; the overloads without a context use the application context, so code that holds no
 * activity can call them.
 */
package com.velvatra.android.ui.view;

import android.content.Context;
import android.widget.Toast;

import com.velvatra.android.pop.FexApplication;

public class ToastUtil {

    public static void show(Context context, int resId, int duration) {
        Toast.makeText(context, resId, duration).show();
    }

    public static void show(String text) {
        Toast.makeText(FexApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        show(FexApplication.getInstance(), resId, Toast.LENGTH_SHORT);
    }
}
