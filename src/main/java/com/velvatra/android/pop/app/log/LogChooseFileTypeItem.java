/*
 * Holds one filter choice: either a type from 1 to 6 with a null package, or type 0 with an app's
 * package; only checked can change after it is built.
 */
package com.velvatra.android.pop.app.log;

/** A choice of a log filter: a file type, or the app (packageName) that made the files. */
public class LogChooseFileTypeItem {
    public final String name;
    public final int type;
    public final String packageName;
    public boolean checked;

    public LogChooseFileTypeItem(String name, int type, String packageName) {
        this.name = name;
        this.type = type;
        this.packageName = packageName;
    }
}
