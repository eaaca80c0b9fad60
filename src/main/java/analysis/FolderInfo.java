/*
 * Builds a folder entry whose size and file count are summed from its children; the given list is
 * sorted in place, largest first, so the caller sees the new order too. The path always gets a
 * trailing slash.
 */
package analysis;

import com.velvatra.fs.FileInfo;
import com.velvatra.fs.FileType;

import java.util.Collections;
import java.util.List;

/**
 * A folder with the entries found under it, largest first; its size and file count are theirs summed.
 * Its path ends with "/", so a deeper path less it splits into the names below it.
 */
public class FolderInfo extends FileInfo {

    private final List<FileInfo> children;
    private int fileCount;

    public FolderInfo(String path, String name, List<FileInfo> children) {
        super(path.endsWith("/") ? path : path + "/", name, FileType.FOLDER, 0, 0);
        Collections.sort(children, (a, b) -> Long.compare(b.getSize(), a.getSize()));
        for (FileInfo child : children) {
            size += child.getSize();
            // A subfolder adds its own fileCount, so a folder holding only an empty subfolder
            // counts 0.
            fileCount += child instanceof FolderInfo ? ((FolderInfo) child).fileCount : 1;
        }
        this.children = children;
    }

    public List<FileInfo> getChildren() {
        return children;
    }

    public int getFileCount() {
        return fileCount;
    }
}
