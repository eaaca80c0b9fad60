/*
 * Wraps the pop_settings preferences file. It offers generic boolean access, the auto-unlock flag,
 * and for both the float and the notification tips a dismissed flag, a shown counter and a
 * reminder flag. Values read false or 0 until written, and writes use apply.
 */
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
        // With the key gone, isAutoUnlock reads false again.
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

    public void hideFloatTip() {
        putBoolean("float_tip_dismissed", true);
    }

    public void hideNotificationTip() {
        putBoolean("notification_tip_dismissed", true);
    }

    public boolean isFloatTipDismissed() {
        return getBoolean("float_tip_dismissed", false);
    }

    public boolean isNotificationTipDismissed() {
        return getBoolean("notification_tip_dismissed", false);
    }

    public int getFloatTipCount() {
        return prefs().getInt("float_tip_count", 0);
    }

    public int getNotificationTipCount() {
        return prefs().getInt("notification_tip_count", 0);
    }

    public void markFloatTipShown() {
        // Stores the current count plus one, so the first call stores 1.
        prefs().edit().putInt("float_tip_count", getFloatTipCount() + 1).apply();
    }

    public void markNotificationTipShown() {
        prefs().edit().putInt("notification_tip_count", getNotificationTipCount() + 1).apply();
    }

    /**
     * Nothing here sets the reminder flags. They come from whatever writes the same file, such as
     * putBoolean or the preference screen that stores into pop_settings.
     */
    public boolean isFloatReminderDisabled() {
        return getBoolean("float_reminder_disabled", false);
    }

    public boolean isNotificationReminderDisabled() {
        return getBoolean("notification_reminder_disabled", false);
    }
}
