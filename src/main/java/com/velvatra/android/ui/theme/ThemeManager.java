/*
 * Reads colours and drawables through ContextCompat from the application context, not from an
 * activity, and always reports a light theme. One lazily made instance is shared.
 */
package com.velvatra.android.ui.theme;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.velvatra.android.pop.FexApplication;

/**
 * The app's one theme, a light one.
 */
public class ThemeManager {

    private static ThemeManager instance;

    public static synchronized ThemeManager getInstance() {
        if (instance == null) {
            instance = new ThemeManager();
        }
        return instance;
    }

    public int getColor(int resId) {
        return ContextCompat.getColor(FexApplication.getInstance(), resId);
    }

    public Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(FexApplication.getInstance(), resId);
    }

    public boolean isLightTheme() {
        return true;
    }
}
