/*
 * Fills two parallel lists, one pair per address bar level: the path to go to and the name to
 * show. The root is the longest storage path containing the normalized path, else "/", or the
 * scheme prefix for a non-local path. Each later level appends one name.
 */
package analysis;

import android.content.Context;

import com.velvatra.android.util.AppCategoryUtil;

import java.util.List;

/**
 * Splits a path into address bar segments: for each level, the path to go to and the name to show.
 * A local path starts at the storage root that holds it (else at "/"); any other path starts at its
 * scheme ("filesend://").
 */
public class PathResolver {

    public static void resolve(Context context, String path, List<String> destPaths, List<String> displayNames) {
        String normalized = AppCategoryUtil.normalizePath(path);
        String root;
        String rootName;
        if (AppCategoryUtil.isLocalPath(normalized)) {
            root = "/";
            for (String storage : AppCategoryUtil.getStoragePaths()) {
                // Appending "/" to both sides stops a storage "/a/b" from matching "/a/bc"; the
                // length test keeps the deepest storage.
                if ((normalized + "/").startsWith(storage + "/") && storage.length() > root.length()) {
                    root = storage;
                }
            }
            rootName = AppCategoryUtil.getPathName(root);
        } else {
            int scheme = normalized.indexOf("://");
            root = scheme < 0 ? normalized : normalized.substring(0, scheme + 3);
            rootName = scheme < 0 ? normalized : normalized.substring(0, scheme);
        }
        destPaths.add(root);
        displayNames.add(rootName);
        String current = root;
        for (String part : normalized.substring(root.length()).split("/")) {
            if (part.isEmpty()) {
                continue;
            }
            current = current.endsWith("/") ? current + part : current + "/" + part;
            destPaths.add(current);
            displayNames.add(part);
        }
    }
}
