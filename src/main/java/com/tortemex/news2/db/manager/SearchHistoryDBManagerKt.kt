/*
 * Routes search-history operations to one of three per-type stores, chosen by the fromType string.
 * Each method compares fromType with TYPE_VIDEO and then with TYPE_AUDIO. Any other value,
 * TYPE_NEWS included, goes to NewsSearchHistoryDb. A new store object is built for every call, and
 * its result is returned unchanged. Callers use the shared INSTANCE.
 */
package com.tortemex.news2.db.manager

import android.text.TextUtils
import androidx.annotation.WorkerThread
import com.tortemex.news2.bean.SearchKeyWord
import unnamed.AudioSearchHistoryDb
import unnamed.NewsSearchHistoryDb
import unnamed.VideoSearchHistoryDb

/**
 * Holds no state. The companion singleton only saves callers from constructing one.
 */
class SearchHistoryDBManagerKt {

    @WorkerThread
    fun clearHistory(fromType: String): Boolean {
        // TextUtils.equals compares by content and is case-sensitive. A value such as "Video"
        // matches neither constant and ends up in the news store.
        return if (TextUtils.equals(TYPE_VIDEO, fromType)) {
            VideoSearchHistoryDb().clearHistory()
        } else if (TextUtils.equals(TYPE_AUDIO, fromType)) {
            AudioSearchHistoryDb().clearHistory()
        } else {
            NewsSearchHistoryDb().clearHistory()
        }
    }

    @WorkerThread
    fun deleteKeyword(keyword: String?, fromType: String): Boolean {
        return if (TextUtils.equals(fromType, TYPE_VIDEO)) {
            VideoSearchHistoryDb().deleteKeyword(keyword)
        } else if (TextUtils.equals(fromType, TYPE_AUDIO)) {
            AudioSearchHistoryDb().deleteKeyword(keyword)
        } else {
            NewsSearchHistoryDb().deleteKeyword(keyword)
        }

    }

    @WorkerThread
    fun deleteKeywordById(id: Int, fromType: String): Boolean {
        return if (TextUtils.equals(fromType, TYPE_VIDEO)) {
            VideoSearchHistoryDb().deleteKeywordById(id)
        } else if (TextUtils.equals(fromType, TYPE_AUDIO)) {
            AudioSearchHistoryDb().deleteKeywordById(id)
        } else {
            NewsSearchHistoryDb().deleteKeywordById(id)
        }

    }

    @WorkerThread
    fun getKeywordList(limit: Int, fromType: String): MutableList<SearchKeyWord?>? {
        return if (TextUtils.equals(fromType, TYPE_VIDEO)) {
            VideoSearchHistoryDb().getKeywordList(limit)
        } else if (TextUtils.equals(fromType, TYPE_AUDIO)) {
            AudioSearchHistoryDb().getKeywordList(limit)
        } else {
            NewsSearchHistoryDb().getKeywordList(limit)
        }
    }

    @WorkerThread
    fun saveKeyword(keyword: String?, subId: String?, fromType: String): Boolean {
        return if (TextUtils.equals(fromType, TYPE_VIDEO)) {
            VideoSearchHistoryDb().saveKeyword(keyword, subId)
        } else if (TextUtils.equals(fromType, TYPE_AUDIO)) {
            AudioSearchHistoryDb().saveKeyword(keyword, subId)
        } else {
            NewsSearchHistoryDb().saveKeyword(keyword, subId)
        }

    }


    companion object {

        const val TYPE_VIDEO = "video"

        const val TYPE_AUDIO = "audio"

        /**
         * No branch compares against TYPE_NEWS. News is simply the fallback branch.
         */
        const val TYPE_NEWS = "news"

        private val instance: Lazy<SearchHistoryDBManagerKt> = lazy (LazyThreadSafetyMode.SYNCHRONIZED){
            SearchHistoryDBManagerKt()
        }
        /**
         * Every access returns the single instance created on first use under synchronization.
         */
        val INSTANCE get() = instance.value
    }
}
