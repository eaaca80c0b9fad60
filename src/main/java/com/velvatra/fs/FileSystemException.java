/*
 * Checked exception that carries only a message, so callers must catch or declare it.
 */
package com.velvatra.fs;

/**
 * An entry could not be read from its file system.
 */
public class FileSystemException extends Exception {

    public FileSystemException(String message) {
        super(message);
    }
}
