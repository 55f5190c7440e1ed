/*
 * Keeps a play history of audio items in the SQLite table audio_history, one row per audioId. save
 * flattens an AudioPlayInfoBean into a row, turns its link into a BLOB through Java object
 * serialization and stamps the current time. The readers query rows newest first and rebuild beans
 * through readRow, which reverses that serialization. Each operation borrows the database from
 * DatabaseManager and hands it back in a finally block, and exceptions are caught, so failures
 * show up only as false, null or a shorter list. createTable has to have run on the database
 * before the other calls can find the table.
 */
package unnamed

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteFullException
import android.text.TextUtils

import androidx.annotation.WorkerThread

import com.tortemex.news2.channel.entity.Extension
import com.tortemex.news2.listen_audio.data.AudioPlayInfoBean

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

@WorkerThread
class AudioHistoryDao {
    private val tag = "AudioHistoryDao"

    companion object {
        const val AUDIO_HISTORY_TABLE = "audio_history"
        const val AUDIO_ID = "audioId"
        const val AUDIO_STATIC_ID = "audioStaticId"
        const val AUDIO_TITLE = "audioTitle"
        const val AUDIO_DESC = "audioDesc"
        const val AUDIO_IMG = "audioImg"
        const val AUDIO_URL = "audioUrl"
        const val AUDIO_DURATION = "audioDuration"
        const val LINK = "link"
        const val DOC_ID = "docId"
        const val DOC_STATIC_ID = "docStaticId"
        const val DOC_TITLE = "docTitle"
        const val DOC_DESC = "docDesc"
        const val CUR_POSITION_IN_MS = "curPositionInMs"
        const val CUR_PAGE = "curPage"
        const val ORDER_NUM = "orderNum"
        const val TOTAL_PAGE = "totalPage"
        const val TOTAL_COUNT = "totalCount"
        const val PALY_TIME_STR = "playTimeStr"
        const val PALY_TIME_STRS = "playTimeStrs"
        const val TOTAL_COUNTS = "totalCounts"
        const val TIME_STAMP = "timestamp"

        /**
         * audioId is the primary key, so a second save with the same audioId replaces the row
         * instead of adding one. link holds the serialized Extension, and timestamp holds the save
         * time that every newest-first ordering uses.
         */
        const val CREATE_AUDIO_HISTORY_TABLE = "CREATE TABLE IF NOT EXISTS audio_history (audioId VARCHAR PRIMARY KEY, audioStaticId VARCHAR, audioTitle VARCHAR, audioDesc VARCHAR, audioImg VARCHAR, audioUrl VARCHAR, audioDuration VARCHAR, link BLOB, docId VARCHAR, docStaticId VARCHAR, docTitle VARCHAR, docDesc VARCHAR, curPositionInMs INTEGER, curPage INTEGER, orderNum INTEGER, totalPage INTEGER, totalCount INTEGER, playTimeStr VARCHAR, playTimeStrs VARCHAR, totalCounts VARCHAR, timestamp INTEGER );"
    }

    fun createTable(db: SQLiteDatabase) {
        try {
            // IF NOT EXISTS makes repeated calls harmless; any error is only logged, so the caller
            // cannot tell whether the table exists afterwards.
            db.execSQL(CREATE_AUDIO_HISTORY_TABLE)
            AppLogger.info(tag, "createAudioHistoryTable success!")
        } catch (e: Exception) {
            AppLogger.error(tag, String.format("createAudioHistoryTable exception! %s", e))
        }
    }

