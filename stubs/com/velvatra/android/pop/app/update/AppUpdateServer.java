/*
 * Throws IOException unless an active network is connected, and otherwise always returns an empty
 * list of packages.
 */
package com.velvatra.android.pop.app.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app-update server, which can't be had here. Like a request to it, it fails
 * without a network; it knows of no newer version of any app, so it names none.
 */
public class AppUpdateServer {

    /**
     * The packages among the installed ones (package name to version code) that have a newer version.
     */
    public static List<String> findUpdates(Context context, Map<String, Long> installed) throws IOException {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            throw new IOException("no network");
        }
        return new ArrayList<>();
    }
}
