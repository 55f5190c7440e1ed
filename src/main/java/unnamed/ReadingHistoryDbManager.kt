package unnamed

import androidx.annotation.WorkerThread
import com.tortemex.news2.bean.ReadingHist
import java.util.Date

/**
 * This is a singleton. Every method creates a new ReadingHistoryDao2 for each call and returns
 * that DAO's success flag.
 */
class ReadingHistoryDbManager private constructor() {

    /**
     * 根据ID，删除历史记录
     */
    @WorkerThread
    fun deleteByIds(guidList: List<String>?): Boolean {
        return ReadingHistoryDao2().deleteByArticleIds(guidList)
    }

    /**
     * 清除过期的历史记录
     */
    @WorkerThread
    fun clearAll(): Boolean {
        // Only expired records are removed here, through deleteExpired(). Unexpired history is
        // kept.
        return ReadingHistoryDao2().deleteExpired()
    }

    /**
     * 清空所有历史记录
     */
    @WorkerThread
    fun isEmpty(): Boolean {
        // This removes every record through the DAO's clearAll() and returns that call's result.
        // It does not check whether the history is empty.
        return ReadingHistoryDao2().clearAll()
    }

    /**
     * 插入一条历史记录
     *
     * @param guid        唯一识别码
     * @param title       标题
     * @param thumbnail   封面url
     * @param type       文章类型
     * @param dateTime    文章日期
     * @param mParam      原始字段
     * @param channelId   頻道id
     * @param channelName 頻道名称
     * @param factChannel 真实频道
     * @param ref         上一页面
     * @param from        来源
     * @param play        转码策略
     * @param contentUrl  内容url
     */
    @WorkerThread
    fun insertRecord(
        guid: String?, title: String?, thumbnail: String?,
        type: String?, dateTime: Date?,
        mParam: String?, channelId: String?, channelName: String?,
        factChannel: String?, ref: String?, from: String?,
        play: String?, contentUrl: String?
    ): Boolean {
        return ReadingHistoryDao2().saveReadingHistory(
            guid, title, thumbnail, type,
            dateTime, mParam, channelId, channelName,
            factChannel, ref, from, play, contentUrl
        )
    }

    /**
     * 查询所有历史记录
     */
    @WorkerThread
    fun getAllHistory(): List<ReadingHist> {
        return ReadingHistoryDao2().getReadingHistory()
    }

    /**
     * 更新一条历史记录
     *
     * @param guid        唯一识别码
     * @param title       标题
     * @param thumbnail   封面url
     * @param type       文章类型
     * @param dateTime    文章日期
     * @param mParam      原始字段
     * @param channelId   頻道id
     * @param channelName 頻道名称
     * @param factChannel 真实频道
     * @param ref         上一页面
     * @param from        来源
     * @param play        转码策略字段
     * @param contentUrl  内容url
     * @param state        状态
     */
    @WorkerThread
    fun updateRecord(
        guid: String?, title: String?, thumbnail: String?,
        type: String?, dateTime: Date?,
        mParam: String?, channelId: String?, channelName: String?,
        factChannel: String?, ref: String?, from: String?,
        play: String?, contentUrl: String?, state: String?
    ): Boolean {
        // Updating uses the same saveReadingHistory call as inserting. The only difference is the
        // extra state argument.
        return ReadingHistoryDao2().saveReadingHistory(
            guid, title, thumbnail, type,
            dateTime, mParam, channelId, channelName,
            factChannel, ref, from, play, contentUrl, state
        )
    }

    companion object {
        /**
         * SYNCHRONIZED means only one instance is built, even when several worker threads reach it
         * first at the same time.
         */
        private val instanceLazy =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ReadingHistoryDbManager() }

        val instance: ReadingHistoryDbManager
            get() = instanceLazy.value
    }
}
