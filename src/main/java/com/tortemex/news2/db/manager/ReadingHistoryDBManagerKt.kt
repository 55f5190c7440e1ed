package com.tortemex.news2.db.manager

import androidx.annotation.WorkerThread
import com.tortemex.news2.bean.ReadingHist
import java.util.Date
import unnamed.ReadingHistoryDb

/**
 * Holds no state of its own. Every method builds a new ReadingHistoryDb, so the shared INSTANCE
 * only saves callers from constructing one. All calls touch the database and belong off the main
 * thread.
 */
class ReadingHistoryDBManagerKt {


    @WorkerThread
    fun clearAll(): Boolean {
        return ReadingHistoryDb().clearAll()
    }


    @WorkerThread
    fun deleteByIds(ids: MutableList<String>?): Boolean {
        return ReadingHistoryDb().deleteByIds(ids)
    }

    @WorkerThread
    fun deleteAllHistory(): Boolean {
        return ReadingHistoryDb().deleteAllHistory()
    }

    @WorkerThread
    fun getAllHistory(): List<ReadingHist>? {
        return ReadingHistoryDb().getAllHistory()
    }

    @WorkerThread
    fun insertHistory(
        docId: String?,
        docUrl: String?,
        image: String?,
        docTitle: String?,
        createTime: Date?,
        columnId: String?,
        columnName: String?,
        docType: String?,
        subId: String?,
        readHistoryFlag: String?,
        extraInfo: String?,
        extraInfo2: String?,
        extraInfo3: String?
    ): Boolean {
        return ReadingHistoryDb().saveHistory(
            docId,
            docUrl,
            image,
            docTitle,
            createTime,
            columnId,
            columnName,
            docType,
            subId,
            readHistoryFlag,
            extraInfo,
            extraInfo2,
            extraInfo3
        )
    }


    @WorkerThread
    fun updateHistory(
        docId: String?,
        docUrl: String?,
        image: String?,
        docTitle: String?,
        createTime: Date?,
        columnId: String?,
        columnName: String?,
        docType: String?,
        subId: String?,
        readHistoryFlag: String?,
        extraInfo: String?,
        extraInfo2: String?,
        extraInfo3: String?,
        extraInfo4: String?
    ): Boolean {
        // This is the same saveHistory call as insertHistory, but it also passes extraInfo4. Use
        // this method when that field must be written.
        return ReadingHistoryDb().saveHistory(
            docId,
            docUrl,
            image,
            docTitle,
            createTime,
            columnId,
            columnName,
            docType,
            subId,
            readHistoryFlag,
            extraInfo,
            extraInfo2,
            extraInfo3,
            extraInfo4
        )
    }

    companion object{
        /**
         * With SYNCHRONIZED, the first INSTANCE access creates exactly one manager, even when
         * several worker threads reach it at once.
         */
        private val instance: Lazy<ReadingHistoryDBManagerKt> = lazy (LazyThreadSafetyMode.SYNCHRONIZED){
            ReadingHistoryDBManagerKt()
        }

        val INSTANCE get() = instance.value
    }

}
