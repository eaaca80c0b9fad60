package com.velvatra.android.pop.app;

import android.support.v7.app.AppCompatActivity;

/** The phone settings screen. */
public class PopPreferenceActivity extends AppCompatActivity {
}
