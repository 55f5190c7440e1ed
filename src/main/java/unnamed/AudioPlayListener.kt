package unnamed

import com.tortemex.news2.listen_audio.data.AudioPlayInfoBean

/**
 * @Description 音频播放回调
 */
interface AudioPlayListener {
    /**
     * Only this callback has an empty default body. Implementers must override every other method.
     */
    fun onStatusChanged(status: Int) {}

    fun onProgressChanged3(curPosition: Int, duration: Int)

    fun onIndexChanged(index: Int)

    fun onAudioChanged(playInfoBean: AudioPlayInfoBean)

    fun onPlay()

    fun onAudioPrepared(info: AudioPlayInfoBean)

    fun onPause3()

    fun onStop3()

    fun onComplete()

    fun onBuffering()

    fun onPrevious()

    fun onNext()
}
