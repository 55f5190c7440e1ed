/*
 * Shares one writable database among callers by counting opens: the first openDatabase gets it
 * from DatabaseHelper, and the close that brings the count back to zero closes it. For example,
 * open, open, close leaves it open at count 1; the next close reaches 0 and closes it.
 */
package com.obtaren.track;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseManager {
    private static DatabaseHelper dbHelper;
    private SQLiteDatabase database = null;
    private AtomicInteger openCount = new AtomicInteger();
    private static Context mContext;

    public static synchronized DatabaseManager getInstance(Context context) {
        mContext = ContextHolder.initAndGet(context);
        if (dbHelper == null) {
            dbHelper = DatabaseHelper.getInstance(mContext);
        }
        return InstanceHolder.instance;
    }

    static class InstanceHolder {
        private static final DatabaseManager instance = new DatabaseManager();
    }

    public synchronized SQLiteDatabase openDatabase() {
        try {
            // If getWritableDatabase throws, the count still rises and the earlier handle is
            // returned, which is null before any open has succeeded. Each call therefore still
            // needs exactly one closeDatabase.
            if (openCount.incrementAndGet() == 1) {
                database = dbHelper.getWritableDatabase();
            }
        } catch (Throwable e) {
        }
        return database;
    }

    public synchronized void closeDatabase() {
        try {
            if (openCount.decrementAndGet() == 0) {
                StreamUtils.closeQuietly(database);
            }
        } catch (Throwable e) {
        }
    }
}
