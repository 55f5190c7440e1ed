/*
 * Keeps search keywords in the audio_search_history table, each with an optional wemedia id and an
 * update_date stamp. Callers can list, add, delete, clear and trim them. Every method that opens
 * the database runs its work in its own transaction, then in nested finally blocks ends the
 * transaction before releasing the database. Recency is the update_date text written by
 * saveKeyword, and both queryHistory and trimHistory sort by it.
 */
package unnamed

import android.content.ContentValues
import android.database.Cursor
import android.database.DataSetObservable
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import androidx.annotation.WorkerThread
import com.tortemex.news2.bean.SearchKeyWord
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation
import java.util.ArrayList

/**
 * 音频搜索历史
 *
 */
@WorkerThread
@NBSInstrumented
class SearchHistoryDao2 : DataSetObservable() {
    /**
     * @param count -1 or <=0 -> 全部
     */
    fun queryHistory(count: Int): List<SearchKeyWord> {
        val hotKeywords: MutableList<SearchKeyWord> = ArrayList()
        var cursor: Cursor? = null
        var db: SQLiteDatabase? = null
        // A count of zero or less becomes a null limit, which returns all rows. A count of 5
        // becomes the limit text "5" and returns the five newest rows.
        val countStr = if (count <= 0) null else count.toString()
        try {
            db = DatabaseManager.getInstance().acquireDatabase()
            db.beginTransaction()
            // No column list is given, so distinct compares every column and merges only rows that
            // are identical in all of them.
            cursor = NBSSQLiteInstrumentation.query(
                db,
                true,
                "audio_search_history",
                null,
                null,
                null,
                null,
                null,
                "update_date DESC",
                countStr
            )
            db.setTransactionSuccessful()
            // Rows are read from the cursor after setTransactionSuccessful but before
            // endTransaction runs in the finally block.
            while (cursor.moveToNext()) {
                val kw = SearchKeyWord()
                kw.setKeyWord(cursor.getString(cursor.getColumnIndex("key_word")))
                kw.weMediaId = cursor.getString(cursor.getColumnIndex("wemedia_id"))
                hotKeywords.add(kw)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                db?.endTransaction()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // The cursor is closed after the transaction ends and before the database is
                // released.
                FileUtils.closeQuietly(cursor)
                DatabaseManager.getInstance().releaseDatabase()
            }
        }
        return hotKeywords
    }

    /**
     * An empty keyword returns false. When a unique constraint of the table matches, replace
     * rewrites the existing row with a new update_date, which moves it to the top of queryHistory.
     */
    fun saveKeyword(keyWord: String?, weMediaId: String?): Boolean {
        if (TextUtils.isEmpty(keyWord)) {
            return false
        }
        var isSuccess = false
        var db: SQLiteDatabase? = null
        try {
            db = DatabaseManager.getInstance().acquireDatabase()
            db.beginTransaction()
            val contentValues = ContentValues()
            contentValues.put("key_word", keyWord)
            // When weMediaId is empty, wemedia_id is left out of the values, so the written row
            // gets the column's default.
            if (!TextUtils.isEmpty(weMediaId)) {
                contentValues.put("wemedia_id", weMediaId)
            }
            contentValues.put("update_date", DateUtil.dateFormat.format(DateUtil.now()))
            NBSSQLiteInstrumentation.replace(db, "audio_search_history", null, contentValues)
            db.setTransactionSuccessful()
            isSuccess = true
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                db?.endTransaction()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                DatabaseManager.getInstance().releaseDatabase()
            }
        }
        return isSuccess
    }

    /**
     * 删除关键字
     */
    fun deleteKeyword(keyWord: String?): Boolean {
        if (TextUtils.isEmpty(keyWord)) {
            return false
        }
        var isSuccess = false
        var db: SQLiteDatabase? = null
        try {
            db = DatabaseManager.getInstance().acquireDatabase()
            db.beginTransaction()
            // Matches the keyword exactly, bound as an argument; in SQLite, == means the same as
            // =.
            val where = "key_word == ? "
            NBSSQLiteInstrumentation.delete(db, "audio_search_history", where, arrayOf(keyWord))
            db.setTransactionSuccessful()
            isSuccess = true
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                db?.endTransaction()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                DatabaseManager.getInstance().releaseDatabase()
            }
        }
        return isSuccess
    }

    /**
     * Deletes every row and returns true once the delete commits, even if the table was empty.
     */
    fun clearHistory(): Boolean {
        var isSuccess = false
        var db: SQLiteDatabase? = null
        try {
            db = DatabaseManager.getInstance().acquireDatabase()
            db.beginTransaction()
            NBSSQLiteInstrumentation.delete(db, "audio_search_history", null, null)
            db.setTransactionSuccessful()
            isSuccess = true
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                db?.endTransaction()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                DatabaseManager.getInstance().releaseDatabase()
            }
        }
        return isSuccess
    }

    /**
     * 清理历史记录
     *
     * @param remain 只保留个数
     */
    fun trimHistory(remain: Int): Boolean {
        // Zero or a negative remain returns false without deleting anything, so trimming never
        // empties the table.
        if (remain <= 0) {
            return false
        }
        var isSuccess = false
        var db: SQLiteDatabase? = null
        try {
            db = DatabaseManager.getInstance().acquireDatabase()
            db.beginTransaction()
            // The first condition skips the delete when the table has no more than remain rows.
            // Otherwise the subquery sorts newest first, skips the first remain rows and deletes
            // the rest. For example, 12 rows with remain 10 give OFFSET 10, so the two oldest
            // keywords are removed. The LIMIT is set to the row count because SQLite allows OFFSET
            // only after a LIMIT.
            val whereClause = " ( SELECT COUNT(key_word) FROM audio_search_history )  > " +
                    remain + " AND key_word IN ( SELECT key_word FROM audio_search_history ORDER BY update_date DESC LIMIT ( SELECT COUNT(key_word) FROM audio_search_history ) OFFSET " +
                    remain +
                    " )"
            NBSSQLiteInstrumentation.delete(db, "audio_search_history", whereClause, null)
            db.setTransactionSuccessful()
            isSuccess = true
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                db?.endTransaction()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                DatabaseManager.getInstance().releaseDatabase()
            }
        }
        return isSuccess
    }
}
