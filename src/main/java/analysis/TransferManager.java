/*
 * Stores transfer records in one table of a private SQLite database that is opened on first use,
 * and tells listeners after each insert. All reads go through query, which maps columns by
 * position and sorts newest first. getHistory groups those rows by transfer key, and
 * getCategoryCounts counts each category's rows newer than a given time. release closes the
 * database; the next call opens it again.
 */
package analysis;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.velvatra.android.pop.FexApplication;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The transfer history, kept in the app's SQLite database.
 */
public class TransferManager {

    public interface OnChangeListener {
        void onChanged();
    }

    private static TransferManager instance;

    private SQLiteDatabase db;
    /**
     * Copy-on-write, so the list can be iterated while another thread adds a listener.
     */
    private final List<OnChangeListener> listeners = new CopyOnWriteArrayList<>();

    public static synchronized TransferManager getInstance() {
        if (instance == null) {
            instance = new TransferManager();
        }
        return instance;
    }

    /**
     * Synchronized so that two threads can't both open the database. The table is created here, so
     * every caller finds it.
     */
    private synchronized SQLiteDatabase db() {
        if (db == null) {
            db = FexApplication.getInstance().openOrCreateDatabase("transfer.db", Context.MODE_PRIVATE, null);
            db.execSQL("CREATE TABLE IF NOT EXISTS record (path TEXT, status INTEGER, sender TEXT, time INTEGER,"
                    + " transfer_key TEXT, category INTEGER)");
        }
        return db;
    }

    public void addListener(OnChangeListener listener) {
        listeners.add(listener);
    }

    public void insert(TransferRecord r) {
        // Values bind in the table's column order: path, status, sender, time, transfer_key,
        // category.
        db().execSQL("INSERT INTO record VALUES (?, ?, ?, ?, ?, ?)",
                new Object[]{r.path, r.status, r.senderName, r.transferTime, r.key, r.category});
        // Listeners run on the thread that inserted.
        for (OnChangeListener listener : listeners) {
            listener.onChanged();
        }
    }

    /** The records by transfer key, the latest transfer first. */
    public Map<String, List<TransferRecord>> getHistory() {
        // LinkedHashMap keeps keys in the order first seen. Rows arrive newest first, so the key
        // with the newest record comes first, and each list is newest first.
        Map<String, List<TransferRecord>> history = new LinkedHashMap<>();
        // An empty where clause selects every row.
        for (TransferRecord r : query("")) {
            if (!history.containsKey(r.key)) {
                history.put(r.key, new ArrayList<TransferRecord>());
            }
            history.get(r.key).add(r);
        }
        return history;
    }

    /**
     * Gives one count per category, in the order of since. A row counts only when its time is
     * strictly later; example: {3 → 100} counts category 3 rows with time 101 or more.
     */
    public synchronized Map<Integer, Integer> getCategoryCounts(Map<Integer, Long> since) {
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        for (Map.Entry<Integer, Long> e : since.entrySet()) {
            counts.put(e.getKey(), (int) DatabaseUtils.queryNumEntries(db(), "record", "category = ? AND time > ?",
                    new String[]{String.valueOf(e.getKey()), String.valueOf(e.getValue())}));
        }
        return counts;
    }

    public List<TransferRecord> getRecords(int categoryType) {
        return query(" WHERE category = ?", String.valueOf(categoryType));
    }

    private synchronized List<TransferRecord> query(String where, String... args) {
        List<TransferRecord> records = new ArrayList<>();
        // Columns are read by index, which relies on SELECT * returning them in creation order.
        // try-with-resources closes the cursor even when reading throws.
        try (Cursor c = db().rawQuery("SELECT * FROM record" + where + " ORDER BY time DESC", args)) {
            while (c.moveToNext()) {
                TransferRecord r = new TransferRecord();
                r.path = c.getString(0);
                r.status = c.getInt(1);
                r.senderName = c.getString(2);
                r.transferTime = c.getLong(3);
                r.key = c.getString(4);
                r.category = c.getInt(5);
                records.add(r);
            }
        }
        return records;
    }

    public synchronized void release() {
        if (db != null) {
            db.close();
            db = null;
        }
    }
}
