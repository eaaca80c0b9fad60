/*
 * Keeps a hotspot flag and configuration in static fields, with no device calls. setHotspot
 * replaces both, while closeHotspot clears only the flag, so the last configuration stays
 * readable.
 */
package com.velvatra.android.util;

import android.net.wifi.WifiConfiguration;

/**
 * Stand-in for the Wi-Fi hotspot, a device that can't be had here: it only keeps what is set.
 */
public class HotspotUtil {

    private static boolean enabled;
    private static WifiConfiguration config;

    public static boolean isHotspotEnabled() {
        return enabled;
    }

    public static WifiConfiguration getHotspotConfig() {
        return config;
    }

    public static void closeHotspot() {
        enabled = false;
    }

    public static void setHotspot(WifiConfiguration configuration, boolean enable) {
        config = configuration;
        enabled = enable;
    }
}
