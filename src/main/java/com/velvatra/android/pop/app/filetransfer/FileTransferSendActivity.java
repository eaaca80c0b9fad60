/*
 * Opens the send screen and, once it is created, records in AppSettings that the transfer guide
 * has been shown. start builds a plain intent for this activity; onCreate marks the guide as
 * shown.
 */
package com.velvatra.android.pop.app.filetransfer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.velvatra.android.pop.AppSettings;

import java.util.ArrayList;

/**
 * Stand-in for sending to the other phone, which can't be had here: shows the guide, no further.
 */
public class FileTransferSendActivity extends AppCompatActivity {

    public static void start(Activity activity, boolean fromShare, ArrayList<String> paths) {
        activity.startActivity(new Intent(activity, FileTransferSendActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every creation, including recreation, so the guide flag is set again each time
        // the screen is built.
        AppSettings.getInstance().setTransferGuideShown();
    }
}
