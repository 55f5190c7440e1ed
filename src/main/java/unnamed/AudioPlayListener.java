package unnamed;

import com.tortemex.news2.listen_audio.data.AudioPlayInfoBean;

/**
 * Told by the audio service what its player does: the item prepared and started, buffering and
 * progress, pause, resume, completion, errors, shut-down and the sleep timer's remaining seconds.
 */
public interface AudioPlayListener {

    void onAudioPrepared(AudioPlayInfoBean bean);

    void onAudioChanged(AudioPlayInfoBean bean);

    void onBufferingUpdate(int percent);

    void onBufferingStart();

    void onBufferingEnd();

    void onProgressChanged(int position, int duration);

    /** Seconds left before the sleep timer stops playback; listeners without a timer ignore it. */
    default void onTimerTick(int tick) {
    }

    void onPause();

    void onResume();

    void onShutDown();

    void onComplete();

    void onError();
}
