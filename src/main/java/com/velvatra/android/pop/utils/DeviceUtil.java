/*
 * Static helpers for network state, tablet detection and screen size.
 */
package com.velvatra.android.pop.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

public class DeviceUtil {

    public static boolean isNetworkAvailable(Context context) {
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // unavailable.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isPad(Context context) {
        // Uses the smallest width in dp, which does not change with orientation: a 360dp phone
        // gives false and a 600dp tablet gives true.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Pixel sizes of the current display metrics, so width and height swap when the
        // orientation changes.
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
