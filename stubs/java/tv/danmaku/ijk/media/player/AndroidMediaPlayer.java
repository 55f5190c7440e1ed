// Stand-in for ijkplayer (tv.danmaku.ijk.media.player), which no registry serves: the same player API,
// played through Android's own android.media.MediaPlayer.
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;
import android.media.TimedText;
import android.view.Surface;

import java.io.IOException;

/** The IMediaPlayer API over one android.media.MediaPlayer; each event goes to the listener set for it. */
public class AndroidMediaPlayer implements IMediaPlayer {
    private final MediaPlayer internal = new MediaPlayer();
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnBufferingUpdateListener onBuffering;
    private OnSeekCompleteListener onSeekComplete;
    private OnVideoSizeChangedListener onVideoSize;
    private OnErrorListener onError;
    private OnInfoListener onInfo;
    private OnTimedTextListener onTimedText;

    public AndroidMediaPlayer() {
        internal.setOnPreparedListener(mp -> {
            if (onPrepared != null) {
                onPrepared.onPrepared(this);
            }
        });
        internal.setOnCompletionListener(mp -> {
            if (onCompletion != null) {
                onCompletion.onCompletion(this);
            }
        });
        internal.setOnBufferingUpdateListener((mp, percent) -> {
            if (onBuffering != null) {
                onBuffering.onBufferingUpdate(this, percent);
            }
        });
        internal.setOnSeekCompleteListener(mp -> {
            if (onSeekComplete != null) {
                onSeekComplete.onSeekComplete(this);
            }
        });
        internal.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (onVideoSize != null) {
                onVideoSize.onVideoSizeChanged(this, width, height, 1, 1);
            }
        });
        internal.setOnErrorListener((mp, what, extra) -> onError != null && onError.onError(this, what, extra));
        internal.setOnInfoListener((mp, what, extra) -> onInfo != null && onInfo.onInfo(this, what, extra));
        internal.setOnTimedTextListener((MediaPlayer mp, TimedText text) -> {
            if (onTimedText != null) {
                onTimedText.onTimedText(this, text == null ? null : new IjkTimedText(text.getBounds(), text.getText()));
            }
        });
    }

    public MediaPlayer getInternalMediaPlayer() {
        return internal;
    }

    @Override
    public void setDataSource(String path) throws IOException {
        internal.setDataSource(path);
    }

    @Override
    public void setSurface(Surface surface) {
        internal.setSurface(surface);
    }

    @Override
    public void prepareAsync() {
        internal.prepareAsync();
    }

    @Override
    public void start() {
        internal.start();
    }

    @Override
    public void stop() {
        internal.stop();
    }

    @Override
    public void pause() {
        internal.pause();
    }

    @Override
    public void seekTo(long msec) {
        internal.seekTo((int) msec);
    }

    @Override
    public boolean isPlaying() {
        try {
            return internal.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    @Override
    public long getCurrentPosition() {
        try {
            return internal.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    @Override
    public long getDuration() {
        try {
            return internal.getDuration();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    @Override
    public int getVideoWidth() {
        return internal.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return internal.getVideoHeight();
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        internal.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void release() {
        // Any listeners set here stay set after release, unlike ijkplayer's AndroidMediaPlayer,
        // whose release also clears them.
        internal.release();
    }

    @Override
    public void reset() {
        // Calls Android's reset directly and keeps every listener set here, whereas ijkplayer's
        // reset catches IllegalStateException and also clears the listeners.
        internal.reset();
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPrepared = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletion = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBuffering = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekComplete = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSize = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onError = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfo = listener;
    }

    @Override
    public void setOnTimedTextListener(OnTimedTextListener listener) {
        onTimedText = listener;
    }
}
