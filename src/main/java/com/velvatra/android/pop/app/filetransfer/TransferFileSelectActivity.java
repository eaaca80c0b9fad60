package com.velvatra.android.pop.app.filetransfer;

import android.support.v7.app.AppCompatActivity;

/**
 * Stand-in for choosing files for the other phone, which can't be had here: opens, no further.
 */
public class TransferFileSelectActivity extends AppCompatActivity {
}
