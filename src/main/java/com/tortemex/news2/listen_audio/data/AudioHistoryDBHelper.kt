/*
 * Gives one shared access point to stored audio play history. Each method builds a new
 * AudioHistoryDao, makes a single call on it and returns that call's result unchanged. Every
 * method is marked WorkerThread, so callers must run them off the main thread.
 */
package com.tortemex.news2.listen_audio.data

import androidx.annotation.WorkerThread
import unnamed.AudioHistoryDao

/**
 * Audio history db helper
 */
class AudioHistoryDBHelper private constructor() {
    companion object {
        /**
         * SYNCHRONIZED lazy creation means concurrent first accesses still produce one single
         * instance.
         */
        val INSTANCE: AudioHistoryDBHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AudioHistoryDBHelper()
        }
    }

    @WorkerThread
    fun getHistories(): List<AudioPlayInfoBean>? = AudioHistoryDao().listRecentByDoc()

    @WorkerThread
    fun getHistoriesAll(): List<AudioPlayInfoBean>? = AudioHistoryDao().listRecent()

    @WorkerThread
    fun getHistoriesByAlbum(parentStaticId: String?): List<AudioPlayInfoBean>? =
            AudioHistoryDao().getByDocId(parentStaticId)

    @WorkerThread
    fun getHistoryById(staticId: String?): AudioPlayInfoBean? =
            AudioHistoryDao().getByAudioId(staticId)

    @WorkerThread
    fun getLatestHistory(): AudioPlayInfoBean? = AudioHistoryDao().getLatestPlayed()

    /**
     * The Boolean from the DAO is passed back as is.
     */
    @WorkerThread
    fun saveHistory(item: AudioPlayInfoBean): Boolean = AudioHistoryDao().save(item)

    @WorkerThread
    fun saveHistories(items: List<AudioPlayInfoBean>): Boolean = AudioHistoryDao().saveAll(items)

    /**
     * This takes a list of string keys, while deleteById takes an Int.
     */
    @WorkerThread
    fun deleteItems(items: List<String>?) = AudioHistoryDao().delete(items)

    @WorkerThread
    fun deleteById(id: Int) = AudioHistoryDao().deleteById(id)

    @WorkerThread
    fun clearAll() = AudioHistoryDao().clear()
}
