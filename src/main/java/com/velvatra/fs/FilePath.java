/*
 * Builds an entry from a path string alone, starting as a folder named by nameOf and becoming a
 * file, with size and time from disk, when an absolute path names an existing file.
 */
package com.velvatra.fs;

import java.io.File;

/**
 * A FileInfo made from a path alone: a local path takes its kind and size from the disk, any other
 * path (such as "log://") stands for a folder named after it.
 */
public class FilePath extends FileInfo {

    public FilePath(String path) {
        super(path, nameOf(path), FileType.FOLDER, 0, 0);
        File file = new File(path);
        if (path.startsWith("/") && file.isFile()) {
            type = FileType.FILE;
            size = file.length();
            lastModified = file.lastModified();
        }
    }

    private static String nameOf(String path) {
        String trimmed = path.endsWith("/") && path.length() > 1 ? path.substring(0, path.length() - 1) : path;
        int slash = trimmed.lastIndexOf('/');
        // For "/storage/Music/" the trailing slash goes and the last slash is at 8, giving
        // "Music"; for "/" nothing follows the slash, so the name stays "/".
        return slash >= 0 && slash < trimmed.length() - 1 ? trimmed.substring(slash + 1) : trimmed;
    }
}
