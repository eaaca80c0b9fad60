/*
 * Two-valued entry kind: isFile and isDirectory each compare identity with one constant, so for
 * any non-null value exactly one returns true.
 */
package com.velvatra.fs;

/**
 * The kind of entry a FileInfo stands for.
 */
public enum FileType {
    FILE, FOLDER;

    public boolean isFile() {
        return this == FILE;
    }

    public boolean isDirectory() {
        return this == FOLDER;
    }
}
