/*
 * Keeps a SQLite log with one row per new file, holding its path, time, type number and the app
 * that made it. Every method opens the database through the helper and closes it again before
 * returning, so no connection stays open between calls. query turns rows into FileInfo objects
 * with the row id and app attached as extras, which LogManager and FileTypeLoader read back.
 */
package com.velvatra.android.pop.app.log;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velvatra.fs.FileInfo;
import com.velvatra.fs.FileType;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** The new-file log: a row per file that appeared, its time, type (FileTypeLoader) and app. */
public class LogStore extends SQLiteOpenHelper {

    public LogStore(Context context) {
        // Uses the application context so the helper does not hold an activity; the schema is
        // version 1.
        super(context.getApplicationContext(), "new_file_log.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE log (_id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT, time INTEGER, type INTEGER, app TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insert(String path, long time, int type, String app) {
        getWritableDatabase().execSQL("INSERT INTO log (path, time, type, app) VALUES (?, ?, ?, ?)",
                new Object[]{path, time, type, app});
        // Closes right after the write, like every method here.
        close();
    }

    /** The records, newest first; mode 1 keeps the given types, mode 2 the given apps, if any. */
    public List<FileInfo> query(int mode, Collection<?> filter) {
        String where = null;
        List<String> args = new ArrayList<>();
        // Only modes 1 and 2 with a non-empty filter add a WHERE clause; any other call returns
        // every row.
        if ((mode == 1 || mode == 2) && filter != null && !filter.isEmpty()) {
            for (Object value : filter) {
                args.add(String.valueOf(value));
            }
            where = (mode == 1 ? "type" : "app") + " IN (?" + new String(new char[args.size() - 1]).replace("\0", ",?") + ")";
        }
        List<FileInfo> records = new ArrayList<>();
        Cursor c = getReadableDatabase().query("log", new String[]{"_id", "path", "time", "app"}, where,
                args.toArray(new String[0]), null, null, "time DESC, _id DESC");
        while (c.moveToNext()) {
            File file = new File(c.getString(1));
            // The size comes from the file as it is now (0 once the file is gone), while the time
            // comes from the stored column, not from the file.
            FileInfo info = new FileInfo(file.getPath(), file.getName(), FileType.FILE, file.length(), c.getLong(2));
            // Stored as a boxed Long, which LogManager casts back when counting new rows.
            info.putExtra("id", c.getLong(0));
            info.putExtra("app", c.getString(3));
            records.add(info);
        }
        c.close();
        close();
        return records;
    }

    public long maxId() {
        // IFNULL turns the NULL of an empty table into 0.
        long id = DatabaseUtils.longForQuery(getReadableDatabase(), "SELECT IFNULL(MAX(_id), 0) FROM log", null);
        close();
        return id;
    }

    public void clear() {
        // With AUTOINCREMENT, SQLite does not reuse deleted ids, so rows added later still get ids
        // above any earlier maxId.
        getWritableDatabase().delete("log", null, null);
        close();
    }
}
