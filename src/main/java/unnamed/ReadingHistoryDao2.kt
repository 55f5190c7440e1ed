/*
 * Stores and reads a news reading history in the NEWS_READING_HISTORY table. It saves one row per
 * read, bulk-inserts rows, lists rows newest first, and deletes rows by article id, by age or all
 * at once. Each method that touches the database gets it from the DatabaseManager singleton and
 * releases it in a finally block, so calls need no setup order. When a single save fails because
 * storage is full, the fullErrorStage counter makes the cleanup harsher on each later failure,
 * ending with a wipe of the table. Errors are printed and come back as false or a partial list
 * rather than being thrown.
 */
package unnamed

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteFullException
import android.text.TextUtils
import androidx.annotation.WorkerThread
import com.tortemex.news2.bean.ReadingHist
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * Methods run database I/O and are marked for worker threads. The only state is fullErrorStage, so
 * each instance steps through the disk-full cleanup stages on its own.
 */
@WorkerThread
@NBSInstrumented
class ReadingHistoryDao2 {
    /*   一层: 清理30天前数据
     *   二层: 清理7天前数据
     *   三层: 清理3天前数据
     *   四层: 清空数据
     */
    private var fullErrorStage = 1

    /**
     * Input that EmptyUtils reports as empty returns false without touching the database.
     * Otherwise the method returns true once the delete runs, even if no rows match.
     */
    fun deleteByArticleIds(articleIds: List<String>?): Boolean {
        if (EmptyUtils.isNotEmpty(articleIds)) {
            try {
                val db = DatabaseManager.getInstance().acquireDatabase()
                val whereBuilder = StringBuilder()
                whereBuilder.append("ARTICLE_ID").append(" IN (")
                val iterator = articleIds!!.iterator()
                while (iterator.hasNext()) {
                    // The value is not needed here; next() only moves forward so hasNext() can
                    // decide whether a comma follows.
                    iterator.next()
                    whereBuilder.append(" ? ")
                    if (iterator.hasNext()) {
                        whereBuilder.append(", ")
                    }
                }
                whereBuilder.append(" )")
                val whereClause = whereBuilder.toString()
                // The ids are bound as arguments, one per marker. Three ids give three ? markers
                // separated by commas, and both counts come from the same list so they always
                // match.
                NBSSQLiteInstrumentation.delete(db, "NEWS_READING_HISTORY", whereClause, articleIds.toTypedArray())
                return true
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                DatabaseManager.getInstance().releaseDatabase()
            }
        }
        return false
    }

    /**
     * The cutoff is now minus day days, and Calendar.add rolls back across month and year
     * boundaries. READED_TIME is compared as text against the cutoff in the same
     * DateUtil.dateFormat used when saving, so the result follows time order only if that format
     * sorts in time order.
     */
    private fun deleteReadingBefore(day: Int): Boolean {
        try {
            val db = DatabaseManager.getInstance().acquireDatabase()
            val expireTime = Calendar.getInstance()
            expireTime.add(Calendar.DAY_OF_MONTH, -day)
            // The comparison is strictly less-than, so a row stamped exactly at the cutoff is
            // kept.
            val whereClause =
                "READED_TIME" + " < '" + DateUtil.dateFormat.format(
                    expireTime.time
                ) + "' "
            NBSSQLiteInstrumentation.delete(db, "NEWS_READING_HISTORY", whereClause, null)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            DatabaseManager.getInstance().releaseDatabase()
        }
        return false
    }

    /**
     * Deletes every row by passing a null where clause. It returns true even when the table was
     * already empty.
     */
    fun clearAll(): Boolean {
        try {
            val db = DatabaseManager.getInstance().acquireDatabase()
            NBSSQLiteInstrumentation.delete(db, "NEWS_READING_HISTORY", null, null)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            DatabaseManager.getInstance().releaseDatabase()
        }
        return false
    }

    /**
     * 删除过期的阅读记录
     */
    fun deleteExpired(): Boolean {
        // Uses the 90-day EXPIRE_TIME_IN_DAY, a longer window than any disk-full cleanup stage.
        return deleteReadingBefore(EXPIRE_TIME_IN_DAY)
    }

