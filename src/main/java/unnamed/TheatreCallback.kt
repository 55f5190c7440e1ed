package unnamed

import com.tortemex.news2.widget.controller.BaseMediaController

/**
 * A theatre room screen whose video stream stopped: it plays the room's stream again. The room's
 * player hands the screen its controller and player events; a live stream that ends has stopped.
 */
interface TheatreCallback : BaseMediaController.VideoControllerListener, CustomMediaPlayer.PlayerListener {

    fun onStreamInterrupted() {
    }

    override fun onComplete() {
        onStreamInterrupted()
    }

    override fun onPlayerPrepared() {}
    override fun onPlayerPaused() {}
    override fun onPlayerError(errorMsg: String?) {}
    override fun onOrientationRequested(portrait: Boolean, landscape: Boolean) {}
    override fun onProgressChanged2(progress: Int) {}
    override fun onVolumeChanged(volume: Float) {}
    override fun onMuteChanged(muted: Boolean) {}
    override fun onFullScreenChanged(isFullscreen: Boolean) {}
    override fun onPlay() {}
    override fun onNext() {}
    override fun onReplay() {}
    override fun onStop2() {}
    override fun onSeek(progress: Long) {}
    override fun onPauseChanged(fromClick: Boolean) {}
    override fun onLockChanged(lock: Boolean) {}
    override fun onRotationChanged(rotation: Boolean) {}
    override fun onVisibilityChanged(visible: Boolean) {}
    override fun onBufferingChanged(buffering: Boolean) {}
    override fun onErrorMessage(errorMessage: String?) {}
}
