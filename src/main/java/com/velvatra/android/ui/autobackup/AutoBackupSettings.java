/*
 * Stores, for each backup type, a set of folder paths in the "auto_backup" preferences file under
 * the key "folders_" plus the type number, for example "folders_2" for type 2.
 */
package com.velvatra.android.ui.autobackup;

import android.content.Context;
import android.content.SharedPreferences;

import com.velvatra.android.pop.FexApplication;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The auto-backup settings, kept in the app's SharedPreferences: for each kind of backup (1 photo,
 * 2 video, 5 file), the paths of the folders it backs up.
 */
public class AutoBackupSettings {

    private static AutoBackupSettings instance;

    public static synchronized AutoBackupSettings getInstance() {
        if (instance == null) {
            instance = new AutoBackupSettings();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return FexApplication.getInstance().getSharedPreferences("auto_backup", Context.MODE_PRIVATE);
    }

    public Set<String> getFolders(int type) {
        // Returns a new HashSet copy because the set that SharedPreferences hands out must not be
        // changed; a missing key gives an empty set.
        return new HashSet<>(prefs().getStringSet("folders_" + type, Collections.<String>emptySet()));
    }

    public void setFolders(int type, Set<String> folders) {
        prefs().edit().putStringSet("folders_" + type, folders).apply();
    }
}
