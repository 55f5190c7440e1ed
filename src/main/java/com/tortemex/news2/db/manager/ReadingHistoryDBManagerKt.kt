/*
 * Wraps the reading-history DAO in a singleton manager whose methods each forward their arguments
 * unchanged to a single ReadingHistoryDao2 call and return its result. Callers reach it through
 * instanceLazy, and no method depends on another having been called first.
 */
package com.tortemex.news2.db.manager

import androidx.annotation.WorkerThread
import com.tortemex.news2.bean.ReadingHist
import java.util.Date
import unnamed.ReadingHistoryDao2

/**
 * Holds no state of its own. Every method builds a new ReadingHistoryDao2, so the shared instanceLazy
 * only saves callers from constructing one. All calls touch the database and belong off the main
 * thread.
 */
class ReadingHistoryDBManagerKt {


    @WorkerThread
    fun clearAll(): Boolean {
        // This delegates to the DAO's deleteExpired, not to its clearAll. The DAO's clearAll is
        // reached through deleteAllHistory below.
        return ReadingHistoryDao2().deleteExpired()
    }


    @WorkerThread
    fun deleteByIds(ids: MutableList<String>?): Boolean {
        // The id list, which may be null, goes straight to deleteByArticleIds. Any handling of a
        // null or empty list is left to the DAO.
        return ReadingHistoryDao2().deleteByArticleIds(ids)
    }

    @WorkerThread
    fun deleteAllHistory(): Boolean {
        return ReadingHistoryDao2().clearAll()
    }

    @WorkerThread
    fun getAllHistory(): List<ReadingHist>? {
        return ReadingHistoryDao2().getReadingHistory()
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
        // This is the same saveReadingHistory call as updateHistory, but with thirteen arguments,
        // so inserting and updating share one DAO path.
        return ReadingHistoryDao2().saveReadingHistory(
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
        // This passes extraInfo4 as a fourteenth argument. It is the only method here that can
        // store that field.
        return ReadingHistoryDao2().saveReadingHistory(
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
         * With SYNCHRONIZED, the first instanceLazy access creates exactly one manager, even when
         * several worker threads reach it at once.
         */
        private val instance: Lazy<ReadingHistoryDBManagerKt> = lazy (LazyThreadSafetyMode.SYNCHRONIZED){
            ReadingHistoryDBManagerKt()
        }

        /**
         * The getter reads instance.value on every access, so each caller gets the one lazily
         * created manager.
         */
        val instanceLazy get() = instance.value
    }

}
