/*
 * Keeps the video search history in the "video_search_history" table: it lists key words newest
 * first, saves or replaces one with a fresh timestamp, deletes one or all, trims to a size, and
 * notes that size. Each method acquires the database from DatabaseManager, wraps its single
 * statement in a transaction, and in nested finally blocks ends the transaction before releasing
 * the database. The release happens even when ending the transaction fails. Errors are printed,
 * not thrown, so callers see an empty or partial list or a false result. update_date, written by
 * saveKeyWord, is the column that both the query and the trim order by.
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
 * The annotation restricts the class to worker threads, since each call blocks on database access.
 */
@WorkerThread
class VideoSearchHistoryDao : DataSetObservable() {
    /**
     * Query the search history, most recently updated first.
     *
     * @param limit the maximum number of key words; zero or less means no limit
     * @return the key words read from the database
     */
    fun queryKeyWords(limit: Int): List<SearchKeyWord> {
        var db: SQLiteDatabase? = null
        val list = ArrayList<SearchKeyWord>()
        val limitString: String?
        if (limit <= 0) {
            limitString = null
        } else {
            limitString = limit.toString()
        }
        var c: Cursor? = null
        try {
            db = DatabaseManager.getInstance().acquireDatabase()
            db!!.beginTransaction()
            // With distinct set and every column selected, only rows duplicated across all columns
            // collapse.
            c = db.query(true, "video_search_history", null, null, null, null, null, "update_date DESC", limitString)
            // The transaction is marked successful before iteration, yet the rows are read while
            // it is still open, because it ends only in the finally block.
            db!!.setTransactionSuccessful()
            while (c!!.moveToNext()) {
                var newList = SearchKeyWord()
                newList.setKeyWord(c.getString(c.getColumnIndex("key_word")))
                newList.weMediaId = c.getString(c.getColumnIndex("wemedia_id"))
                list.add(newList)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // The nested try/finally makes the cursor close and the release happen even if
            // endTransaction throws.
            try {
                if (null != db) {
                    try {
                        db!!.endTransaction()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            } finally {
                // The cursor is null here when the database could not be acquired or the query
                // threw.
                FileUtils.closeQuietly(c)
                DatabaseManager.getInstance().releaseDatabase()
            }
        }
        return list
    }

    /**
     * Save the inputted key word to the database.
     *
     * @param keyWord the inputted key word
     * @param weMediaId the optional we-media id
     */
    fun saveKeyWord(keyWord: String?, weMediaId: String?): Boolean {
        var result = false
        // An empty or null key word returns false before any database work.
        if (TextUtils.isEmpty(keyWord)) {
            return false
        }
        var db: SQLiteDatabase? = null
        try {
            db = DatabaseManager.getInstance().acquireDatabase()
            db!!.beginTransaction()

            val values = ContentValues()
            values.put("key_word", keyWord)
            // Without a wemedia id the column is simply omitted rather than set to an empty
            // string.
            if (!TextUtils.isEmpty(weMediaId)) {
                values.put("wemedia_id", weMediaId)
            }
            // Stamping the current time makes a re-saved key word the newest, both for the listing
            // order and for what trimming keeps.
            values.put("update_date", DateUtil.dateFormat.format(DateUtil.currentDate()))
            // replace removes any row conflicting on a unique constraint, then inserts this one.
            // Its result is not inspected, so true means only that nothing threw.
            db!!.replace("video_search_history", null, values)
            db!!.setTransactionSuccessful()
            result = true
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                if (null != db) {
                    try {
                        db!!.endTransaction()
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
     * Delete specified key word
     *
     * @param keyWord the key word to be deleted
     * @return result of the operation
     */
    fun deleteKeyWord(keyWord: String?): Boolean {
        var result = false
        // The method leaves without acquiring the database, so no release is needed.
        if (TextUtils.isEmpty(keyWord))
            return false
        var db: SQLiteDatabase? = null
        try {
            db = DatabaseManager.getInstance().acquireDatabase()
            db!!.beginTransaction()
            // The argument is bound as a parameter and must match key_word exactly. Zero matching
            // rows still count as success.
            db.delete("video_search_history", "key_word == ? ", arrayOf(keyWord))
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
     * Clear all of the history key word.
     *
     * @return result of the operation
     */
    fun clear(): Boolean {
        var db: SQLiteDatabase? = null
        try {
            db = DatabaseManager.getInstance().acquireDatabase()
            db!!.beginTransaction()
            db.delete("video_search_history", null, null)
            db.setTransactionSuccessful()
            // Both finally blocks run before this value is returned, so the delete is committed
            // and the database released first.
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
     * Trim the history key word, keeping only the [trimSize] most recently updated ones.
     *
     * @return result of the operation
     */
    fun trimKeyWords(trimSize: Int): Boolean {
        var result = false
        // Zero or a negative size is rejected with false and deletes nothing.
        if (trimSize <= 0) {
            return false
        }
        var db: SQLiteDatabase? = null
        try {
            db = DatabaseManager.getInstance().acquireDatabase()
            db!!.beginTransaction()
            // Nothing is deleted unless the row count exceeds trimSize. The subquery orders key
            // words newest first and skips the trimSize newest; its LIMIT equals the row count
            // only because SQLite needs a LIMIT before OFFSET. Example: 30 rows with trimSize 20
            // delete the ten oldest; 20 rows delete none.
            db.delete(
                    "video_search_history",
                    " ( SELECT COUNT(key_word) FROM video_search_history )  > $trimSize"
                            + " AND key_word IN ( SELECT key_word FROM video_search_history ORDER BY update_date DESC LIMIT ( SELECT COUNT(key_word) FROM video_search_history ) OFFSET " + trimSize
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

}
