package com.velvatra.android.pop;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings, kept in its SharedPreferences.
 */
public class PopSettings {

    private static PopSettings instance;

    public static synchronized PopSettings getInstance() {
        if (instance == null) {
            instance = new PopSettings();
        }
        return instance;
    }

    public boolean isAutoUnlock() {
        return prefs().getBoolean("auto_unlock", false);
    }

    public void clearAutoUnlock() {
        prefs().edit().remove("auto_unlock").apply();
    }

    private SharedPreferences prefs() {
        return FexApplication.getInstance().getSharedPreferences("pop_settings", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
