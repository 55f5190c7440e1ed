/*
 * Wraps one MediaPlayer at a time and turns its callbacks into listener calls. setDataSource must
 * come first: it releases any previous player, builds a new one on the path and surface, and wires
 * the callbacks. start then prepares asynchronously and plays once onPrepared fires, or plays at
 * once if preparation is done. The prepared and startWhenPrepared flags are shared by every
 * method, so a pause or stop during preparation cancels the pending play. The sound setting
 * carries over to new sources because applyVolume runs on each one.
 */
package unnamed;

import android.media.MediaPlayer;
import android.view.Surface;

/**
 * Plays one video onto a Surface with Android's MediaPlayer: start prepares and plays, and the
 * listener hears of preparing, buffering, position, completion and errors.
 */
public class VideoPlayer {
    private MediaPlayer mediaPlayer;
    private VideoPlayerListener listener;
    /**
     * True only from onPrepared until stop or release; it guards the calls that MediaPlayer allows
     * only once prepared.
     */
    private boolean prepared;
    /**
     * Set by start and cleared by pause and stop; onPrepared reads it to decide whether to play.
     */
    private boolean startWhenPrepared;
    private boolean soundOn = true;

    public void setListener(VideoPlayerListener listener) {
        this.listener = listener;
    }

    public void setDataSource(String path, Surface surface) {
        release();
        prepared = false;
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
        } catch (Exception e) {
            if (listener != null) {
                // String.valueOf passes "null" rather than a null message when the exception has
                // none.
                listener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, String.valueOf(e.getMessage()));
            }
            return;
        }
        mediaPlayer.setSurface(surface);
        applyVolume();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (listener != null) {
                    listener.onPrepared(mp.getDuration());
                }
                // Plays only if no pause or stop came while preparation ran.
                if (startWhenPrepared) {
                    mp.start();
                }
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (listener != null) {
                    listener.onVideoSizeChanged(width, height);
                }
            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (listener == null) {
                    return false;
                }
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    listener.onRenderingStart();
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    listener.onBufferingStart();
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    listener.onBufferingEnd();
                }
                return false;
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (listener != null) {
                    listener.onCompletion();
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (listener != null) {
                    listener.onError(what, "media error " + what + "/" + extra);
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
    }

    /** Prepares if needed, then plays. */
    public void start() {
        if (mediaPlayer == null) {
            return;
        }
        startWhenPrepared = true;
        if (prepared) {
            mediaPlayer.start();
        } else {
            try {
                // A second start while preparation is still running throws IllegalStateException,
                // which is ignored here.
                mediaPlayer.prepareAsync();
            } catch (IllegalStateException e) {
                // already preparing
            }
        }
    }

    public void pause() {
        startWhenPrepared = false;
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void resume() {
        start();
    }

    /** From the start again. */
    public void replay() {
        if (mediaPlayer != null && prepared) {
            // Seeking needs a prepared player; an unprepared one begins from the start anyway once
            // start prepares it.
            mediaPlayer.seekTo(0);
        }
        start();
    }

    public void restart() {
        replay();
    }

    public void stop() {
        startWhenPrepared = false;
        if (mediaPlayer != null && prepared) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                // not playing
            }
            // After stop, MediaPlayer must be prepared again, so clearing the flag makes the next
            // start call prepareAsync.
            prepared = false;
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    public void setSoundOn(boolean soundOn) {
        this.soundOn = soundOn;
        applyVolume();
    }

    public void setMuted(boolean muted) {
        setSoundOn(!muted);
    }

    /** Tells the listener the position now. */
    public void updatePosition() {
        // Nothing is reported before preparation, when no position is available yet.
        if (mediaPlayer != null && prepared && listener != null) {
            listener.notifyPosition(mediaPlayer.getCurrentPosition());
        }
    }

    private void applyVolume() {
        if (mediaPlayer != null) {
            float volume = soundOn ? 1f : 0f;
            // Muting sets both channels to zero volume rather than stopping playback.
            mediaPlayer.setVolume(volume, volume);
        }
    }
}