    /**
     * 添加阅读记录
     */
    fun saveReadingHistory(
        articleId: String?, url: String?, title: String?, type: String?, readingTime: Date?,
        deviceId: String?, userId: String?, src: String?, thumbnail: String?, source: String?,
        videoLength: String?, slideCount: String?, queryString: String?, crowdId: String? = ""
    ): Boolean {
        // A row needs a URL, a title, a reading time and at least one of deviceId or userId. If
        // any is missing, nothing is written and false is returned.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(title) && readingTime != null
            && !(TextUtils.isEmpty(deviceId) && TextUtils.isEmpty(userId))
        ) {
            try {
                val db = DatabaseManager.getInstance().acquireDatabase()
                val values = ContentValues()
                values.put("LINK_URL", url)
                values.put("TYPE", type)
                values.put(
                    "READED_TIME",
                    DateUtil.dateFormat.format(readingTime)
                )
                values.put("TITLE", if (!TextUtils.isEmpty(title)) title else "")
                values.put(
                    "ARTICLE_ID",
                    if (!TextUtils.isEmpty(articleId)) articleId else ""
                )
                values.put(
                    "DEVICE_ID",
                    if (!TextUtils.isEmpty(deviceId)) deviceId else ""
                )
                values.put("USER_ID", if (!TextUtils.isEmpty(userId)) userId else "")
                values.put(
                    "THUMBNAIL",
                    if (!TextUtils.isEmpty(thumbnail)) thumbnail else ""
                )
                values.put("SOURCE", if (!TextUtils.isEmpty(source)) source else "")
                // VIDEO_LENGTH and SLIDE_COUNT default to the text "0" rather than an empty
                // string, while the other optional text columns default to empty.
                values.put(
                    "VIDEO_LENGTH",
                    if (!TextUtils.isEmpty(videoLength)) videoLength else "0"
                )
                values.put(
                    "SLIDE_COUNT",
                    if (!TextUtils.isEmpty(slideCount)) slideCount else "0"
                )
                values.put(
                    "QUERY_PARAMS",
                    if (!TextUtils.isEmpty(queryString)) queryString else ""
                )
                values.put("CROWD_ID", if (!TextUtils.isEmpty(crowdId)) crowdId else "")
                values.put("PAGE_ATTRIBUTE_SRC", if (!TextUtils.isEmpty(src)) src else "")
                // replace inserts the row, or overwrites an existing row that clashes on a unique
                // constraint of the table, so rereading an article can refresh its entry.
                NBSSQLiteInstrumentation.replace(db, "NEWS_READING_HISTORY", null, values)
                return true
            } catch (e: SQLiteFullException) {
                e.printStackTrace()
                var day = 0
                // Each disk-full failure moves one stage. The first deletes rows older than 30
                // days, the second rows older than 7 and the third rows older than 3. The fourth
                // leaves day at 0, so the table is cleared and the stage goes back to 1. The call
                // returns false in every stage.
                when (fullErrorStage) {
                    1 -> day = 30
                    2 -> day = 7
                    3 -> day = 3
                }
                // The stage moves forward only on disk-full errors and is reset only after a full
                // clear, so it carries over across successful saves on the same instance.
                fullErrorStage++
                if (day > 0) {
                    deleteReadingBefore(day)
                } else {
                    fullErrorStage = 1
                    clearAllOnFullDisk()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                DatabaseManager.getInstance().releaseDatabase()
            }
        }
        return false
    }

    /**
     * 清空全部数据（磁盘空间不足）
     */
    private fun clearAllOnFullDisk(): Boolean {
        try {
            val db = DatabaseManager.getInstance().acquireDatabase()
            NBSSQLiteInstrumentation.delete(db, "NEWS_READING_HISTORY", null, null)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            DatabaseManager.getInstance().releaseDatabase()
        }
        return false
    }

