/*
 * Sorts a page's entries in place with one comparator.
 */
package analysis;

import com.velvatra.fs.FileInfo;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Folders before files (when asked); a stable host also orders entries by name, so that the order
 * stays the same from one load to the next.
 */
public class DefaultPageHost implements PageHost {

    private final boolean foldersFirst;
    private boolean stable;

    public DefaultPageHost(boolean foldersFirst) {
        this.foldersFirst = foldersFirst;
    }

    public void setStable(boolean stable) {
        this.stable = stable;
    }

    @Override
    public void arrange(List<FileInfo> items) {
        Collections.sort(items, new Comparator<FileInfo>() {
            @Override
            public int compare(FileInfo a, FileInfo b) {
                // When the types differ, a directory a comes first; otherwise a goes after b.
                if (foldersFirst && a.getType() != b.getType()) {
                    return a.getType().isDirectory() ? -1 : 1;
                }
                // Collections.sort is stable, so returning 0 keeps equal entries in their incoming
                // order. Sorting by name puts "Apple" before "banana" regardless of case.
                return stable ? a.getName().compareToIgnoreCase(b.getName()) : 0;
            }
        });
    }
}
