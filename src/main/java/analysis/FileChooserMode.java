/*
 * A ChooserMode fixed to backup type 5, with the default behaviour.
 */
package analysis;

import com.velvatra.android.view.FolderChooserView;

public class FileChooserMode extends ChooserMode {

  public FileChooserMode(FolderChooserView page) {
    super(page, 5);
  }
}
