/*
 * Shows one preference screen whose values are kept in pop_settings, the file PopSettings reads.
 * The new-file settings appear only when the category extra equals
 * preference_new_file_settings_category; any other value, or none, gives the notification
 * settings.
 */
package com.velvatra.android.pop.app;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.file.explorer.es.manager.cleaner.R;

/** The phone settings screen: the group named by the "category" extra, over PopSettings' store. */
public class PopPreferenceActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPreferenceManager().setSharedPreferencesName("pop_settings");
        boolean newFile = "preference_new_file_settings_category".equals(getIntent().getStringExtra("category"));
        addPreferencesFromResource(newFile ? R.xml.new_file_settings : R.xml.notification_settings);
    }
}
