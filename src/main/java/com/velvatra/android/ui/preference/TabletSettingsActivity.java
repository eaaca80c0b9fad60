package com.velvatra.android.ui.preference;

import com.velvatra.android.pop.app.PopPreferenceActivity;

/** The tablet settings screen. */
public class TabletSettingsActivity extends PopPreferenceActivity {
}