    /**
     * Reads every column in READED_TIME text order, newest first. distinct is set, so only rows
     * that match in all columns are merged. If an error occurs partway, the rows read so far are
     * returned.
     */
    fun getReadingHistory(): List<ReadingHist> {
        val hist: MutableList<ReadingHist> = ArrayList()
        var cursor: Cursor? = null
        try {
            val db = DatabaseManager.getInstance().acquireDatabase()
            cursor = NBSSQLiteInstrumentation.query(
                db,
                true,
                "NEWS_READING_HISTORY", null, null, null, null, null, "READED_TIME DESC", null
            )
            var idx: Int
            while (cursor.moveToNext()) {
                val readingHist = ReadingHist()
                // Column indexes are looked up by name for each row. Values come back as the
                // stored strings, including READED_TIME in DateUtil's format, and USER_ID is not
                // read back.
                idx = cursor.getColumnIndex("LINK_URL")
                readingHist.linkedUrl = cursor.getString(idx)
                idx = cursor.getColumnIndex("ARTICLE_ID")
                readingHist.articleId = cursor.getString(idx)
                idx = cursor.getColumnIndex("TITLE")
                readingHist.setTitle(cursor.getString(idx))
                idx = cursor.getColumnIndex("TYPE")
                readingHist.type = cursor.getString(idx)
                idx = cursor.getColumnIndex("PAGE_ATTRIBUTE_SRC")
                readingHist.src = cursor.getString(idx)
                idx = cursor.getColumnIndex("THUMBNAIL")
                readingHist.thumbnail = cursor.getString(idx)
                idx = cursor.getColumnIndex("VIDEO_LENGTH")
                readingHist.videoLength = cursor.getString(idx)
                idx = cursor.getColumnIndex("SLIDE_COUNT")
                readingHist.slideCount = cursor.getString(idx)
                idx = cursor.getColumnIndex("READED_TIME")
                readingHist.readingTime = cursor.getString(idx)
                idx = cursor.getColumnIndex("DEVICE_ID")
                readingHist.deviceId = cursor.getString(idx)
                idx = cursor.getColumnIndex("SOURCE")
                readingHist.source = cursor.getString(idx)
                idx = cursor.getColumnIndex("CROWD_ID")
                readingHist.crowdId = cursor.getString(idx)
                idx = cursor.getColumnIndex("QUERY_PARAMS")
                readingHist.queryString = cursor.getString(idx)
                hist.add(readingHist)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // The cursor is closed before the database is released.
            FileUtils.closeQuietly(cursor)
            DatabaseManager.getInstance().releaseDatabase()
        }
        return hist
    }

    /**
     * 批量插入ReadingHist数据
     */
    fun insertReadingHistories(ReadingHists: List<ReadingHist>?): Boolean {
        // A null or empty list returns false without opening a transaction.
        if (ReadingHists == null || ReadingHists.isEmpty()) {
            return false
        }
        var isSuccess = true
        var db: SQLiteDatabase? = null
        try {
            db = DatabaseManager.getInstance().acquireDatabase()
            // All inserts run in one transaction. If an exception occurs, setTransactionSuccessful
            // is skipped and endTransaction rolls back every row.
            db.beginTransaction()
            for (ReadingHist in ReadingHists) {
                val values = ContentValues()
                values.put("LINK_URL", ReadingHist.linkedUrl)
                values.put("ARTICLE_ID", ReadingHist.articleId)
                values.put("TITLE", ReadingHist.getmTitle())
                values.put("TYPE", ReadingHist.type)
                // Bean fields are stored as they are, without the defaults that saveReadingHistory
                // applies, and CROWD_ID is not written.
                values.put("READED_TIME", ReadingHist.readingTime)
                values.put("DEVICE_ID", ReadingHist.deviceId)
                values.put("USER_ID", ReadingHist.userId)
                values.put("PAGE_ATTRIBUTE_SRC", ReadingHist.src)
                values.put("SOURCE", ReadingHist.source)
                values.put("THUMBNAIL", ReadingHist.thumbnail)
                values.put("VIDEO_LENGTH", ReadingHist.videoLength)
                values.put("SLIDE_COUNT", ReadingHist.slideCount)
                values.put("QUERY_PARAMS", ReadingHist.queryString)
                val flag = NBSSQLiteInstrumentation.insert(db, "NEWS_READING_HISTORY", null, values)
                // insert returns -1 for a row it could not write. That only marks the result
                // false; the loop goes on, and the other rows still commit.
                if (flag == -1L) {
                    isSuccess = false
                }
            }
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            isSuccess = false
        } finally {
            try {
                // endTransaction has its own try, so a failure there still reaches
                // releaseDatabase.
                db?.endTransaction()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                DatabaseManager.getInstance().releaseDatabase()
            }
        }
        return isSuccess
    }

    companion object {
        /**
         * Age limit in days used by deleteExpired.
         */
        private const val EXPIRE_TIME_IN_DAY = 90
    }
}
