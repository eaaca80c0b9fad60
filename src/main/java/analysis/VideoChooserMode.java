/*
 * A chooser mode over a FolderChooserView page that passes 2 to ChooserMode.
 */
package analysis;

import com.velvatra.android.view.FolderChooserView;

public class VideoChooserMode extends ChooserMode {

  public VideoChooserMode(FolderChooserView page) {
    super(page, 2);
  }
}
