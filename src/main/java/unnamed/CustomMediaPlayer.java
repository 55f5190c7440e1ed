/*
 * Wraps an ijk or framework media player in one object that owns its view tree: a black
 * FrameLayout holding a CustomTextureView and an optional BaseMediaController, placed at index 0
 * of the caller's parent. prepare rewrites and signs the url, then calls prepareAsync. Every
 * player callback lands on this object, which updates playerState and passes the event on to the
 * controller, an ExtendedPlayerListener and a prepared callback. start, pause, seek, completion
 * and errors keep audio focus, the wake lock and the keep-screen-on window flag in step. Full
 * screen moves the same container into the activity content view and back, and errors or DNS
 * completion rebuild the player through stopAndRelease, recreatePlayer and prepare.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.ivideo.CustomTextureView;
import com.tortemex.news2.ivideo.IPlayerState;
import com.tortemex.news2.widget.controller.BaseMediaController;
import com.calrebex.news.R;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Objects;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;

/**
 * Implements every player listener itself, so createPlayer can register this one object for all
 * events; DnsCallback.onComplete feeds back into retryPrepare.
 */
public class CustomMediaPlayer implements TextureView.SurfaceTextureListener, DnsCallback,
    IMediaPlayer.OnBufferingUpdateListener,
    IMediaPlayer.OnCompletionListener,
    IMediaPlayer.OnErrorListener,
    IMediaPlayer.OnInfoListener,
    IMediaPlayer.OnPreparedListener,
    IMediaPlayer.OnSeekCompleteListener,
    IMediaPlayer.OnTimedTextListener,
    IMediaPlayer.OnVideoSizeChangedListener {
    /**
     * Callbacks for player events; onPlayerStarted may be left out and is called from start() before
     * playback begins.
     */
    public interface PlayerListener {
        void onPlayerPrepared();

        void onPlayerPaused();

        default void onPlayerStarted() {

        }

        void onComplete();

        void onPlayerError(String errorMsg);
    }

    /**
     * These extra callbacks come only from handleInfo: onPlayerInfo for every info code, then a
     * specific callback for render start, buffering start and end, and seek render start.
     */
    public interface ExtendedPlayerListener extends PlayerListener {
        void onPlayerInfo(int what, int extra);

        void onBufferingStart();

        void onBufferingEnd();

        void onVideoRenderStart();

        void onSeekRendered();
    }

    /**
     * Recreated by setupTextureView on every recreatePlayer; its surface listener is this object,
     * so each new surface reaches the player through onSurfaceTextureAvailable.
     */
    private CustomTextureView textureView;
    /**
     * Wraps surfaceTexture and is handed to the player; releaseSurface releases both together.
     */
    private Surface surface;
    /**
     * Null between stopAndRelease and the next recreatePlayer; methods that use it check for null
     * first, and getCurrentPosition and getDuration then return -1.
     */
    private IMediaPlayer player;
    /**
     * Carries the content description player_container_layout, which findPlayerContainers matches
     * when the container sits in the activity content view during full screen.
     */
    private FrameLayout containerView;
    /**
     * Holds the container outside full screen, and exitFullScreen adds it back here; null when the
     * constructor got no parent.
     */
    private ViewGroup containerParent;
    private BaseMediaController controller;
    /**
     * Kept after onSurfaceTextureDestroyed so the next onSurfaceTextureAvailable can reattach it
     * instead of building a new surface.
     */
    private SurfaceTexture surfaceTexture;

    private ExtendedPlayerListener listener;
    /**
     * Runs last in onPreparedState, after the controller and the listener; releaseAll clears it.
     */
    private SimpleCallback preparedCallback;
    /**
     * Applied again to the texture view on every prepare, because onPreparedState first resets the
     * view to 0.
     */
    private int ratioType = 0;

    /**
     * Kept exactly as passed, even for local files, so retries and restarts reuse the same params.
     */
    private VideoParams playParams;
    /**
     * The signed url given to setDataSource, unlike currentUrl, which holds the url before
     * signing.
     */
    private String finalUrl;
    /**
     * Passed as the ijk mediacodec option when an IjkMediaPlayer is built; the framework player
     * ignores it.
     */
    private int decoderType = 1;
    /**
     * Url after host rewriting but before signing; retryPrepare and the time-out path in
     * handleError prepare it again.
     */
    private String currentUrl = "";

    /**
     * The texture view keeps the screen on only when both this and keepScreenOn are true, while
     * the window flag follows keepScreenOn alone.
     */
    private boolean screenOnWhilePlaying;
    private boolean keepScreenOn;
    private PowerManager.WakeLock wakeLock = null;
    /**
     * System UI visibility saved on entering full screen on a matching notched device and restored
     * on exit.
     */
    private int savedUiVisibility;
    private AudioFocusRequest audioFocusRequest;
    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener audioFocusListener;
    private Context context;

    /**
     * Latest percent from onBufferingUpdate; createPlayer resets it to 0 for each new player.
     */
    private int bufferPercent;

    /**
     * Written only through setPlayerState; isPlaying also counts STATE_PLAYING as playing.
     */
    private IPlayerState playerState = IPlayerState.STATE_DEFAULT;

    /**
     * playerMode as below：
     * <p>
     * MODE_NORMAL = 10;
     * MODE_FULL_SCREEN = 11;
     * <p>
     * default mode is normal
     */
    private int screenMode = 10;

    private static final String TAG_PLAYER = "CustomMediaPlayer";

    /**
     * -1 means no speed has been set; getSpeed returns it until setSpeed applies a value or after
     * resetSpeed.
     */
    private float speed = -1.0f;

    public CustomMediaPlayer(Context context, ViewGroup parentContainer) {
        init(context, parentContainer);
    }

    /**
     * Builds the view tree before the player, so the texture view exists to report its surface.
     * Index 0 draws the container beneath the parent's other children. The audio manager fetched
     * here is what requestAudioFocus and abandonAudioFocus use.
     */
    private void init(Context context, ViewGroup parentContainer) {
        this.context = context;
        this.containerView = new FrameLayout(this.context);
        containerView.setContentDescription("player_container_layout");
        containerView.setBackgroundColor(Color.BLACK);
        setupTextureView();
        if (parentContainer != null) {
            containerParent = parentContainer;
            containerParent.addView(containerView, 0);
        }
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        player = createPlayer();
    }

    /**
     * Index 0 keeps the texture view beneath any controller added later; it fills the container
     * and is centred.
     */
    private void setupTextureView() {
        textureView = new CustomTextureView(context);
        textureView.setSurfaceTextureListener(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
            Gravity.CENTER);
        containerView.addView(textureView, 0, layoutParams);
    }

    /**
     * Releases the old controller's rotation handling first, then replaces the controller with
     * reset set to true.
     */
    public void setMediaController(BaseMediaController sController) {
        BaseMediaController tmpController = this.controller;
        if (tmpController != null) {
            tmpController.releaseRotation();
        }
        replaceMediaController(sController, true);
    }

    /**
     * replace MediaController
     */
    public void replaceMediaController(BaseMediaController newMediaController, boolean reset) {
        // The old controller is removed from the container before the new one is bound to this
        // player and added on top of the texture view.
        BaseMediaController tmpController = this.controller;
        if (tmpController != null) {
            // need reset？
            if (reset) {
                tmpController.reset();
            }
            containerView.removeView(this.controller);
        }
        this.controller = newMediaController;
        BaseMediaController newController = this.controller;
        if (newController != null) {
            newController.setPlayer(this);
            containerView.addView(controller);
            // if a player container is already in the content view, switch to full screen.
            ArrayList<View> playerContainers = findPlayerContainers();
            if (EmptyUtils.isNotEmpty(playerContainers)) {
                controller.switchFullscreen(controller.getOrientation());
            }
        }
    }

    /**
     * get current BaseMediaController
     */
    public BaseMediaController getMediaController() {
        return controller;
    }

    /**
     * set ratio type of the texture view, 0 is the default
     *
     * @param ratioType ratio type
     */
    public void setRatioType(int ratioType) {
        this.ratioType = ratioType;
        if (textureView != null) {
            textureView.setRatioType(ratioType);
        }
    }

    /**
     * get ratio type of current video
     *
     * @return ratio type
     */
    public int getRatioType() {
        return ratioType;
    }

    public void resetSpeed() {
        speed = -1.0f;
    }

    /**
     * get play speed
     *
     * @return player speed
     */
    public float getSpeed() {
        return speed;
    }

    /**
     * set play speed, accepted range is 0.75 to 2.0
     */
    public void setSpeed(float speed) {
        // Returns without storing anything for a live or ad controller, for a speed outside 0.75
        // to 2.0, or below Marshmallow. For example, setSpeed(2.5f) leaves getSpeed at its
        // previous value, which is -1 if no speed was set.
        if (VideoUtils.isLiveOrAdController(controller)) {
            return;
        }
        if (speed < 0.75f || speed > 2.0f) {
            return;
        }
        if (!VideoUtils.isMarshmallowOrLater()) {
            return;
        }

        // speed is stored only for the two known player types; any other IMediaPlayer leaves it
        // unchanged.
        if (player instanceof IjkMediaPlayer) {
            ((IjkMediaPlayer) player).setSpeed(speed);
            this.speed = speed;
        }
        else if (player instanceof AndroidMediaPlayer) {
            applyPlaybackSpeed(((AndroidMediaPlayer) player).getInternalMediaPlayer(), speed);
            this.speed = speed;
        }
    }

    /**
     * Uses the framework MediaPlayer's PlaybackParams. Any exception from setPlaybackParams is
     * printed and swallowed, and setSpeed still records the speed afterwards.
     */
    private static void applyPlaybackSpeed(MediaPlayer mediaPlayer, float speed) {
        if (speed <= 0) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        PlaybackParams playbackParams;
        try {
            playbackParams = new PlaybackParams();
            playbackParams.setSpeed(speed);
            mediaPlayer.setPlaybackParams(playbackParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * prepare play video
     */
    public void prepare(String url, VideoParams playParams) {
        AppLogger.verbose(TAG_PLAYER, "prepare.video url: " + url);
        // A null or empty url stops here with a toast and a controller error, and the player stays
        // unprepared.
        if (TextUtils.isEmpty(url)) {
            new ToastUtil(context).showToast(context.getString(R.string.video_empty_error));
            if (controller != null) {
                controller.onErrorMessage(context.getString(R.string.video_error_no_url));
            }
            return;
        }
        // Host rewriting happens before currentUrl is saved, so retries reuse the rewritten url.
        url = resolveHostToIp(url);
        this.currentUrl = url;
        this.playParams = playParams;
        // A path naming an existing local file skips the network check. Only the local parameter
        // is cleared for it; the field assigned above keeps the params.
        File file = new File(url);
        if (file.exists()) {
            // local files are played without params
            playParams = null;
        } else if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.with(context).showNoNetwork();
            if (controller != null) {
                controller.onErrorMessage(context.getString(R.string.video_error_no_net));
            }
            return;
        }
        // Debug builds show the url and params in a dialog before the data source is set.
        if (AppConfig.isDebug) {
            DialogUtil.showDialogSafely(DialogBuilder.with(context)
                    .setLayout(R.layout.debug_video_dialog)
                    .setMessage(url)
                    .setDetail(Objects.toString(playParams, "null"))
                    .build());
        }

        try {
            // Signing gets the local params, which are null for local files. An IOException from
            // this block sends a fixed message to both the controller and the listener, and
            // playerState does not change.
            url = PlayUrlAuthUtils.signVideoUrl(url, playParams);
            finalUrl = url;
            AppLogger.verbose(TAG_PLAYER, "setDataSource final url: " + url);
            player.setDataSource(url);
            // prepareAsync returns at once, and onPrepared later runs onPreparedState. Because ijk
            // has start-on-prepared off, playback waits for start().
            player.prepareAsync();
        }
        catch (IOException e) {
            e.printStackTrace();
            if (controller != null) {
                controller.onErrorMessage("播放地址有误");
            }
            if (listener != null) {
                listener.onPlayerError("播放地址有误");
            }
        }
    }

    private String resolveHostToIp(String url) {
        try {
            boolean needReplace = AppConfig.replaceVideoHostEnabled
                    && !EmptyUtils.isEmpty(AppConfig.videoHostIpv4)
                    && "video19.example".equals(new URL(url).getHost());
            if (needReplace) {
                AppLogger.info("VideoErrorDns", "replaceHostToIpv4");
                url = AppConfig.videoHostIpv4.concat(url.substring(url.indexOf("video19.example")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * auto retry
     */
    public void retryPrepare() {
        // Order matters: stopAndRelease nulls player so recreatePlayer builds a fresh one, and
        // start runs right after prepareAsync is issued, so STATE_PLAYING is set before onPrepared
        // arrives.
        AppLogger.verbose(TAG_PLAYER, "retryPrepare");
        stopAndRelease();
        recreatePlayer(currentUrl, playParams);
        start();
    }

    public void restartWithUrl(String url) {
        // Same sequence as retryPrepare, but with the given url; playParams from the last prepare
        // are reused.
        AppLogger.verbose(TAG_PLAYER, "retryPrepare");
        stopAndRelease();
        recreatePlayer(url, playParams);
        start();
    }

    /**
     * When the DNS step completes, the whole retry runs again with currentUrl.
     */
    @Override
    public void onComplete() {
        AppLogger.info("VideoErrorDns", "dnsDone, retryPrepare");
        retryPrepare();
    }

    /**
     * create player instance
     *
     * @return player instance
     */
    private IMediaPlayer createPlayer() {
        // Builds a new player on each call and registers this object for every event, so the
        // player from stopAndRelease is never reused.
        IMediaPlayer iPlayer;

        String exoDecoder = "1";

        // A mediaPlayerType equal to "1" selects the framework player wrapper; any other value,
        // including null, selects ijk.
        if (TextUtils.equals(AppConfig.mediaPlayerType, exoDecoder)) {
            iPlayer = new AndroidMediaPlayer();
        } else {
            iPlayer = new IjkMediaPlayer();
            // Native logging is at debug level when either debug flag is on, and at info level
            // otherwise.
            IjkMediaPlayer.native_setLogLevel(AppConfig.isDebug || IfengNewsApp.getInstance().isDebugMode()
                ? IjkMediaPlayer.IJK_LOG_DEBUG
                : IjkMediaPlayer.IJK_LOG_INFO);

            IjkMediaPlayer ijkMediaPlayer = (IjkMediaPlayer) iPlayer;
            // These options are set on the fresh instance before prepare hands it a data source.
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", decoderType);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);

            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);

            // 不自动播放
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1);
        }

        //注册监听
        iPlayer.setOnPreparedListener(this);
        iPlayer.setOnBufferingUpdateListener(this);
        iPlayer.setOnInfoListener(this);
        iPlayer.setOnVideoSizeChangedListener(this);
        iPlayer.setOnTimedTextListener(this);
        iPlayer.setOnSeekCompleteListener(this);
        iPlayer.setOnCompletionListener(this);
        iPlayer.setOnErrorListener(this);

        // Starting at 0 keeps getBufferPercent from reporting the previous player's value.
        bufferPercent = 0;
        if (AppConfig.isDebug) {
            new ToastUtil(context).showToast("createPlayer: ijk");
        }

        return iPlayer;
    }

    /**
     * get current decoder type
     *
     * @return value passed as the ijk "mediacodec" option
     */
    public int getPlayerType() {
        return decoderType;
    }

    /**
     * get the url that was passed to the player
     *
     * @return final url
     */
    public String getFinalUrl() {
        return finalUrl;
    }

    /**
     * Only records the flag. The texture view picks it up the next time updateWakeLock runs, from
     * start, pause, seekTo, completion, error or release.
     */
    public void setScreenOnWhilePlaying2(boolean screenOnWhilePlaying) {
        if (this.screenOnWhilePlaying != screenOnWhilePlaying) {
            if (screenOnWhilePlaying && textureView == null) {
                AppLogger.warn(TAG_PLAYER, "setScreenOnWhilePlaying(true) is ineffective without a SurfaceHolder");
            }
            this.screenOnWhilePlaying = screenOnWhilePlaying;
        }
    }

    /**
     * Acquires or releases the wake lock only when one is present and its held state differs. It
     * then records keepScreenOn and pushes it to both the window flag and the texture view.
     */
    private void updateWakeLock(boolean keepScreenOn) {
        if (wakeLock != null) {
            if (keepScreenOn && !wakeLock.isHeld()) {
                wakeLock.acquire();
            } else if (!keepScreenOn && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }

        this.keepScreenOn = keepScreenOn;
        updateWindowFlags();
        updateKeepScreenOn();
    }

    /**
     * Posts to the UI thread; nothing happens when VideoUtils.asActivity yields null.
     */
    private void updateKeepScreenOn() {
        Activity activity = VideoUtils.asActivity(context);
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(this::applyKeepScreenOn);
    }

    /**
     * Both flags must hold: screenOnWhilePlaying false with keepScreenOn true gives
     * setKeepScreenOn(false).
     */
    private void applyKeepScreenOn() {
        if (textureView != null) {
            textureView.setKeepScreenOn(screenOnWhilePlaying && keepScreenOn);
        }
    }

    /**
     * The window flag follows keepScreenOn alone, so start sets it even when screenOnWhilePlaying
     * is false.
     */
    private void updateWindowFlags() {
        Activity activity = VideoUtils.asActivity(context);
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> applyWindowFlags(activity));
    }

    private void applyWindowFlags(Activity activity) {
        if (keepScreenOn) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        AppLogger.verbose(TAG_PLAYER, String.format("onSurfaceTextureAvailable w=%s, h=%s", width, height));
        // A texture kept from onSurfaceTextureDestroyed is put back into the new view, and the
        // player keeps the surface already made from it. Otherwise any stale surface is released,
        // and the new texture is wrapped and given to the player when one exists.
        if (surfaceTexture != null) {
            textureView.setSurfaceTexture(surfaceTexture);
        } else {
            releaseSurface();
            this.surfaceTexture = surface;

            this.surface = new Surface(surfaceTexture);
            if (player != null) {
                player.setSurface(this.surface);
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        AppLogger.verbose(TAG_PLAYER, String.format("onSurfaceTextureSizeChanged w=%s, h=%s", width, height));
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        AppLogger.verbose(TAG_PLAYER, "onSurfaceTextureDestroyed");
        // Returning false tells TextureView not to release the texture, so it is kept for reuse
        // when the view is attached again, for instance after full screen moves the container;
        // releaseSurface frees it.
        this.surfaceTexture = surface;
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * Needs both an audio manager and a controller. A muted controller abandons focus instead of
     * requesting it. O and later build an AudioFocusRequest, stored for abandonAudioFocus; older
     * releases use the stream-based calls with the same listener.
     */
    public void requestAudioFocus() {
        if (audioManager == null || controller == null) {
            return;
        }
        audioFocusListener = getAudioFocusListener();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setOnAudioFocusChangeListener(audioFocusListener)
                    .setAudioAttributes(audioAttributes)
                    .build();
            if (controller.isMuted()) {
                audioManager.abandonAudioFocusRequest(audioFocusRequest);
            } else {
                audioManager.requestAudioFocus(audioFocusRequest);
            }
        } else {
            if (controller.isMuted()) {
                audioManager.abandonAudioFocus(audioFocusListener);
            } else {
                audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN);
            }
        }
    }

    /**
     * Built once and reused, so the pre-O abandon removes the same listener that requested focus.
     * Only permanent or transient loss acts; other focus changes are ignored. pause runs
     * onPauseState, which already reports the pause, so the extra onPlayerPaused here fires only
     * if the state did not become paused.
     */
    private AudioManager.OnAudioFocusChangeListener getAudioFocusListener() {
        if (audioFocusListener == null) {
            audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    if (focusChange == AudioManager.AUDIOFOCUS_LOSS
                        || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                        if (isPlaying()) {
                            pause();
                            if (listener != null && playerState != IPlayerState.STATE_PAUSED) {
                                listener.onPlayerPaused();
                            }
                            if (controller != null) {
                                controller.onShown();
                            }
                        }
                    }
                }
            };
        }
        return audioFocusListener;
    }

    /**
     * On O and later only a request built by requestAudioFocus can be abandoned. Before O the
     * stored listener is passed, and it is null if focus was never requested.
     */
    public void abandonAudioFocus() {
        if (audioManager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (audioFocusRequest != null) {
                audioManager.abandonAudioFocusRequest(audioFocusRequest);
            }
        } else {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    /**
     * 11 is full screen and 10 is normal, as set by enterFullScreen and exitFullScreen.
     */
    public boolean isFullScreen() {
        return screenMode == 11;
    }

    /**
     * Parsed as (player non-null and playing) or STATE_PLAYING. With no player, STATE_PLAYING
     * alone still gives true. After render start the state changes, so the result then rests on
     * player.isPlaying.
     */
    public boolean isPlaying() {
        return player != null && player.isPlaying() || playerState == IPlayerState.STATE_PLAYING;
    }

    /**
     * The state is set and onPlayerStarted fires before player.start, so listeners see
     * STATE_PLAYING even if start throws; the exception is printed and swallowed. Controls are
     * then hidden through showPlayingControls.
     */
    public void start() {
        try {
            if (player == null) {
                return;
            }
            setPlayerState(IPlayerState.STATE_PLAYING);
            if (listener != null) {
                listener.onPlayerStarted();
            }
            updateWakeLock(true);
            requestAudioFocus();
            player.start();
            showPlayingControls();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The wake lock drops before pausing. onPauseState then abandons focus, sets STATE_PAUSED and
     * notifies. If player.pause throws, the state and listeners are left as they were.
     */
    public void pause() {
        try {
            if (player == null) {
                return;
            }
            updateWakeLock(false);
            player.pause();
            onPauseState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls controller.onSeekEnd; nothing happens without a controller.
     */
    public void showControls() {
        if (controller != null) {
            controller.onSeekEnd();
        }
    }

    /**
     * stop player and release it in a background thread
     */
    public void stopAndRelease() {
        // Only the player is released here. The surface, views and listeners stay, so
        // recreatePlayer can follow directly.
        AppLogger.info(TAG_PLAYER, String.format("stopAndReleasePlayer %s", ""));
        if (player == null) {
            return;
        }
        updateWakeLock(false);
        try {
            player.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // player is nulled before the background release, so no later call reaches the released
        // instance. The release runs on AsyncTask's thread pool, so the calling thread does not
        // wait for it.
        IMediaPlayer tmpPlayer = player;
        player = null;
        AsyncTask.THREAD_POOL_EXECUTOR.execute(()-> releasePlayer(tmpPlayer));
    }

    private static void releasePlayer(IMediaPlayer mediaPlayer) {
        mediaPlayer.release();
    }

    /**
     * After this call the container is detached and empty, the listener and prepared callback are
     * cleared, and the surface is freed. The controller field stays set.
     */
    public void releaseAll() {
        AppLogger.info(TAG_PLAYER, "releaseAll.");
        updateWakeLock(false);
        abandonAudioFocus();
        if (player != null) {
            stopAndRelease();
        }
        if (containerParent != null) {
            containerParent.removeView(containerView);
        }
        if (containerView != null) {
            containerView.removeAllViews();
        }
        listener = null;
        preparedCallback = null;
        releaseSurface();
    }

    /**
     * Builds the player before swapping the texture view. The old surface is released, and the new
     * view's onSurfaceTextureAvailable attaches a fresh surface to this player. This does not call
     * start; callers that want playback call start afterwards.
     */
    public void recreatePlayer(String url, VideoParams playParams) {
        AppLogger.info(TAG_PLAYER, String.format("recreatePlayer url=%s", url));
        player = createPlayer();
        containerView.removeView(textureView);
        releaseSurface();
        setupTextureView();
        prepare(url, playParams);
    }

    /**
     * release surface texture and surface
     */
    private void releaseSurface() {
        // Releasing the texture also clears it as a reuse target, so the next
        // onSurfaceTextureAvailable wraps a new texture.
        AppLogger.info(TAG_PLAYER, String.format("releaseSurface %s", ""));
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    /**
     * -1 means no player; 0 means the player threw.
     */
    public long getCurrentPosition() {
        if (player == null) {
            return -1;
        }
        long value = 0;
        try {
            value = player.getCurrentPosition();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Same convention as getCurrentPosition: -1 with no player, 0 when the call throws.
     */
    public long getDuration() {
        if (player == null) {
            return -1;
        }
        long value = 0;
        try {
            value = player.getDuration();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public int getBufferPercent() {
        return bufferPercent;
    }

    /**
     * seek to specific time position
     *
     * @param position offset time, in ms
     */
    public void seekTo(long position) {
        // Also turns keep-screen-on back on, even when seeking while paused. The log line reads
        // the duration first.
        try {
            AppLogger.info(TAG_PLAYER, String.format("seekToTime %s ms, total=%s ms", position, getDuration()));
            if (player != null) {
                player.seekTo(position);
                updateWakeLock(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * start playing if needed and seek to the given position
     *
     * @param position playing progress, in ms
     */
    public void playFrom(long position) {
        // start already requests audio focus; position 0 requests it again, before seeking.
        if (!isPlaying()) {
            start();
        }
        if (position == 0) {
            requestAudioFocus();
        }
        seekTo(position);
    }

    /**
     * Applies the same volume to left and right; ignored without a player.
     */
    public void setVolume(float volume) {
        if (player != null) {
            player.setVolume(volume, volume);
        }
    }

    /**
     * Ignored when the context does not resolve to an activity.
     */
    public void setRequestedOrientation(int requestedOrientation) {
        AppLogger.info(TAG_PLAYER, String.format("rotateActivity  requestedOrientation=%s", requestedOrientation));
        Activity activity = VideoUtils.asActivity(context);
        if (activity != null) {
            activity.setRequestedOrientation(requestedOrientation);
        }
    }

    /**
     * Returns at once when already full screen. Otherwise it detaches the container from
     * containerParent, clears any tagged containers from the content view and adds this container
     * full size, then sets mode 11 and adapts to the notch. containerParent must be non-null here.
     */
    public void enterFullScreen(boolean videoPortrait, int requestedOrientation) {
        AppLogger.info(TAG_PLAYER, String.format(
                "enterFullScreen portrait=%s, requestedOrientation=%s",
                videoPortrait, requestedOrientation));
        Activity activity = VideoUtils.asActivity(context);
        if (activity == null) {
            return;
        }
        if (screenMode == 11) {
            return;
        }
        VideoUtils.enterFullscreen(context);
        activity.setRequestedOrientation(requestedOrientation);
        containerParent.removeView(containerView);
        ViewGroup contentView = activity.findViewById(android.R.id.content);
        removeFullScreenViews(contentView);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.addView(containerView, params);
        screenMode = 11;
        adaptNotchScreen(true, videoPortrait);
    }

    /**
     * Mirror of enterFullScreen: returns unless in mode 11, forces portrait, and moves the
     * container back into containerParent. The controller must be set, because it is unlocked
     * here; the notch padding is then removed.
     */
    public void exitFullScreen() {
        AppLogger.info(TAG_PLAYER, String.format("exitFullScreen mCurrentMode=%s", screenMode));
        Activity activity = VideoUtils.asActivity(context);
        if (activity == null) {
            return;
        }
        if (screenMode != 11) {
            return;
        }
        VideoUtils.exitFullscreen(context);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ViewGroup contentView = VideoUtils.asActivity(context).findViewById(android.R.id.content);
        removeFullScreenViews(contentView);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        containerParent.addView(containerView, params);
        screenMode = 10;
        controller.setIsLocked(false);
        adaptNotchScreen(false, false);
    }

    /**
     * Removes every tagged container in the content view, this player's own included, so entering
     * never stacks two and exiting leaves none behind.
     */
    private void removeFullScreenViews(ViewGroup contentView) {
        ArrayList<View> containers = findPlayerContainers();
        for (View container : containers) {
            contentView.removeView(container);
        }
    }

    /**
     * Checks only direct children of android.R.id.content for the content description set in init;
     * returns an empty list when there is no activity.
     */
    private ArrayList<View> findPlayerContainers() {
        ArrayList<View> containers = new ArrayList<>();
        Activity activity = VideoUtils.asActivity(context);
        if (activity == null) {
            return containers;
        }
        ViewGroup contentView = activity.findViewById(android.R.id.content);
        int count = contentView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = contentView.getChildAt(i);
            if (child != null && TextUtils.equals("player_container_layout", child.getContentDescription())) {
                containers.add(child);
            }
        }
        return containers;
    }

    /**
     * callback when prepare
     */
    @Override
    public void onPrepared(IMediaPlayer mp) {
        onPreparedState();
    }

    /**
     * callback when buffering progress updates, percent is the buffered percent.
     */
    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        // Both ends trigger handling: 0 or below runs onBufferEmpty, and 99 or above runs
        // onBufferFull. A value such as 50 is only stored.
        AppLogger.verbose(TAG_PLAYER, "onBufferingUpdate " + percent);
        bufferPercent = percent;
        if (percent <= 0) {
            onBufferEmpty();
        } else if (percent >= 99) {
            onBufferFull();
        }
    }

    /**
     * callback when seek completed.
     */
    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        onSeekDone();
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
        AppLogger.info(TAG_PLAYER, String.format("onVideoSizeChanged w=%s , h=%s, sn=%s, sd=%s", width, height, sar_num, sar_den));
    }

    @Override
    public void onTimedText(IMediaPlayer mp, IjkTimedText text) {
        // Null text is ignored; other text is only logged.
        if (text == null) {
            return;
        }
        AppLogger.info(TAG_PLAYER, String.format("onTimedText %s , %s", text.getText(), text.getBounds()));
    }

    /**
     * callback when the player reports info
     */
    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        // Returns false, so the event is not marked as handled.
        handleInfo(what, extra);
        return false;
    }

    /**
     * callback when completetion
     */
    @Override
    public void onCompletion(IMediaPlayer mp) {
        onCompleteState();
    }

    /**
     * callback when error
     */
    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // Packs what and the boxed extra into a pooled Message for handleError. Returning true
        // marks the error as handled, which for the framework player keeps onCompletion from
        // firing.
        Message message = Message.obtain();
        message.what = what;
        message.obj = extra;
        handleError(message);
        return true;
    }

    /**
     * set callback of player
     */
    public void setListener(ExtendedPlayerListener listener) {
        this.listener = listener;
    }

    public void setPreparedCallback(SimpleCallback preparedCallback) {
        this.preparedCallback = preparedCallback;
    }

    /**
     * handle playException
     */
    private void handleError(Message message) {
        // The switch only picks a log line; the recovery path depends only on whether what is the
        // time-out code.
        switch (message.what) {
            case IMediaPlayer.MEDIA_ERROR_UNKNOWN:
                AppLogger.error(TAG_PLAYER, "onError MEDIA_ERROR_UNKNOWN");
                break;
            case IMediaPlayer.MEDIA_ERROR_SERVER_DIED:
                AppLogger.error(TAG_PLAYER, "onError MEDIA_ERROR_SERVER_DIED");
                break;
            case IMediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                AppLogger.error(TAG_PLAYER, "onError MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
                break;
            case IMediaPlayer.MEDIA_ERROR_IO:
                AppLogger.error(TAG_PLAYER, "onError MEDIA_ERROR_IO");
                break;
            case IMediaPlayer.MEDIA_ERROR_TIMED_OUT:
                AppLogger.error(TAG_PLAYER, "onError MEDIA_ERROR_TIMED_OUT");
                break;
            case IMediaPlayer.MEDIA_ERROR_MALFORMED:
                AppLogger.error(TAG_PLAYER, "onError MEDIA_ERROR_MALFORMED");
                break;
            case IMediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                AppLogger.error(TAG_PLAYER, "onError MEDIA_ERROR_UNSUPPORTED");
                break;
            default:
                break;
        }
        // Joins the two codes, for example what 1 and extra 5 give "1,5", the text passed to the
        // controller and the listener.
        String errorMessage = message.what + "," + message.obj;

        AppLogger.error(TAG_PLAYER, "onError : " + errorMessage);

        // The player is released before branching. A time-out rebuilds and prepares the same
        // currentUrl with no error state, no callbacks and no start, while other errors end in
        // STATE_ERROR.
        stopAndRelease();
        if (message.what == IMediaPlayer.MEDIA_ERROR_TIMED_OUT) {
            AppLogger.warn(TAG_PLAYER, String.format("onError retryTimedOut %s", currentUrl));
            recreatePlayer(currentUrl, playParams);
            return;
        }

        setPlayerState(IPlayerState.STATE_ERROR);

        if (controller != null) {
            controller.onErrorMessage(errorMessage);
        }
        if (listener != null) {
            listener.onPlayerError(errorMessage);
        }
        updateWakeLock(false);
    }

    /**
     * callback when seek completed.
     */
    private void onSeekDone() {
        // Only logs the position after a seek.
        AppLogger.info(TAG_PLAYER, "onSeekComplete currentPosition=" + getCurrentPosition());
    }

    private void onBufferEmpty() {
        AppLogger.verbose(TAG_PLAYER, "onBufferEmpty");
        if (controller != null) {
            // An empty buffer asks the controller to check the network.
            controller.checkNetwork();
        }
    }

    private void onBufferFull() {
        // Only logs.
        AppLogger.verbose(TAG_PLAYER, "onBufferFull");
    }

    /**
     * Shared by pause and the focus listener. It abandons focus first, then sets STATE_PAUSED
     * before the controller and listener are told.
     */
    private void onPauseState() {
        AppLogger.verbose(TAG_PLAYER, String.format("onPause cur=%s, duration=%s", getCurrentPosition(), getDuration()));
        abandonAudioFocus();
        setPlayerState(IPlayerState.STATE_PAUSED);

        if (controller != null) {
            controller.onSeekStart();
        }
        if (listener != null) {
            listener.onPlayerPaused();
        }
    }

    private void onCompleteState() {
        // Completion abandons focus, sets STATE_COMPLETED, calls controller.onBuffering and
        // listener.onComplete, then drops keep-screen-on.
        AppLogger.info(TAG_PLAYER, "onComplete currentPosition=" + getCurrentPosition());

        abandonAudioFocus();
        setPlayerState(IPlayerState.STATE_COMPLETED);
        if (controller != null) {
            controller.onBuffering();
        }
        if (listener != null) {
            listener.onComplete();
        }
        updateWakeLock(false);
    }

    private void handleInfo(int what, int extra) {
        // Every info event reaches onPlayerInfo first; only render start and buffering start or end
        // change the state.
        if (listener != null) {
            listener.onPlayerInfo(what, extra);
        }
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                AppLogger.info(TAG_PLAYER, "onInfo MEDIA_INFO_VIDEO_RENDERING_START");
                setPlayerState(IPlayerState.STATE_VIDEO_RENDER_START);
                if (listener != null) {
                    listener.onVideoRenderStart();
                }
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                AppLogger.info(TAG_PLAYER, "onInfo MEDIA_INFO_BUFFERING_START");
                setPlayerState(IPlayerState.STATE_BUFFERING_START);
                if (listener != null) {
                    listener.onBufferingStart();
                }
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                AppLogger.info(TAG_PLAYER, "onInfo MEDIA_INFO_BUFFERING_END");
                setPlayerState(IPlayerState.STATE_BUFFERING_END);
                if (listener != null) {
                    listener.onBufferingEnd();
                }
                break;
            case 10100:
                AppLogger.verbose(TAG_PLAYER, "onInfo MEDIA_INFO_MEDIA_ACCURATE_SEEK_COMPLETE");
                break;
            case IMediaPlayer.MEDIA_INFO_UNKNOWN:
                AppLogger.verbose(TAG_PLAYER, "onInfo MEDIA_INFO_UNKNOWN");
                break;
            case IMediaPlayer.MEDIA_INFO_STARTED_AS_NEXT:
                AppLogger.verbose(TAG_PLAYER, "onInfo MEDIA_INFO_STARTED_AS_NEXT");
                break;
            case IMediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                AppLogger.verbose(TAG_PLAYER, "onInfo MEDIA_INFO_VIDEO_TRACK_LAGGING");
                break;
            case IMediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                AppLogger.warn(TAG_PLAYER, "onInfo MEDIA_INFO_BAD_INTERLEAVING");
                break;
            case IMediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                AppLogger.warn(TAG_PLAYER, "onInfo MEDIA_INFO_NOT_SEEKABLE");
                break;
            case IMediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                AppLogger.verbose(TAG_PLAYER, "onInfo MEDIA_INFO_METADATA_UPDATE");
                break;
            case IMediaPlayer.MEDIA_INFO_TIMED_TEXT_ERROR:
                AppLogger.warn(TAG_PLAYER, "onInfo MEDIA_INFO_TIMED_TEXT_ERROR");
                break;
            case IMediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                AppLogger.verbose(TAG_PLAYER, "onInfo MEDIA_INFO_UNSUPPORTED_SUBTITLE");
                break;
            case IMediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                AppLogger.verbose(TAG_PLAYER, "onInfo MEDIA_INFO_SUBTITLE_TIMED_OUT");
                break;
            case IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                AppLogger.verbose(TAG_PLAYER, "onInfo MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + extra);
                break;
            case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                AppLogger.verbose(TAG_PLAYER, "onInfo MEDIA_INFO_AUDIO_RENDERING_START");
                break;
            case IMediaPlayer.MEDIA_INFO_AUDIO_DECODED_START:
                AppLogger.verbose(TAG_PLAYER, "onInfo MEDIA_INFO_AUDIO_DECODED_START");
                break;
            case IMediaPlayer.MEDIA_INFO_VIDEO_DECODED_START:
                AppLogger.verbose(TAG_PLAYER, "onInfo MEDIA_INFO_VIDEO_DECODED_START");
                break;
            case IMediaPlayer.MEDIA_INFO_OPEN_INPUT:
                AppLogger.verbose(TAG_PLAYER, "onInfo MEDIA_INFO_OPEN_INPUT");
                break;
            case IMediaPlayer.MEDIA_INFO_FIND_STREAM_INFO:
                AppLogger.verbose(TAG_PLAYER, "onInfo MEDIA_INFO_FIND_STREAM_INFO");
                break;
            case IMediaPlayer.MEDIA_INFO_COMPONENT_OPEN:
                AppLogger.verbose(TAG_PLAYER, "onInfo MEDIA_INFO_COMPONENT_OPEN");
                break;
            // Seek render start reaches onSeekRendered but leaves playerState unchanged.
            case IMediaPlayer.MEDIA_INFO_VIDEO_SEEK_RENDERING_START:
                AppLogger.verbose(TAG_PLAYER, "onInfo MEDIA_INFO_VIDEO_SEEK_RENDERING_START");
                if (listener != null) {
                    listener.onSeekRendered();
                }
                break;
            case IMediaPlayer.MEDIA_INFO_AUDIO_SEEK_RENDERING_START:
                AppLogger.verbose(TAG_PLAYER, "onInfo MEDIA_INFO_AUDIO_SEEK_RENDERING_START");
                break;
            case IMediaPlayer.MEDIA_INFO_NETWORK_BANDWIDTH:
                AppLogger.verbose(TAG_PLAYER, "onInfo MEDIA_INFO_NETWORK_BANDWIDTH: " + extra);
                break;
            default:
                AppLogger.verbose(TAG_PLAYER, String.format("onInfo what=%s, extra=%s", what, extra));
        }
    }

    /**
     * Returns early when the player was released before the callback arrived. Otherwise it
     * requests focus, sizes the view, sets STATE_PREPARED, and then notifies the controller,
     * listener and prepared callback in that order.
     */
    private void onPreparedState() {
        AppLogger.verbose(TAG_PLAYER, "onPrepared");
        if (player == null) {
            return;
        }
        requestAudioFocus();
        if (textureView != null) {
            // Resets to 0 before applying the stored type, so each prepare sets the ratio afresh;
            // the view then gets the video's own width and height.
            textureView.setRatioType(0);
            if (ratioType != 0) {
                textureView.setRatioType(ratioType);
            }
            // video original size
            textureView.setVideoSize(player.getVideoWidth(), player.getVideoHeight());
        }
        setPlayerState(IPlayerState.STATE_PREPARED);

        if (controller != null) {
            controller.onPrepared();
        }
        if (listener != null) {
            listener.onPlayerPrepared();
        }
        if (preparedCallback != null) {
            preparedCallback.onDone();
        }
    }

    /**
     * adapt notch screen
     *
     * @param isFullScreen 是否是全屏
     */
    private void adaptNotchScreen(boolean isFullScreen, boolean videoPortrait) {
        // With an activity context and the matching notch, entering saves the decor view's UI
        // visibility and sets the layout-fullscreen flag, and exiting restores it. An exit with no
        // earlier enter restores 0.
        if (context != null && context instanceof Activity) {
            if (DeviceInfoUtils.hasHuaweiNotch(IfengNewsApp.getInstance())) {
                if (isFullScreen) {
                    savedUiVisibility = ((Activity) context).getWindow().getDecorView().getSystemUiVisibility();
                    ((Activity) context).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                } else {
                    ((Activity) context).getWindow().getDecorView().setSystemUiVisibility(savedUiVisibility);
                }
            }
        }
        if (controller == null) {
            return;
        }
        // Padding changes need a controller and pass both notch checks. Their size is the status
        // bar height, and any exception is only logged.
        try {
            boolean has = DeviceInfoUtils.hasNotch(context);
            if (!has) {
                return;
            }
            if (!DeviceInfoUtils.hasHuaweiNotch(IfengNewsApp.getInstance())) {
                return;
            }
            int h = DeviceInfoUtils.getStatusBarResHeight(IfengNewsApp.getInstance());
            applyTopPadding(isFullScreen, videoPortrait, h);
            applyLockPadding(isFullScreen, h);
            applyBottomPadding(isFullScreen, h);

        } catch (Exception e) {
            AppLogger.error(TAG_PLAYER, String.format("adaptNotchScreen isFullScreen=%s, isPortrait=%s, error=%s",
                    isFullScreen, videoPortrait, e));
        }
    }

    /**
     * Full-screen landscape pads left by h; full-screen portrait pads top by h. For example, with
     * h 60 portrait gives (0, 60, 0, 0), and normal mode clears both.
     */
    public void applyTopPadding(boolean isFullScreen, boolean videoPortrait, int h) {
        int timePaddingTop;
        int paddingLeft;
        if (isFullScreen) {
            if (!videoPortrait) {
                paddingLeft = h;
                timePaddingTop = 0;
            } else {
                paddingLeft = 0;
                timePaddingTop = h;
            }
        } else {
            paddingLeft = 0;
            timePaddingTop = 0;
        }
        controller.getTopView().setPadding(paddingLeft, timePaddingTop, 0, 0);
    }

    /**
     * Full screen shifts the lock button right by h; otherwise the padding is 0. It is skipped
     * when the view has no lock.
     */
    public void applyLockPadding(boolean isFullScreen, int h) {
        int lockPaddingLeft = isFullScreen ? h : 0;
        View lock = controller.getNormalView().findViewById(R.id.lock);
        if (lock != null) {
            lock.setPadding(lockPaddingLeft, 0, 0, 0);
        }
    }

    /**
     * Same rule for the bottom layout: left padding h in full screen, 0 otherwise.
     */
    public void applyBottomPadding(boolean isFullScreen, int h) {
        int bottomLayoutPadding = isFullScreen ? h : 0;
        View bottomLayout = controller.getBottomView().findViewById(R.id.bottom_layout);
        if (bottomLayout != null) {
            bottomLayout.setPadding(bottomLayoutPadding, 0, 0, 0);
        }
    }

    /**
     * Calls controller.onHidden; start uses this after playback begins.
     */
    public void showPlayingControls() {
        if (controller != null) {
            controller.onHidden();
        }
    }

    /**
     * The only writer of playerState; every change is logged.
     */
    private void setPlayerState(IPlayerState state) {
        this.playerState = state;
        AppLogger.info(TAG_PLAYER, String.format("playerState=%s", playerState));
    }

    public IPlayerState getPlayerState() {
        return playerState;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    /**
     * Same steps as restartWithUrl without the log line; the last playParams are reused.
     */
    public void restartPlayback(String newUrl) {
        stopAndRelease();
        recreatePlayer(newUrl, playParams);
        start();
    }

    /**
     * Stops and drops keep-screen-on but keeps the player object, unlike stopAndRelease, so player
     * is not nulled.
     */
    public void stopPlayer() {
        if (player == null) {
            return;
        }
        updateWakeLock(false);
        try {
            player.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
