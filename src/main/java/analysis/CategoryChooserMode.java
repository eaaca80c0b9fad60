/*
 * Passes type 0 to ChooserMode, so every save here names its type explicitly. bindFolders checks
 * the listed folders already chosen for that type. addSelected saves with the whole listing, so
 * unchecked listed folders are dropped while chosen folders outside the listing stay. Subclasses
 * supply decorate, and bindItem draws a thumbnail from each item's thumb-file extra.
 */
package analysis;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.velvatra.android.ui.autobackup.AutoBackupSettings;
import com.velvatra.android.view.BaseView;
import com.velvatra.android.view.FolderChooserActivityView;
import com.velvatra.fs.FileInfo;
import com.velvatra.fs.FilePath;

import java.util.List;
import java.util.Set;

/**
 * A mode that lists the folders of one category ("pic://", "video://"), each shown with a
 * thumbnail, and keeps the choice of the listed folders in the settings of a backup type.
 */
public abstract class CategoryChooserMode extends ChooserMode {

  public CategoryChooserMode(FolderChooserActivityView parent) {
    super(parent, 0);
  }

  protected void openPath(String path) {
    page.open(new FilePath(path), null);
  }

  /**
   * Decorates the folders and checks those already chosen for the type.
   */
  protected void bindFolders(List<FileInfo> folders, int type) {
    Set<String> chosen = AutoBackupSettings.getInstance().getFolders(type);
    for (FileInfo info : folders) {
      decorate(info);
    }
    for (int i = 0; i < page.getItemCount(); i++) {
      if (chosen.contains(page.getItem(i).getPath())) {
        // toggleChecked flips the state, so this assumes items start unchecked.
        page.toggleChecked(i);
      }
    }
    page.notifyDataChanged();
  }

  protected void addSelected(int type) {
    save(type, page.getItems());
  }

  protected abstract void decorate(FileInfo info);

  @Override
  public void bindItem(BaseView.FileViewHolder holder, int position) {
    FileInfo thumb = (FileInfo) page.getItem(position).getExtra("thumb-file");
    if (thumb == null) {
      return;
    }
    BitmapFactory.Options options = new BitmapFactory.Options();
    // Decodes at a quarter of the width and height, which is a sixteenth of the pixels.
    options.inSampleSize = 4;
    Bitmap bitmap = BitmapFactory.decodeFile(thumb.getPath(), options);
    if (bitmap == null) {
      // A file BitmapFactory cannot decode, such as a video, gets a video micro thumbnail instead;
      // if that also fails, the icon stays as it was.
      bitmap = ThumbnailUtils.createVideoThumbnail(thumb.getPath(), MediaStore.Images.Thumbnails.MICRO_KIND);
    }
    if (bitmap != null) {
      holder.icon.setImageBitmap(bitmap);
    }
  }
}
