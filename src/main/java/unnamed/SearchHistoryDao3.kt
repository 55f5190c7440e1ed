/*
 * Stores search key words in the "history" table and reads them back, most recently updated first.
 * Every method follows the same order of steps: acquire the database from DatabaseManager, begin a
 * transaction, run one statement, and mark the transaction successful. In nested finally blocks it
 * then ends the transaction and releases the database. Exceptions are printed and turned into an
 * empty or partial list, or a false return, instead of being thrown. The update_date that
 * saveKeyWord stamps is the column that queryKeyWords and trimKeyWords order by.
 */
package unnamed

import android.content.ContentValues
import android.database.Cursor
import android.database.DataSetObservable
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils

import androidx.annotation.WorkerThread

import com.tortemex.news2.bean.SearchKeyWord

/**
 * Every method here does blocking database work, so the annotation marks the class for background
 * threads only.
 */
@WorkerThread
class SearchHistoryDao3 : DataSetObservable() {
    /**
     * Maps each row to a SearchKeyWord with only its key word and wemedia id filled. If an
     * exception occurs, the rows read so far are returned, which may be an empty list.
     */
    fun queryKeyWords(limit: Int): List<SearchKeyWord> {
        var db: SQLiteDatabase? = null
        var c: Cursor? = null
        val list = ArrayList<SearchKeyWord>()
        // A limit of zero or less becomes null, which leaves the query without a LIMIT clause; a
        // limit of 5 becomes "5" and caps the result at five rows.
        val limitString: String? = if (limit <= 0) {
            null
        } else {
            limit.toString()
        }
        try {
            db = DatabaseManager.getInstance().acquireDatabase()
            db!!.beginTransaction()
            // The true flag asks for distinct rows and the null column list selects every column,
            // so rows identical in all columns collapse into one.
            c = db.query(true, "history", null, null, null, null, null, "update_date DESC", limitString)
            // The transaction is marked successful before the cursor is read, but the rows are
            // still iterated inside it, because endTransaction only runs in the finally block.
            db.setTransactionSuccessful()
            while (c!!.moveToNext()) {
                val newList = SearchKeyWord()
                newList.setKeyWord(c.getString(c.getColumnIndex("key_word")))
                newList.setWeMediaId(c.getString(c.getColumnIndex("wemedia_id")))
                list.add(newList)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // The inner try/finally closes the cursor and releases the database even when
            // endTransaction itself throws.
            try {
                if (null != db) {
                    try {
                        db.endTransaction()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            } finally {
                // c is still null here if acquiring the database or running the query failed.
                FileUtils.closeQuietly(c)
                DatabaseManager.getInstance().releaseDatabase()
            }
        }
        return list
    }

    /**
     * A null or empty key word returns false without touching the database. Otherwise true means
     * only that no exception was thrown.
     */
    fun saveKeyWord(keyWord: String?, weMediaId: String?): Boolean {
        var result = false
        if (TextUtils.isEmpty(keyWord)) {
            return false
        }
        var db: SQLiteDatabase? = null
        try {
            db = DatabaseManager.getInstance().acquireDatabase()
            db!!.beginTransaction()
            val values = ContentValues()
            values.put("key_word", keyWord)
            // An empty wemedia id is left out of the values, so no empty string is written to that
            // column.
            if (!TextUtils.isEmpty(weMediaId)) {
                values.put("wemedia_id", weMediaId)
            }
            // This timestamp decides the order in queryKeyWords and what trimKeyWords keeps, so
            // saving a key word again makes it the newest.
            values.put("update_date", DateUtil.dateFormat.format(DateUtil.currentDate()))
            // replace inserts the row, first removing any existing row that conflicts with it on a
            // unique constraint. Its return value is not read, so result depends only on the
            // absence of an exception.
            db.replace("history", null, values)
            db.setTransactionSuccessful()
            result = true
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                if (null != db) {
                    try {
                        db.endTransaction()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            } finally {
                DatabaseManager.getInstance().releaseDatabase()
            }
        }
        return result
    }

    /**
     * Removes rows whose key_word equals the argument exactly. It returns true even when no row
     * matched.
     */
    fun deleteKeyWord(keyWord: String?): Boolean {
        var result = false
        if (TextUtils.isEmpty(keyWord)) {
            return false
        }
        var db: SQLiteDatabase? = null
        try {
            db = DatabaseManager.getInstance().acquireDatabase()
            db!!.beginTransaction()
            // The key word is bound as a parameter, not spliced into the SQL text.
            db.delete("history", "key_word == ? ", arrayOf(keyWord))
            db.setTransactionSuccessful()
            result = true
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                if (null != db) {
                    try {
                        db.endTransaction()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            } finally {
                DatabaseManager.getInstance().releaseDatabase()
            }
        }
        return result
    }

    /**
     * The return inside try still runs both finally blocks first, so the transaction is committed
     * and the database released before true reaches the caller. False comes only after an
     * exception.
     */
    fun clear(): Boolean {
        var db: SQLiteDatabase? = null
        try {
            db = DatabaseManager.getInstance().acquireDatabase()
            db!!.beginTransaction()
            db.delete("history", null, null)
            db.setTransactionSuccessful()
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                if (null != db) {
                    try {
                        db.endTransaction()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            } finally {
                DatabaseManager.getInstance().releaseDatabase()
            }
        }
        return false
    }

    /**
     * Deletes all but the [trimSize] most recently updated key words.
     */
    fun trimKeyWords(trimSize: Int): Boolean {
        var result = false
        // A zero or negative size returns false without deleting anything, so emptying the table
        // is left to clear.
        if (trimSize <= 0) {
            return false
        }
        var db: SQLiteDatabase? = null
        try {
            db = DatabaseManager.getInstance().acquireDatabase()
            db!!.beginTransaction()
            // The first condition deletes nothing while the table holds at most trimSize rows. The
            // subquery lists key words newest first and skips the trimSize newest with OFFSET. The
            // LIMIT equal to the row count is there because SQLite accepts OFFSET only after a
            // LIMIT. Example: with 12 rows and trimSize 10, the two oldest are deleted; with 8
            // rows, none are.
            db.delete(
                    "history",
                    " ( SELECT COUNT(key_word) FROM history )  > $trimSize"
                            + " AND key_word IN ( SELECT key_word FROM history ORDER BY update_date DESC LIMIT ( SELECT COUNT(key_word) FROM history ) OFFSET " + trimSize
                            + " )",
                    null)
            db.setTransactionSuccessful()
            result = true
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                if (null != db) {
                    try {
                        db.endTransaction()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            } finally {
                DatabaseManager.getInstance().releaseDatabase()
            }
        }
        return result
    }

    /**
     * Null or empty input returns false. Each bean's searchKey, weMediaId and searchTime fill
     * key_word, wemedia_id and update_date; the time is stored as given, not stamped anew.
     */
    fun insertKeyWords(keywords: List<SearchKeyWord>?): Boolean {
        // The result starts true and is lowered only by a failed insert.
        var result = true
        if (null == keywords || keywords.isEmpty()) {
            return false
        }
        var db: SQLiteDatabase? = null
        try {
            db = DatabaseManager.getInstance().acquireDatabase()
            db!!.beginTransaction()
            for (keyWord in keywords) {
                val values = ContentValues()
                values.put("key_word", keyWord.searchKey)
                values.put("wemedia_id", keyWord.weMediaId)
                values.put("update_date", keyWord.searchTime)
                // insert returns -1 for a row it could not add. The loop carries on and the
                // transaction is still committed, so the other rows are kept while the method
                // returns false.
                val id = db.insert("history", null, values)
                if (id == -1L) {
                    result = false
                }
            }
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
            // Returning here skips setTransactionSuccessful, so endTransaction in the finally
            // block rolls back every row inserted so far.
            return false
        } finally {
            try {
                if (null != db) {
                    try {
                        db.endTransaction()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            } finally {
                DatabaseManager.getInstance().releaseDatabase()
            }
        }
        return result
    }

}
