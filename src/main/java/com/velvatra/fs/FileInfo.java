/*
 * Holds a path, name, type, size and modification time for one entry, plus a map of extras; the
 * File constructor reads these from disk and gives folders size 0. Equality and hash use the path
 * alone, so two entries for the same path match in maps such as a page's drag items, whatever
 * their other fields.
 */
package com.velvatra.fs;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * One entry shown by a page: a local file or folder, or an entry of another kind of path.
 */
public class FileInfo {

    protected String path;
    protected String name;
    protected long size;
    protected long lastModified;
    protected FileType type;
    private final Map<String, Object> extras = new HashMap<>();

    public FileInfo(String path, String name, FileType type, long size, long lastModified) {
        this.path = path;
        this.name = name;
        this.type = type;
        this.size = size;
        this.lastModified = lastModified;
    }

    public FileInfo(File file) {
        // The disk is read once here; later changes to the file are not seen.
        this(file.getAbsolutePath(), file.getName(), file.isDirectory() ? FileType.FOLDER : FileType.FILE,
                file.isDirectory() ? 0 : file.length(), file.lastModified());
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public long lastModified() {
        return lastModified;
    }

    public FileType getType() {
        return type;
    }

    public void putExtra(String key, Object value) {
        extras.put(key, value);
    }

    public Object getExtra(String key) {
        return extras.get(key);
    }

    @Override
    public boolean equals(Object o) {
        // An entry with a null path equals nothing, not even itself.
        return o instanceof FileInfo && path != null && path.equals(((FileInfo) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }

    @Override
    public String toString() {
        return path;
    }
}
