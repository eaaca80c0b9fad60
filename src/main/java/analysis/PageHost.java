/*
 * Nothing is returned, so arranging works on the given list.
 */
package analysis;

import com.velvatra.fs.FileInfo;

import java.util.List;

/**
 * Arranges the entries a page has loaded before it shows them.
 */
public interface PageHost {

    void arrange(List<FileInfo> items);
}
