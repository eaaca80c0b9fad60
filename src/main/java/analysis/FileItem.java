/*
 * A FileInfo that also carries transfer details: whether it is a folder, its child count, status,
 * sender, transfer time and selection.
 */
package analysis;

import com.velvatra.android.view.FileSendPage;
import com.velvatra.fs.FileInfo;
import com.velvatra.fs.FileSystemException;
import com.velvatra.fs.FileType;

import java.io.File;

public class FileItem extends FileInfo {
    public boolean isFolder;
    public int childCount;
    public int status;
    public String senderName;
    public long transferTime;
    public FileSendPage.SelectionListener selectionListener;
    public boolean selected;

    public FileItem(File file) {
        super(file);
    }

    public boolean exists() throws FileSystemException {
        // Checks the local file at the inherited path.
        return new File(path).exists();
    }

    public String getAbsolutePath() {
        return path;
    }

    public FileType getFileType() {
        return type;
    }

    public void setSelected(boolean value, GroupedListAdapter.ChildHolder holder) {
        selected = value;
        // selectionListener must be set before any toggle; the flag is set first, so the listener
        // sees the new value.
        selectionListener.onSelectionChanged(this, value, holder);
    }
}
