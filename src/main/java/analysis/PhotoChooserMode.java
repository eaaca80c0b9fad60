/*
 * A chooser mode over a FolderChooserView page that passes 1 to ChooserMode.
 */
package analysis;

import com.velvatra.android.view.FolderChooserView;

public class PhotoChooserMode extends ChooserMode {

  public PhotoChooserMode(FolderChooserView page) {
    super(page, 1);
  }
}
