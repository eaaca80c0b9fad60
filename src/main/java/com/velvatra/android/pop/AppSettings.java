/*
 * Reads and writes the file transfer settings in the app_settings preferences file: whether the
 * transfer guide was shown and, per category, a last transfer time. Writes use apply, so a value
 * reads back at once while the save to disk happens later.
 */
package com.velvatra.android.pop;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's file transfer settings, kept in its SharedPreferences.
 */
public class AppSettings {

    private static AppSettings instance;

    public static synchronized AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return FexApplication.getInstance().getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    public boolean isTransferGuideShown() {
        return prefs().getBoolean("transfer_guide_shown", false);
    }

    public void setTransferGuideShown() {
        prefs().edit().putBoolean("transfer_guide_shown", true).apply();
    }

    /** When the category's files were last seen, or -1 if never. */
    public long getLastTransferTime(int categoryType) {
        // Keys are per category: category 3 uses last_transfer_time_3.
        return prefs().getLong("last_transfer_time_" + categoryType, -1);
    }

    public void setLastTransferTime(int categoryType, long time) {
        prefs().edit().putLong("last_transfer_time_" + categoryType, time).apply();
    }
}
