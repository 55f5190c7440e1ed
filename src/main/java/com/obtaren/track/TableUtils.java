/*
 * Reports whether a table exists by running a decoded query built around its name and reading the
 * first column of the first row as a count above zero. No row, a zero count or any throwable gives
 * false, and the cursor is closed in the finally block.
 */
package com.obtaren.track;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class TableUtils {
    public static boolean tableExists(SQLiteDatabase db, String tableName) {
        Cursor cursor = null;
        boolean doExist = false;
        try {
            String statement = StringDecoder.decode("") + tableName
                    + StringDecoder.decode("");
            cursor = db.rawQuery(statement, null);
            if (cursor.moveToNext() && cursor.getInt(0) > 0) {
                doExist = true;
            }
        } catch (Throwable t) {
            doExist = false;
        } finally {
            StreamUtils.closeQuietly(cursor);
        }
        return doExist;
    }
}
