package unnamed

import com.tortemex.news2.listen_audio.data.AudioPlayInfoBean

/**
 * @Description 音频播放回调
 */
interface AudioPlayListener {
    /**
     * The audio service calls the forms below (buffering, progress, pause, resume, shut-down, ...);
     * by default each goes on to the matching callback of this list.
     */
    fun onStatusChanged(status: Int) {}

    fun onPositionChanged(curPosition: Int, duration: Int) {}

    fun onIndexChanged(index: Int) {}

    fun onAudioChanged(playInfoBean: AudioPlayInfoBean?)

    fun onPlay() {}

    fun onAudioPrepared(info: AudioPlayInfoBean?)

    fun onPaused() {}

    fun onStopped() {}

    fun onComplete()

    fun onBuffering() {}

    fun onPrevious() {}

    fun onNext() {}

    fun onBufferingUpdate(percent: Int) = onStatusChanged(percent)

    fun onBufferingStart() = onBuffering()

    fun onBufferingEnd() {}

    fun onProgressChanged(position: Int, duration: Int) = onPositionChanged(position, duration)

    /** Seconds left before the sleep timer stops playback; listeners without a timer ignore it. */
    fun onTimerTick(tick: Int) {}

    fun onPause() = onPaused()

    fun onResume() = onPlay()

    fun onShutDown() = onStopped()

    fun onError() {}
}
