// Stand-in for ijkplayer (tv.danmaku.ijk.media.player), which no registry serves: the same player API,
// played through Android's own android.media.MediaPlayer.
package tv.danmaku.ijk.media.player;

import android.media.PlaybackParams;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * The ijk player: options are kept (there is no native decoder to hand them to), playback goes through
 * Android's MediaPlayer, and setSpeed sets its playback speed.
 */
public class IjkMediaPlayer extends AndroidMediaPlayer {
    public static final int IJK_LOG_UNKNOWN = 0;
    public static final int IJK_LOG_DEFAULT = 1;
    public static final int IJK_LOG_VERBOSE = 2;
    public static final int IJK_LOG_DEBUG = 3;
    public static final int IJK_LOG_INFO = 4;
    public static final int IJK_LOG_WARN = 5;
    public static final int IJK_LOG_ERROR = 6;
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;
    public static final int SDL_FCC_RV16 = 0x36315652;
    public static final int SDL_FCC_RV32 = 0x32335652;
    public static final int SDL_FCC_YV12 = 0x32315659;

    private static int logLevel = IJK_LOG_INFO;
    private final Map<String, Object> options = new HashMap<>();
    private float speed = 1f;

    /** start() asked while the source prepares: playback begins once it is prepared, as ijk does. */
    private boolean prepared;
    private boolean startWhenPrepared;

    public IjkMediaPlayer() {
        setOnPreparedListener(null);
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        super.setOnPreparedListener(mp -> {
            prepared = true;
            if (listener != null) {
                listener.onPrepared(mp);
            }
            if (startWhenPrepared) {
                startWhenPrepared = false;
                startPlaying();
            }
        });
    }

    /** ijk tells its info listener when the first frame after a seek is drawn; Android's player only ends the seek. */
    private OnInfoListener infoListener;

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
        super.setOnInfoListener(listener);
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        super.setOnSeekCompleteListener(mp -> {
            if (listener != null) {
                listener.onSeekComplete(mp);
            }
            if (infoListener != null) {
                infoListener.onInfo(mp, MEDIA_INFO_VIDEO_SEEK_RENDERING_START, 0);
            }
        });
    }

    @Override
    public void prepareAsync() {
        prepared = false;
        rendered = false;
        super.prepareAsync();
    }

    @Override
    public void start() {
        if (prepared) {
            startPlaying();
        } else {
            startWhenPrepared = true;
        }
    }

    /** ijk tells its info listener when the first frame of the prepared video is drawn, once the video plays. */
    private boolean rendered;

    private void startPlaying() {
        super.start();
        if (!rendered) {
            rendered = true;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (infoListener != null) {
                    infoListener.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                }
            });
        }
    }

    @Override
    public void pause() {
        startWhenPrepared = false;
        if (prepared) {
            super.pause();
        }
    }

    public static void native_setLogLevel(int level) {
        logLevel = level;
    }

    public static int getLogLevel() {
        return logLevel;
    }

    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }

    public Object getOption(int category, String name) {
        return options.get(category + ":" + name);
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        try {
            PlaybackParams params = getInternalMediaPlayer().getPlaybackParams();
            params = (params == null ? new PlaybackParams() : params).setSpeed(speed);
            getInternalMediaPlayer().setPlaybackParams(params);
        } catch (IllegalStateException | IllegalArgumentException e) {
            // not prepared yet: the speed is kept for getSpeed
        }
    }

    public float getSpeed(float defaultSpeed) {
        return speed;
    }
}
