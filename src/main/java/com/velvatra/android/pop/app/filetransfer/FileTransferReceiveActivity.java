package com.velvatra.android.pop.app.filetransfer;

import android.support.v7.app.AppCompatActivity;

/**
 * Stand-in for receiving from the other phone, which can't be had here: opens, no further.
 */
public class FileTransferReceiveActivity extends AppCompatActivity {
}
