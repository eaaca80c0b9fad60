/*
 * Implemented by chooser pages that write their state into the shared ChooserState when stopped.
 */
package com.velvatra.android.ui.autobackup.activity;

public interface ChooserStateSaver {

  void saveState(ChooserState state);
}
