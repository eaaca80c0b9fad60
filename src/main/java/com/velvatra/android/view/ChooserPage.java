/*
 * Hooks for a page that picks folders for auto backup.
 */
package com.velvatra.android.view;

import android.widget.TextView;

/**
 * A page that picks folders for auto backup.
 */
public interface ChooserPage {

  void onReady();

  TextView getAddButton();

  boolean hasPendingChanges();
}