    /**
     *  更新
     */
    fun save(item: AudioPlayInfoBean?): Boolean {
        var isSuccess = false
        // A null item or an empty audioId is rejected before the database is touched, because
        // audioId is the row's primary key.
        if (item == null || TextUtils.isEmpty(item.audioId)) {
            AppLogger.warn(tag, String.format("save item error result=%s, item=%s", isSuccess, item))
            return false
        }
        try {
            val database = DatabaseManager.getInstance().acquireDatabase()
            val contentValues = ContentValues()
            contentValues.put(AUDIO_ID, item.audioId)
            AppLogger.warn(tag, String.format("save item result=%s, item=%s", isSuccess, item.audioId))
            contentValues.put(AUDIO_STATIC_ID, item.audioStaticId)
            contentValues.put(AUDIO_TITLE, item.audioTitle)
            contentValues.put(AUDIO_DESC, item.audioDesc)
            contentValues.put(AUDIO_IMG, item.audioImg)
            contentValues.put(AUDIO_URL, item.audioUrl)
            contentValues.put(AUDIO_DURATION, item.duration)
            contentValues.put(LINK, serialize(item.link))
            contentValues.put(DOC_ID, item.docId)
            contentValues.put(DOC_STATIC_ID, item.docStaticId)
            contentValues.put(DOC_TITLE, item.docTitle)
            contentValues.put(DOC_DESC, item.docDesc)
            contentValues.put(CUR_POSITION_IN_MS, item.curPositionInMs)
            contentValues.put(CUR_PAGE, item.curPage)
            contentValues.put(ORDER_NUM, item.orderNum)
            contentValues.put(TOTAL_PAGE, item.totalPage)
            contentValues.put(TOTAL_COUNT, item.totalCount)
            contentValues.put(TOTAL_COUNTS, item.totalCounts)
            contentValues.put(PALY_TIME_STR, item.playTimeStr)
            contentValues.put(PALY_TIME_STRS, item.playTimeStrs)
            // The timestamp is taken at save time, so saving an item again moves it to the front
            // of every newest-first query.
            contentValues.put(TIME_STAMP, System.currentTimeMillis())
            // replace deletes any row with the same audioId and inserts the new one, returning the
            // new row id or -1 on failure; the first row gets id 1, and -1 leaves isSuccess false.
            val id = database.replace(AUDIO_HISTORY_TABLE, null, contentValues)
            isSuccess = id > 0
            AppLogger.info(tag, String.format("save item result=%s, item=%s", isSuccess, item))
        } catch (e: SQLiteFullException) {
            e.printStackTrace()
            // When the disk is full the whole history is wiped to free space, but this save still
            // returns false.
            deleteAll()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            DatabaseManager.getInstance().releaseDatabase()
        }
        return isSuccess
    }

    /** Saves each item; true when every one was saved. */
    fun saveAll(items: List<AudioPlayInfoBean>): Boolean {
        var all = true
        for (item in items) {
            // save is called before && so every item is attempted even after a failure; with three
            // items where the second fails, all three are tried and the result is false.
            all = save(item) && all
        }
        return all
    }

