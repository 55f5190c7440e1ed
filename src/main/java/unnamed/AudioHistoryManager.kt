/*
 * Keeps a single shared access point to the audio play history. Each method builds a new
 * AudioHistoryDao and forwards one call to it, returning the DAO's result unchanged. The methods
 * are marked @WorkerThread, so call them from a background thread.
 */
package unnamed

import androidx.annotation.WorkerThread

import com.tortemex.news2.listen_audio.data.AudioPlayInfoBean

/**
 * @Description 听音历史记录
 */
class AudioHistoryManager private constructor() {
    companion object {
        /**
         * Created on first access under a lock, so concurrent first calls still share one
         * instance.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AudioHistoryManager() }
    }

    @WorkerThread
    fun add(item: AudioPlayInfoBean): Boolean {
        return AudioHistoryDao().save(item)
    }

    val allHistory: List<AudioPlayInfoBean>?
        @WorkerThread get() = AudioHistoryDao().listRecentByDoc()

    val recentHistory: List<AudioPlayInfoBean>?
        @WorkerThread get() = AudioHistoryDao().listRecent()

    val lastPlayed: AudioPlayInfoBean?
        @WorkerThread get() = AudioHistoryDao().getLatestPlayed()

    @WorkerThread
    fun getById(audioId: String?): AudioPlayInfoBean? {
        return AudioHistoryDao().getByAudioId(audioId)
    }

    @WorkerThread
    fun getHistoryByAlbum(docId: String?): List<AudioPlayInfoBean>? {
        return AudioHistoryDao().getByDocId(docId)
    }
}
