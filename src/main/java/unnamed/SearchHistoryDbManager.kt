/*
 * Routes search-keyword reads, writes, deletes and trims to one of three DAOs chosen by fromType.
 * "video" goes to VideoSearchHistoryDao, "audio" to SearchHistoryDao2, and any other string to
 * SearchHistoryDao3. Each call builds a fresh DAO and returns its result unchanged. The class is a
 * lazily created process-wide singleton.
 */
package unnamed

import android.text.TextUtils
import androidx.annotation.WorkerThread
import com.tortemex.news2.bean.SearchKeyWord

/**
 * The private constructor makes instance the only way to obtain this class.
 */
class SearchHistoryDbManager private constructor() {

    /**
     * 查询出最新的历史关键词
     *
     * @param historyNum 查询数量
     * @param fromType   来源，video、audio 或其他
     */
    @WorkerThread
    fun getSearchKeyWords(historyNum: Int, fromType: String): List<SearchKeyWord> {
        // TextUtils.equals is case-sensitive, so "Video" or "AUDIO" fall through to
        // SearchHistoryDao3; for example, fromType "Video" with historyNum 10 queries the general
        // store.
        return if (TextUtils.equals(fromType, "video")) {
            VideoSearchHistoryDao().queryKeyWords(historyNum)
        } else if (TextUtils.equals(fromType, "audio")) {
            // The audio DAO uses its own method names (queryHistory, saveKeyword, trimHistory),
            // unlike the other two.
            SearchHistoryDao2().queryHistory(historyNum)
        } else {
            SearchHistoryDao3().queryKeyWords(historyNum)
        }
    }

    /**
     * 插入一组历史关键词
     *
     * @param key      代号
     * @param value    关键词
     * @param fromType 来源
     */
    @WorkerThread
    fun insertSearchKey(key: String?, value: String?, fromType: String): Boolean {
        return if (TextUtils.equals(fromType, "video")) {
            VideoSearchHistoryDao().saveKeyWord(key, value)
        } else if (TextUtils.equals(fromType, "audio")) {
            SearchHistoryDao2().saveKeyword(key, value)
        } else {
            SearchHistoryDao3().saveKeyWord(key, value)
        }
    }

    /**
     * 删除某个历史关键词
     *
     * @param key      代号
     * @param fromType 来源
     */
    @WorkerThread
    fun deleteSearchKey(key: String?, fromType: String): Boolean {
        return if (TextUtils.equals(fromType, "video")) {
            VideoSearchHistoryDao().deleteKeyWord(key)
        } else if (TextUtils.equals(fromType, "audio")) {
            SearchHistoryDao2().deleteKeyword(key)
        } else {
            SearchHistoryDao3().deleteKeyWord(key)
        }
    }

    /**
     * 清空所有历史关键词
     *
     * @param fromType 来源
     */
    @WorkerThread
    fun clearSearchKeys(fromType: String): Boolean {
        // The arguments are in the opposite order from the other methods, which gives the same
        // result because TextUtils.equals is symmetric.
        return if (TextUtils.equals("video", fromType)) {
            VideoSearchHistoryDao().clear()
        } else if (TextUtils.equals("audio", fromType)) {
            SearchHistoryDao2().clearHistory()
        } else {
            SearchHistoryDao3().clear()
        }
    }

    /**
     * 删除多余的关键词
     *
     * @param historyNum 指定数目
     * @param fromType   Audio or Video
     */
    @WorkerThread
    fun deleteSearchKeyWords(historyNum: Int, fromType: String): Boolean {
        // historyNum is passed through as the number to keep; how the surplus is chosen is left to
        // each DAO.
        return if (TextUtils.equals(fromType, "video")) {
            VideoSearchHistoryDao().trimKeyWords(historyNum)
        } else if (TextUtils.equals(fromType, "audio")) {
            SearchHistoryDao2().trimHistory(historyNum)
        } else {
            SearchHistoryDao3().trimKeyWords(historyNum)
        }
    }

    companion object {
        /**
         * SYNCHRONIZED mode means concurrent first callers still get a single shared instance.
         */
        private val instanceLazy =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) { SearchHistoryDbManager() }

        val instance: SearchHistoryDbManager
            get() = instanceLazy.value
    }
}
