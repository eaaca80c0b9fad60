package com.velvatra.android.ui.preference;

import android.support.v7.app.AppCompatActivity;

/** The tablet settings screen. */
public class TabletSettingsActivity extends AppCompatActivity {
}