    /** Deletes the rows of the given audio ids; true when any row went. */
    fun delete(audioIds: List<String>?): Boolean {
        if (audioIds.isNullOrEmpty()) {
            return false
        }
        var n = 0
        try {
            val database = DatabaseManager.getInstance().acquireDatabase()
            for (id in audioIds) {
                // Each id is deleted separately and the affected counts are summed, so an unknown
                // id adds 0. An exception stops the loop, but rows already deleted stay gone and
                // still count toward the result.
                n += database.delete(AUDIO_HISTORY_TABLE, "$AUDIO_ID = ?", arrayOf(id))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            DatabaseManager.getInstance().releaseDatabase()
        }
        return n > 0
    }

    /**
     * The Int is matched as its decimal text against the VARCHAR audioId, e.g. 42 matches only the
     * row whose audioId is "42".
     */
    fun deleteById(id: Int): Boolean = delete(listOf(id.toString()))

    fun clear(): Boolean = deleteAll()

    /**
     * 全删
     */
    private fun deleteAll(): Boolean {
        var isSuccess = false
        try {
            val database = DatabaseManager.getInstance().acquireDatabase()
            // A null where clause deletes every row and returns how many went, so an already empty
            // table yields 0 and the method returns false.
            val n = database.delete(AUDIO_HISTORY_TABLE, null, null)
            if (n > 0) {
                isSuccess = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            DatabaseManager.getInstance().releaseDatabase()
        }
        return isSuccess
    }

    /**
     * 获取最后一条记录
     */
    fun getLatestPlayed(): AudioPlayInfoBean? {
        var audioPlayInfoBean: AudioPlayInfoBean? = null
        var cursor: Cursor? = null
        try {
            val database = DatabaseManager.getInstance().acquireDatabase()
            // No selection is given, so all rows are read newest first and the loop below can stop
            // at the first match.
            cursor = database.query(true, AUDIO_HISTORY_TABLE, null,
                null, null, null, null, "$TIME_STAMP DESC", null
            )

            // Rows whose link fails to deserialize, or whose link type is not "audioplay", are
            // skipped; if no row qualifies, the result stays null.
            while (cursor.moveToNext()) {
                val linkBlob = cursor.getBlob(cursor.getColumnIndex(LINK))
                val link: Extension? = deserialize(linkBlob) as Extension?

                if (link?.type == "audioplay") {
                    audioPlayInfoBean = readRow(cursor)
                    break
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            FileUtils.closeQuietly(cursor)
            DatabaseManager.getInstance().releaseDatabase()
        }
        return audioPlayInfoBean
    }

    fun getByAudioId(id: String?): AudioPlayInfoBean? {
        if (TextUtils.isEmpty(id)) {
            return null
        }
        var audioPlayInfoBean: AudioPlayInfoBean? = null
        var cursor: Cursor? = null
        try {
            val database = DatabaseManager.getInstance().acquireDatabase()
            cursor = database.query(true, AUDIO_HISTORY_TABLE, null,
                " $AUDIO_ID = ? ", arrayOf(id), null, null, "$TIME_STAMP DESC", null
            )

            // audioId is the primary key, so at most one row matches; the loop reads that row and
            // stops.
            while (cursor.moveToNext()) {
                audioPlayInfoBean = readRow(cursor)
                break
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            FileUtils.closeQuietly(cursor)
            DatabaseManager.getInstance().releaseDatabase()
        }
        return audioPlayInfoBean
    }

    fun getByDocId(docId: String?): List<AudioPlayInfoBean>? {
        if (TextUtils.isEmpty(docId)) {
            return null
        }
        var audioPlayInfoBeans: MutableList<AudioPlayInfoBean>? = null
        var cursor: Cursor? = null
        try {
            val database = DatabaseManager.getInstance().acquireDatabase()
            cursor = database.query(true, AUDIO_HISTORY_TABLE, null,
                "$DOC_ID = ? ", arrayOf(docId), null, null, "$TIME_STAMP DESC", null
            )

            // The list is created only after the query succeeds. A failure before this point
            // returns null, a failure while reading returns the rows read so far, and no match
            // returns an empty list.
            audioPlayInfoBeans = ArrayList()
            while (cursor.moveToNext()) {
                audioPlayInfoBeans.add(readRow(cursor))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            FileUtils.closeQuietly(cursor)
            DatabaseManager.getInstance().releaseDatabase()
        }
        return audioPlayInfoBeans
    }

    /**
     * 每个 docId 一条，按时间倒序，最多 100 条
     */
    fun listRecentByDoc(): List<AudioPlayInfoBean>? {
        var cursor: Cursor? = null
        var audioPlayInfoBeans: MutableList<AudioPlayInfoBean>? = null
        try {
            val database = DatabaseManager.getInstance().acquireDatabase()
            // GROUP BY docId gives one row per docId, with all rows whose docId is NULL forming
            // one group. The limit of 100 caps the number of groups, not the number of audios.
            // With MAX() in the select list, SQLite takes the other columns of each group from the
            // row holding the greatest timestamp.
            cursor = database.query(true, AUDIO_HISTORY_TABLE, arrayOf("*", "MAX($TIME_STAMP)"),
                null, null, DOC_ID, null, "$TIME_STAMP DESC", "100"
            )

            audioPlayInfoBeans = ArrayList()
            while (cursor.moveToNext()) {
                // readRow looks up columns by name, so the extra MAX(timestamp) column in this
                // result is ignored.
                audioPlayInfoBeans.add(readRow(cursor))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            FileUtils.closeQuietly(cursor)
            DatabaseManager.getInstance().releaseDatabase()
        }
        return audioPlayInfoBeans
    }

    /**
     * 按时间倒序，最多 100 条
     */
    fun listRecent(): List<AudioPlayInfoBean>? {
        var cursor: Cursor? = null
        var audioPlayInfoBeans: MutableList<AudioPlayInfoBean>? = null
        try {
            val database = DatabaseManager.getInstance().acquireDatabase()
            // Unlike listRecentByDoc there is no grouping here, so several audios of the same
            // docId can all appear among the 100.
            cursor = database.query(true, AUDIO_HISTORY_TABLE, null,
                null, null, null, null, "$TIME_STAMP DESC", "100"
            )

            audioPlayInfoBeans = ArrayList()
            while (cursor.moveToNext()) {
                audioPlayInfoBeans.add(readRow(cursor))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            FileUtils.closeQuietly(cursor)
            DatabaseManager.getInstance().releaseDatabase()
        }

        return audioPlayInfoBeans
    }

    /**
     * Builds a bean from the cursor's current row by column name, so it works for any query whose
     * result includes the table's columns; the caller must already have moved the cursor onto a
     * row. The timestamp column is not copied into the bean.
     */
    private fun readRow(cursor: Cursor): AudioPlayInfoBean {
        val item = AudioPlayInfoBean()
        item.audioId = cursor.getString(cursor.getColumnIndex(AUDIO_ID))
        item.audioStaticId = cursor.getString(cursor.getColumnIndex(AUDIO_STATIC_ID))
        item.audioTitle = cursor.getString(cursor.getColumnIndex(AUDIO_TITLE))
        item.audioDesc = cursor.getString(cursor.getColumnIndex(AUDIO_DESC))
        item.audioImg = cursor.getString(cursor.getColumnIndex(AUDIO_IMG))
        item.audioUrl = cursor.getString(cursor.getColumnIndex(AUDIO_URL))
        item.duration = cursor.getString(cursor.getColumnIndex(AUDIO_DURATION))

        val linkBlob = cursor.getBlob(cursor.getColumnIndex(LINK))
        // A null or unreadable link blob makes deserialize return null, which leaves link null.
        item.link = deserialize(linkBlob) as Extension?

        item.docId = cursor.getString(cursor.getColumnIndex(DOC_ID))
        item.docStaticId = cursor.getString(cursor.getColumnIndex(DOC_STATIC_ID))
        item.docTitle = cursor.getString(cursor.getColumnIndex(DOC_TITLE))
        item.docDesc = cursor.getString(cursor.getColumnIndex(DOC_DESC))
        item.curPage = cursor.getInt(cursor.getColumnIndex(CUR_PAGE))
        item.orderNum = cursor.getInt(cursor.getColumnIndex(ORDER_NUM))
        item.totalPage = cursor.getInt(cursor.getColumnIndex(TOTAL_PAGE))
        item.totalCount = cursor.getInt(cursor.getColumnIndex(TOTAL_COUNT))
        item.playTimeStr = cursor.getString(cursor.getColumnIndex(PALY_TIME_STR))
        item.playTimeStrs = cursor.getString(cursor.getColumnIndex(PALY_TIME_STRS))
        item.totalCounts = cursor.getString(cursor.getColumnIndex(TOTAL_COUNTS))
        item.curPositionInMs = cursor.getInt(cursor.getColumnIndex(CUR_POSITION_IN_MS))
        return item
    }

    /**
     * Writes the object with ObjectOutputStream into a byte array. A null argument still yields
     * bytes that encode null. Any exception, such as a non-Serializable object, yields null, which
     * save stores as SQL NULL in the link column.
     */
    private fun serialize(object_s: Any?): ByteArray? {
        var out_b: ByteArray? = null
        try {
            val bos = ByteArrayOutputStream()
            val oos = ObjectOutputStream(bos)
            oos.writeObject(object_s)
            oos.flush()
            out_b = bos.toByteArray()
            oos.close()
            bos.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return out_b
    }

    /**
     * Reverses serialize. A null array or unreadable bytes throw inside the try and give null, so
     * callers cannot tell a failure from a stored null.
     */
    private fun deserialize(byte_s: ByteArray?): Any? {
        var out_o: Any? = null
        try {
            val bis = ByteArrayInputStream(byte_s)
            val ois = ObjectInputStream(bis)
            out_o = ois.readObject()
            ois.close()
            bis.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return out_o
    }
}
