/*
 * Keeps one SQLiteOpenHelper for a named database at schema version 7, and creates each required
 * table when it is missing. Android calls onCreate for a new file and onUpgrade when the stored
 * version is lower; both end in createTables. createTables asks TableUtils whether each table
 * exists and runs the matching SqlStatements statement. If SQLite reports corruption there, it
 * deletes the database file.
 */
package com.obtaren.track;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * a singleton class maintain a SQLiteHelper
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static volatile DatabaseHelper instance = null;
    private static Context mContext = null;

    private DatabaseHelper(Context context) {
        // Raising this version makes the next open run onUpgrade, which drops every stored table
        // and its rows. Because onDowngrade is not overridden, a file with a higher stored version
        // makes the open throw.
        super(ContextHolder.initAndGet(context), StringDecoder.decode(""), null, 7);
    }

    public static DatabaseHelper getInstance(Context context) {
        // Double-checked locking: the volatile field lets callers skip the lock once it is set,
        // and the second check inside the lock stops two threads from each building a helper.
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    if (mContext == null) {
                        mContext = ContextHolder.initAndGet(context);
                    }
                    instance = new DatabaseHelper(mContext);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (db == null) {
            return;
        }

        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        if (database == null) {
            return;
        }

        // the open database is emptied in place (deleting its file would leave this session on the old tables)
        Cursor tables = database.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'sqlite_%' AND name != 'android_metadata'", null);
        while (tables.moveToNext()) {
            database.execSQL("DROP TABLE IF EXISTS \"" + tables.getString(0) + "\"");
        }
        tables.close();
        createTables(database);
    }

    public void createTables(SQLiteDatabase db) {
        int count = 0;
        // Each of the five passes re-checks every table, so a pass after a successful one creates
        // nothing. After a corruption error, the file is deleted and the next pass retries on the
        // same handle.
        while (count < 5) {
            count++;
            if (db == null) {
                return;
            }
            try {
                // create tables
                if (!TableUtils.tableExists(db, StringDecoder.decode(""))) {
                    db.execSQL(SqlStatements.TableSqlF.statement);
                }
                if (!TableUtils.tableExists(db, StringDecoder.decode(""))) {
                    db.execSQL(SqlStatements.TableSqlC.statement);
                }
                if (!TableUtils.tableExists(db, StringDecoder.decode(""))) {
                    db.execSQL(SqlStatements.TableSqlE.statement);
                }
                if (!TableUtils.tableExists(db, StringDecoder.decode(""))) {
                    db.execSQL(SqlStatements.TableSqlD.statement);
                }
                if (!TableUtils.tableExists(db, StringDecoder.decode(""))) {
                    db.execSQL(SqlStatements.TableSqlB.statement);
                }
                if (!TableUtils.tableExists(db, StringDecoder.decode(""))) {
                    db.execSQL(SqlStatements.TableSqlA.statement);
                }
            } catch (SQLiteDatabaseCorruptException e) {
                deleteDatabaseFile();
            }
        }
    }

    public void deleteDatabaseFile() {
        // Any throwable is swallowed, so a caller cannot tell whether the file was removed.
        try {
            mContext = ContextHolder.initAndGet(mContext);
            if (mContext != null) {
                File databaseFile = mContext.getDatabasePath(StringDecoder.decode(""));
                if (databaseFile.exists()) {
                    databaseFile.delete();
                }
            }
        } catch (Throwable t) {
        }
    }
}
