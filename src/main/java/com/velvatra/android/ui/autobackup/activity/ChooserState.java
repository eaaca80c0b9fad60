/*
 * A single shared holder of a mode and a folder, with no locking on the fields. The chooser
 * activity writes it in onStop and clears it on restart or once the folder has been read.
 */
package com.velvatra.android.ui.autobackup.activity;

import com.velvatra.fs.FileInfo;

/**
 * What a folder chooser left behind when its activity stopped: the mode it was in and the folder it
 * showed. A chooser made afterwards takes them back once.
 */
public class ChooserState {

  private static ChooserState instance;

  public int mode;
  public FileInfo folder;

  public static synchronized ChooserState getInstance() {
    if (instance == null) {
      instance = new ChooserState();
    }
    return instance;
  }
}
