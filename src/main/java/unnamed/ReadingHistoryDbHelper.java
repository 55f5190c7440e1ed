/*
 * Creates and migrates reading_history.db at schema version 11, holding one table keyed by
 * ARTICLE_ID. onCreate runs the full create statement; onUpgrade picks its steps from the old
 * version, each group in its own transaction. Every statement goes through execSql so it is routed
 * via the instrumentation library's execSQL.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

@Deprecated
@NBSInstrumented
public class ReadingHistoryDbHelper extends SQLiteOpenHelper {

    /**
     * ARTICLE_ID is the primary key, so the table holds one row per article; TYPE and READED_TIME
     * may not be null.
     */
    private static final String createTableSql = "" +
            "CREATE TABLE IF NOT EXISTS " +
            "NEWS_READING_HISTORY" +
            "( " +
            "LINK_URL" +
            " TEXT, " +
            "ARTICLE_ID" +
            " VARCHAR(30) PRIMARY KEY, " +
            "TITLE" +
            " TEXT, " +
            "TYPE" +
            " VARCHAR(10) NOT NULL, " +
            "READED_TIME" +
            " DATE NOT NULL, " +
            "DEVICE_ID" +
            " VARCHAR(21), " +
            "USER_ID" +
            " VARCHAR(21), " +
            "PAGE_ATTRIBUTE_SRC" +
            " VARCHAR(50) ," +
            "THUMBNAIL" +
            " TEXT, " +
            "SOURCE" +
            " TEXT, " +
            "VIDEO_LENGTH" +
            " VARCHAR(10), " +
            "SLIDE_COUNT" +
            " VARCHAR(10) " +
            ");";

    protected ReadingHistoryDbHelper(Context context) {
        // Version 11 is the schema version; a stored database below it is passed to onUpgrade with
        // its old version.
        super(context, "reading_history.db", null, 11);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        execSql(db, createTableSql);
    }

    /**
     * Sends each statement through the instrumentation's execSQL for a SQLiteDatabase.
     */
    private void execSql(SQLiteDatabase db, String sql) {
        if (db instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.execSQL(db, sql);
        } else {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Below version 3 the table is rebuilt around the ARTICLE_ID primary key: the old table is
        // renamed, cleaned, copied into a fresh table with the current schema, then dropped.
        if (oldVersion < 3) {
            db.beginTransaction();
            String tempTableName = "temp_history";
            String sql = "ALTER TABLE " + "NEWS_READING_HISTORY" + " RENAME TO " + tempTableName;
            execSql(db, sql);
            // Rows with an empty or null article id are removed before the copy.
            sql = "DELETE FROM " + tempTableName + " WHERE " +
                    "ARTICLE_ID" + " = '' OR " + "ARTICLE_ID"
                    + " IS NULL";
            execSql(db, sql);
            // Keeps only the highest rowid per article id, e.g. rowids 4, 7 and 9 for one article
            // leave 9, so the copy never inserts a duplicate key.
            sql = "DELETE FROM " + tempTableName + " WHERE rowid NOT IN(SELECT MAX(rowid) rowid FROM "
                    + tempTableName + " GROUP BY " + "ARTICLE_ID" + ")";
            execSql(db, sql);
            sql = createTableSql;
            execSql(db, sql);
            // PAGE_ATTRIBUTE_SRC is filled with an empty string, and the four display columns stay
            // null because the fresh table already has them.
            sql = "INSERT INTO " + "NEWS_READING_HISTORY" + " (LINK_URL, ARTICLE_ID, TITLE, TYPE, READED_TIME," +
                    " DEVICE_ID, USER_ID, PAGE_ATTRIBUTE_SRC)" +
                    " SELECT LINK_URL, ARTICLE_ID, TITLE, TYPE, READED_TIME," +
                    " DEVICE_ID, USER_ID, '' " + " FROM " + tempTableName;
            execSql(db, sql);
            sql = "drop table " + tempTableName;
            execSql(db, sql);
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        // Version 3 drops the videoshortimg rows; it also falls into the next block, so it gets
        // the new columns too.
        if (oldVersion == 3) {
            db.beginTransaction();
            String sql = "DELETE FROM " + "NEWS_READING_HISTORY" + " WHERE " + "TYPE" +
            " = 'videoshortimg' ";
            execSql(db, sql);
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        // Adds the four display columns for any database from version 3 to 10. Below version 3
        // the rebuilt table already has them.
        if (oldVersion >= 3 && oldVersion <= 10) {
            // SQLite's ALTER TABLE ADD takes one column per statement, hence four statements;
            // upgrading from 5 to 11 runs only this block.
            db.beginTransaction();
            String sql = "ALTER TABLE " + "NEWS_READING_HISTORY" + " ADD " + "THUMBNAIL"
                    + " TEXT ";
            execSql(db, sql);
            sql = "ALTER TABLE " + "NEWS_READING_HISTORY" + " ADD " + "SOURCE"
                    + " TEXT ";
            execSql(db, sql);
            sql = "ALTER TABLE " + "NEWS_READING_HISTORY" + " ADD " + "VIDEO_LENGTH"
                    + " VARCHAR(10) ";
            execSql(db, sql);
            sql = "ALTER TABLE " + "NEWS_READING_HISTORY" + " ADD " + "SLIDE_COUNT"
                    + " VARCHAR(10) ";
            execSql(db, sql);
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

}
