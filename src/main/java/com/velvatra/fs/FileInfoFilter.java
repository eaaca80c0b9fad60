/*
 * Answers whether an entry is kept; the grid's setItems drops those refused.
 */
package com.velvatra.fs;

public interface FileInfoFilter {

    boolean accept(FileInfo file);
}
