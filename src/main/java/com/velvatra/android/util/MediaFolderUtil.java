/*
 * Finds media by file extension. holds checks a file's extension, or for a folder each file
 * directly inside it. collect walks the storage roots depth first and adds every folder that holds
 * a match. Subfolders don't count toward their parent, so a folder whose pictures are only in a
 * subfolder is skipped, but the subfolder is listed.
 */
package com.velvatra.android.util;

import com.velvatra.fs.FileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Tells pictures and videos by their file extensions, and folders by the files right inside them.
 */
public class MediaFolderUtil {

    /**
     * Compared with the lower-cased text after the last dot, so "IMG.JPG" matches and "a.tar.gz"
     * is checked as "gz".
     */
    private static final List<String> PICTURES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic");
    private static final List<String> VIDEOS = Arrays.asList("mp4", "3gp", "mkv", "avi", "mov", "webm");

    /**
     * A picture file, or a folder with a picture file right inside it.
     */
    public static boolean isPictureFolder(FileInfo info) {
        return holds(info, PICTURES);
    }

    public static boolean isVideoFolder(FileInfo info) {
        return holds(info, VIDEOS);
    }

    /**
     * The folders under the storage roots that hold pictures ("pic://") or else videos; hidden
     * folders and what is inside them are left out.
     */
    public static List<FileInfo> findFolders(String path) {
        List<FileInfo> result = new ArrayList<>();
        for (String root : AppCategoryUtil.getStoragePaths()) {
            collect(new File(root), AppCategoryUtil.isPhotoPath(path) ? PICTURES : VIDEOS, result);
        }
        return result;
    }

    private static void collect(File dir, List<String> extensions, List<FileInfo> result) {
        FileInfo info = new FileInfo(dir);
        if (holds(info, extensions)) {
            result.add(info);
        }
        // listFiles gives null for an unreadable folder, and then nothing below it is searched.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Hidden folders, whose names start with a dot, are neither listed nor searched.
                if (child.isDirectory() && !child.getName().startsWith(".")) {
                    collect(child, extensions, result);
                }
            }
        }
    }

    private static boolean holds(FileInfo info, List<String> extensions) {
        if (info.getType().isFile()) {
            String name = info.getName();
            int dot = name.lastIndexOf('.');
            // A name with no dot never matches, and a name ending in a dot has an empty extension,
            // which neither list holds.
            return dot >= 0 && extensions.contains(name.substring(dot + 1).toLowerCase(Locale.US));
        }
        File[] children = new File(info.getPath()).listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isFile() && holds(new FileInfo(child), extensions)) {
                    return true;
                }
            }
        }
        return false;
    }
}
