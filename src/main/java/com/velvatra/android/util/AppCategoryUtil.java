package com.velvatra.android.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The kinds of path the app's pages open: local folders, storage roots and the category paths.
 */
public class AppCategoryUtil {

    /**
     * This prefix starts every APP_ constant below, so isAppPath is true for each of them.
     */
    public static final String APP_PATH = "app://";
    public static final String APP_USER = "app://user";
    public static final String APP_USER_INSTALLED = "app://userinstalled";
    public static final String APP_SYSTEM = "app://system";
    public static final String APP_APK = "app://apk";
    public static final String APP_UPDATE = "app://update";
    public static final String APP_VIDEO = "app://video";
    public static final String APP_AUDIO = "app://audio";
    public static final String APP_OTHER = "app://other";
    public static final String MUSIC_PATH = "music://";
    public static final String VIDEO_PATH = "video://";
    public static final String PHOTO_PATH = "pic://";
    public static final String IMAGE_PATH = "image://";
    public static final String DOCUMENT_PATH = "book://";
    public static final String ANALYZE_ALL_PATH = "analysis_all://";
    public static final String FILE_SEND_PATH = "filesend://";

    public static boolean isLocalPath(String path) {
        return path != null && path.startsWith("/");
    }

    /**
     * The storage roots: the primary external storage.
     */
    public static List<String> getStoragePaths() {
        // A new list with one entry is built on every call, so callers can take index 0.
        List<String> paths = new ArrayList<>();
        paths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        return paths;
    }

    public static String normalizePath(String path) {
        if (path == null) {
            return null;
        }
        String result = path.replaceAll("(?<!:)/{2,}", "/");
        if (isLocalPath(result) && result.length() > 1 && result.endsWith("/")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    public static String getPathName(String path) {
        String normalized = normalizePath(path);
        // Null and the root "/" are returned unchanged rather than passed to File.getName.
        if (normalized == null || normalized.equals("/")) {
            return normalized;
        }
        return new File(normalized).getName();
    }

    public static boolean isStorageRoot(String path) {
        return getStoragePaths().contains(normalizePath(path));
    }

    public static boolean isInternalStorage(Context context, String path) {
        // Compares only with the primary external storage; the context is not read.
        return Environment.getExternalStorageDirectory().getAbsolutePath().equals(normalizePath(path));
    }

    public static boolean isUnsupportedPath(String path) {
        // Anything that doesn't start with "/" counts as unsupported, category paths included.
        return !isLocalPath(path);
    }

    public static boolean isMusicPath(String path) {
        return startsWith(path, MUSIC_PATH);
    }

    public static boolean isAppPath(String path) {
        return startsWith(path, APP_PATH);
    }

    public static boolean isDocumentPath(String path) {
        return startsWith(path, DOCUMENT_PATH);
    }

    public static boolean isVideoPath(String path) {
        return startsWith(path, VIDEO_PATH);
    }

    public static boolean isPhotoPath(String path) {
        return startsWith(path, PHOTO_PATH);
    }

    public static boolean isImagePath(String path) {
        return startsWith(path, IMAGE_PATH);
    }

    public static boolean isAnalyzeAllPath(String path) {
        return startsWith(path, ANALYZE_ALL_PATH);
    }

    public static boolean isFileSendRoot(String path) {
        return FILE_SEND_PATH.equals(path);
    }

    public static boolean isUserApp(String path) {
        return APP_USER.equals(path);
    }

    public static boolean isUserInstalled(String path) {
        return APP_USER_INSTALLED.equals(path);
    }

    public static boolean isSystem(String path) {
        return APP_SYSTEM.equals(path);
    }

    public static boolean isApk(String path) {
        return APP_APK.equals(path);
    }

    public static boolean isUpdate(String path) {
        return APP_UPDATE.equals(path);
    }

    public static boolean isVideo(String path) {
        return APP_VIDEO.equals(path);
    }

    public static boolean isAudio(String path) {
        return APP_AUDIO.equals(path);
    }

    public static boolean isOtherCategory(String path) {
        return APP_OTHER.equals(path);
    }

    private static boolean startsWith(String path, String prefix) {
        return path != null && path.startsWith(prefix);
    }
}
