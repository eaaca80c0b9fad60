/*
 * Builds an AlertDialog with a title, an optional message and, when items are given, one checkbox
 * per item in a vertical layout plus a Cancel button. OK copies each checkbox's state back into
 * its item by index and then calls onOk, which subclasses override to read the flags; Cancel
 * leaves the items as they were. names turns the checked items into the text the dialogs show.
 */
package com.velvatra.android.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.velvatra.android.pop.app.log.LogChooseFileTypeItem;

import java.util.List;

/**
 * The new-file log's dialogs: a message, or choices (items) whose checks OK keeps and Cancel drops.
 */
public abstract class LogDialog extends AlertDialog {
    /**
     * Claims every Back event and dismisses only on the key's release, so one press closes the
     * dialog once.
     */
    public final DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                dialog.dismiss();
            }
            return keyCode == KeyEvent.KEYCODE_BACK;
        }
    };

    protected LogDialog(Activity activity, int titleId, String message, final List<LogChooseFileTypeItem> items) {
        super(activity);
        setTitle(titleId);
        setMessage(message);
        final LinearLayout body = new LinearLayout(activity);
        body.setOrientation(LinearLayout.VERTICAL);
        setButton(BUTTON_POSITIVE, activity.getString(android.R.string.ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Boxes were added in item order, so child i matches items.get(i); with no items
                // the layout stays empty and the loop does nothing.
                for (int i = 0; i < body.getChildCount(); i++) {
                    items.get(i).checked = ((CheckBox) body.getChildAt(i)).isChecked();
                }
                onOk();
            }
        });
        if (items != null) {
            for (LogChooseFileTypeItem item : items) {
                CheckBox box = new CheckBox(activity);
                box.setText(item.name);
                box.setChecked(item.checked);
                body.addView(box);
            }
            setView(body);
            // Only choice dialogs get Cancel; a null listener just closes the dialog.
            setButton(BUTTON_NEGATIVE, activity.getString(android.R.string.cancel), (OnClickListener) null);
        }
        onConfigChanged();
    }

    protected void onOk() {
    }

    /** Fits the dialog to the screen's width again, as after a turn of the screen. */
    public void onConfigChanged() {
        // MATCH_PARENT widens the dialog to the screen, while WRAP_CONTENT keeps its height to its
        // content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    protected static String names(List<LogChooseFileTypeItem> items, String allText) {
        StringBuilder names = new StringBuilder();
        for (LogChooseFileTypeItem item : items) {
            if (item.checked) {
                // With Photos and Music checked and Video not, the result is "Photos, Music"; with
                // none checked it is allText.
                names.append(names.length() > 0 ? ", " : "").append(item.name);
            }
        }
        return names.length() > 0 ? names.toString() : allText;
    }
}
