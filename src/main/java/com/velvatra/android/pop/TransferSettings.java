/*
 * Reads the transfer_enabled flag from the PopSettings store, where a missing value counts as
 * enabled.
 */
package com.velvatra.android.pop;

public class TransferSettings {

    public static final String KEY_ENABLED = "transfer_enabled";

    private static TransferSettings instance;

    public static synchronized TransferSettings getInstance() {
        if (instance == null) {
            instance = new TransferSettings();
        }
        return instance;
    }

    public boolean isTransferEnabled() {
        return PopSettings.getInstance().getBoolean(KEY_ENABLED, true);
    }
}
