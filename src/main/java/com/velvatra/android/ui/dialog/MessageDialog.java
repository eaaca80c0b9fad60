/*
 * Exposes the platform AlertDialog.Builder under its own name, adding only a constructor.
 */
package com.velvatra.android.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class MessageDialog {

    public static class Builder extends AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
