/*
 * Sums one step's entries once, at construction. size adds up every entry's size, and count adds a
 * folder's file count or 1 for any other entry: a folder of 12 files plus 2 loose files gives
 * count 14.
 */
package analysis;

import com.velvatra.fs.FileInfo;

import java.util.List;

/**
 * A result card: what one analysis step found under the analysed path (category), by step id.
 */
public class AnalysisItem {

    public final int id;
    public final String title;
    public final String rootPath;
    public final String category;
    public int count;
    public long size;
    private final List<FileInfo> fileList;

    public AnalysisItem(int id, String title, String rootPath, String category, List<FileInfo> fileList) {
        this.id = id;
        this.title = title;
        this.rootPath = rootPath;
        this.category = category;
        // The list is kept as given, not copied.
        this.fileList = fileList;
        for (FileInfo file : fileList) {
            size += file.getSize();
            count += file instanceof FolderInfo ? ((FolderInfo) file).getFileCount() : 1;
        }
    }

    public List<FileInfo> getFileList() {
        return fileList;
    }
}
