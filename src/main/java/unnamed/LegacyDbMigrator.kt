/*
 * Moves collections, reading history and search history out of legacy database files into newer
 * stores, each kind guarded by its own flag in UserAccountPrefs. migrate checks the three flags in
 * turn: collections go to CollectionManager, while each history kind is read in full through an
 * old DAO and bulk-inserted through a new one. A legacy history file is deleted only after a
 * successful insert or an empty read, so a failed insert keeps the file and leaves the flag unset
 * for the next call.
 */
package unnamed

import android.content.Context
import androidx.annotation.WorkerThread
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.bean.SearchKeyWord

/**
 * 当数据还存在原始数据库文件的时候，移动数据到新的数据库中。
 *
 * 移动完成后删除冗余文件
 */
object LegacyDbMigrator {
    private var tag = "DBCopy"
    fun migrate() {
        //收藏迁移
        if (!UserAccountPrefs.getInstance().isCollectionMoved) {
            CollectionManager.getInstance().moveOldDataToNewDatabase()
        } else {
            //删除废弃的数据库文件
            FileUtils.deleteFile(IfengNewsApp.getInstance().getDatabasePath("collect.db"))
            FileUtils.deleteFile(IfengNewsApp.getInstance().getDatabasePath("COMMENTS_DB.db"))
        }
        if (!UserAccountPrefs.getInstance().isReadingHistoryMoved) {
            copyReadingHistoryDb(IfengNewsApp.getInstance())
        }
        if (!UserAccountPrefs.getInstance().isSearchHistoryMoved) {
            copySearchHistoryDb(IfengNewsApp.getInstance())
        }
    }

    /**
     * 从原始的reading_history.db文件中查询出所有的历史记录，
     * 保存到新的数据库中
     *
     *
     * @param context 用于定位原始的数据库文件
     */
    @WorkerThread
    private fun copyReadingHistoryDb(context: Context) {
        AppLogger.verbose(tag, "copyReadingHistoryDB start....")
        val histories = ReadingHistoryDao().findAll()
        if (EmptyUtils.isNotEmpty(histories)) {
            AppLogger.verbose(tag, "copyReadingHistoryDB data isNotEmpty....")
            // A false result leaves both the flag and the file untouched, so the next migrate
            // reads and inserts the same rows again.
            if (ReadingHistoryDao2().insertReadingHistories(histories)) {
                AppLogger.verbose(tag, "copyReadingHistoryDB insertReadingHistory =success....")
                UserAccountPrefs.getInstance().setReadingHistoryMoved(true)
                FileUtils.deleteFile(context.getDatabasePath("reading_history.db"))
            }
        } else {
            AppLogger.verbose(tag, "copyReadingHistoryDB data isEmpty....")
            FileUtils.deleteFile(context.getDatabasePath("reading_history.db"))
        }
    }

    /**
     * 从原始的SEARCH.db文件中查询出所有的历史记录，
     * 保存到新的数据库中
     *
     *
     * @param context 用于查询原始的数据库
     */
    @WorkerThread
    private fun copySearchHistoryDb(context: Context) {
        AppLogger.verbose(tag, "copySearchHistoryDB start....")
        val historyList: List<SearchKeyWord> = SearchHistoryDao(context).searchHistory
        if (EmptyUtils.isNotEmpty(historyList)) {
            AppLogger.verbose(tag, "copySearchHistoryDB data isNotEmpty....")
            // Same retry rule as the reading-history copy: only a true insert result sets the flag
            // and removes SEARCH.DB.
            if (SearchHistoryDao3().insertKeyWords(historyList)) {
                AppLogger.verbose(tag, "copySearchHistoryDB insertSearchKey success....")
                UserAccountPrefs.getInstance().setSearchHistoryMoved(true)
                FileUtils.deleteFile(context.getDatabasePath("SEARCH.DB"))
            }
        } else {
            AppLogger.verbose(tag, "copySearchHistoryDB data isEmpty....")
            // With no rows, the move counts as done: the flag is set and the file is removed.
            UserAccountPrefs.getInstance().setSearchHistoryMoved(true)
            FileUtils.deleteFile(context.getDatabasePath("SEARCH.DB"))
        }
    }
}
