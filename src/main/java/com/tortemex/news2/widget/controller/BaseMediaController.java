/*
 * Provides the overlay that sits above a video player: a FrameLayout whose subclasses supply top,
 * bottom, loading, error and normal views, stacked above an optional gesture layer, thumbnail and
 * mini seek bar. Player events (onPrepared, onBuffering, onBufferingDone, onErrorMessage) switch
 * which single state view is visible. Taps toggle the top and bottom bars, and a delayed handler
 * message hides them again. A second handler message repeats every second while the player reports
 * playing and calls updateProgress. Mute is applied to the player as volume 0 or 1, and when
 * rotation is opened, sensor angles become screen orientations that drive full-screen entry and
 * exit through the player and the listener.
 */
package com.tortemex.news2.widget.controller;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.ad.AdPreBackBean;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.controller.advert.VideoBrandAdController;

import unnamed.AppConfig;
import unnamed.AppLogger;
import unnamed.CustomMediaPlayer;
import unnamed.GlideImageOptions;
import unnamed.ImageLoader;
import unnamed.ImageOptions;
import unnamed.NetworkUtil;
import unnamed.PrivacyDialogUtil;
import unnamed.ToastUtil;
import unnamed.VideoPreviewSettings;

public abstract class BaseMediaController extends FrameLayout {

    /**
     * Simple name of the concrete subclass, used as the log tag and as this view's content
     * description.
     */
    public final String tag = getClass().getSimpleName();
    /**
     * Timeout in milliseconds used by showControls, so the bars hide 3 seconds after a tap shows
     * them.
     */
    public final int defaultTimeout = 3000;
    public final int mediumTimeout = 4000;
    public final int longTimeout = 5000;

    protected CustomMediaPlayer player;
    protected PlayerGestureController gestureController;
    // 视频播放异步事件的监听器
    protected VideoControllerListener controllerListener;
    protected Context context;
    protected LayoutInflater inflater;
    // 底部的layout
    protected View bottomView;
    // 顶部的layout
    protected View topView;
    protected View loadingView;
    protected View errorView;
    protected View normalView;
    // 视频缩略图
    protected GalleryListRecyclingImageView thumbView;
    // 底部迷你进度条
    protected SeekBar miniSeekBar;
    public AudioManager audioManager;
    protected VideoInfo videoInfo;

    protected boolean initialized = false;
    /**
     * Read once by the constructor to decide whether rotation tracking is registered, and by the
     * orientation listener on each reading; setting it later through setOpenRotation does not
     * register anything.
     */
    protected boolean openRotation = false;
    /**
     * While true, showControlsFor keeps the top and bottom bars hidden and shows only the mini
     * seek bar, and a portrait request in switchFullscreen does not make the player leave full
     * screen.
     */
    protected boolean locked = false;

    /**
     * Follows the player's full-screen state: read from the player in onPrepared and flipped by
     * toggleFullScreen and switchFullscreen, then reported to the listener.
     */
    protected boolean fullScreen;
    protected boolean isVideoList;

    /**
     * Last music-stream volume seen by updateVolume; it starts at 0, so the first non-zero reading
     * counts as a change out of silence.
     */
    private int lastVolume;
    /**
     * Last screen orientation chosen from sensor readings, held as an ActivityInfo orientation
     * constant; -1 means none has been chosen yet.
     */
    public int orientation = -1;
    private int gravity = Gravity.CENTER;
    protected int hideDelay = 4000;

    protected boolean playing;
    /**
     * Set by onBuffering and cleared again when preparation or buffering completes.
     */
    protected boolean playbackStopped;
    /**
     * Starts from the saved preview setting and reaches the player only through applyMuteVolume.
     */
    protected boolean muted;

    /**
     * Taken from the video info; a portrait video skips the thumbnail load, ignores sensor
     * rotation and enters full screen in portrait.
     */
    public boolean portraitVideo;
    protected boolean showThumb;
    protected boolean showMiniSeekBar;
    /**
     * Whether the bars were last shown; the click listener reads it to choose between showing and
     * hiding.
     */
    protected boolean controlsShown;
    protected boolean alreadySwitchedMuteVolume;

    private VolumeReceiver volumeReceiver;
    private OrientationListener orientationListener;
    private RotationObserver rotationObserver;
    /**
     * Used as both placeholder and error image for the thumbnail; setVideoInfo switches it for the
     * short-image show type and setPlaceDefaultDrawable replaces it.
     */
    private int placeholderDrawable;

    // 1: 隐藏控制栏, 2: 播放中刷新进度
    @SuppressLint("HandlerLeak")
    protected Handler handler = new Handler() {
        // Message 1 runs a delayed hide. Message 2 forms a one-second loop: each run refreshes
        // progress and re-posts itself through resetHideTimer.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    hideControls();
                    break;
                case 2:
                    // Returning without re-posting ends the loop; onPrepared, seekTo or
                    // showControlsFor must call resetHideTimer again to restart it.
                    if (!isPlaying()) {
                        break;
                    }
                    updateProgress();
                    resetHideTimer();
            }
        }
    };

    public BaseMediaController(Context context, AttributeSet attrs, boolean showMiniSeekBar) {
        this(context, attrs, false, showMiniSeekBar);
    }

    public BaseMediaController(Context context, AttributeSet attrs, boolean showThumb, boolean showMiniSeekBar) {
        this(context, attrs, showThumb, showMiniSeekBar, false, Gravity.CENTER);
    }

    /**
     * The fields the init steps read (showThumb, showMiniSeekBar, gravity, openRotation) are
     * assigned before initLayout, so this order matters. initLayout calls the subclass's layout
     * factories while this constructor runs, which is before the subclass's own field initialisers
     * have run.
     */
    public BaseMediaController(Context context, AttributeSet attrs, boolean showThumb, boolean showMiniSeekBar, boolean openRotation, int gravity) {
        super(context, attrs);
        this.context = context;
        this.showThumb = showThumb;
        this.showMiniSeekBar = showMiniSeekBar;
        placeholderDrawable = R.drawable.list_normal_video_default_drawable;
        this.inflater = LayoutInflater.from(this.context);
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        // The saved mute preference is the starting state; subclasses may replace it after this
        // constructor returns.
        muted = VideoPreviewSettings.getInstance().isMuted();
        SharedPreferences preferences = context.getSharedPreferences("volume", Context.MODE_PRIVATE);
        alreadySwitchedMuteVolume = preferences.getBoolean("already_switched_mute_volume", false);
        this.openRotation = openRotation;
        this.gravity = gravity;
        initLayout();
        initClickListener();
        initRotation();
        setContentDescription(tag);
    }

    public BaseMediaController(Context context, AttributeSet attrs) {
        this(context, attrs, false);
    }

    /**
     * Children are added in this order, and a FrameLayout draws later children above earlier ones:
     * the gesture layer lowest, then thumbnail and mini seek bar, the top and bottom bars, and the
     * three state views on top.
     */
    protected void initLayout() {
        initGestureController();
        initThumbView();
        initMiniSeekBar();
        initTopLayout();
        initBottomLayout();
        initLoadingLayout();
        initErrorLayout();
        initNormalLayout();
    }

    private void initGestureController() {
        if (supportsGesture()) {
            gestureController = new PlayerGestureController(context);
            addView(gestureController);
        }
    }

    /**
     * Only VideoListController gets a gesture layer. The IfengTvLiveController test must come
     * before the VideoListController test, because IfengTvLiveController extends
     * VideoListController and would otherwise get true.
     */
    private boolean supportsGesture() {
        if (this instanceof IfengTvLiveController) {
            return false;
        }
        if (this instanceof VideoBrandAdController) {
            return false;
        }
        if (this instanceof VideoListController) {
            return true;
        }
        return false;
    }

    /**
     * With bottom gravity the thumbnail wraps its content and gets no placeholder; with any other
     * gravity it fills the controller and shows the default video drawable until the image loads.
     */
    private void initThumbView() {
        if (showThumb) {
            thumbView = (GalleryListRecyclingImageView) inflater.inflate(R.layout.controller_thumb_layout, null);
            int height = LayoutParams.MATCH_PARENT;
            if (gravity == Gravity.BOTTOM) {
                height = LayoutParams.WRAP_CONTENT;
            } else {
                thumbView.setPlaceholderResId(R.drawable.list_normal_video_default_drawable);
            }
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height, gravity);
            addView(thumbView, params);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initMiniSeekBar() {
        if (showMiniSeekBar) {
            miniSeekBar = (SeekBar) inflater.inflate(R.layout.controller_seek_bar_mini, null);
            // Consuming every touch makes the mini seek bar display-only, so the user cannot drag
            // it.
            miniSeekBar.setOnTouchListener((v, event) -> true);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            addView(miniSeekBar, params);
        }
    }

    /**
     * A factory may return null; that part is then not added, and the methods of this class
     * null-check the field before each use.
     */
    private void initTopLayout() {
        topView = getTopLayout();
        if (topView != null) {
            LayoutParams topParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP);
            addView(topView, topParams);
        }
    }

    private void initBottomLayout() {
        bottomView = getBottomLayout();
        if (bottomView != null) {
            LayoutParams bottomParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            addView(bottomView, bottomParams);
        }
    }

    private void initLoadingLayout() {
        loadingView = getLoadingLayout();
        if (loadingView != null) {
            LayoutParams loadingParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
            addView(loadingView, loadingParams);
        }
    }

    private void initErrorLayout() {
        errorView = getErrorLayout();
        if (errorView != null) {
            LayoutParams errorViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
            addView(errorView, errorViewParams);
        }
    }

    private void initNormalLayout() {
        normalView =getNormalLayout();
        if (normalView != null) {
            LayoutParams normalViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
            addView(normalView, normalViewParams);
        }
    }

    /**
     * Each tap flips the bars according to controlsShown: shown bars are hidden, hidden bars are
     * shown with the default timeout.
     */
    protected void initClickListener() {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controlsShown) {
                    hideControls();
                } else {
                    showControls();
                }
            }
        });
    }

    /**
     * Passes the player to the gesture layer when one exists and applies the current mute state,
     * so a newly attached player starts at volume 0 or 1 to match muted.
     */
    public void setPlayer(CustomMediaPlayer player) {
        this.player = player;
        if (this.gestureController != null) {
            this.gestureController.setPlayer(this.player);
        }
        applyMuteVolume();
    }

    public void setIsVideoList(boolean isVideoList) {
        this.isVideoList = isVideoList;
    }

    /**
     * With null info the previous portraitVideo value stays and no thumbnail is loaded. For a
     * non-portrait video with a thumbnail view, the image is loaded skipping the memory cache,
     * with placeholderDrawable shown while loading and on failure.
     */
    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
        if (videoInfo != null) {
            portraitVideo = videoInfo.isPortraitVideo();
            if (TextUtils.equals("cardvideoshortimg", videoInfo.getShowType())) {
                placeholderDrawable = R.drawable.small_video_default_img;
            }
        }

        if (!portraitVideo && thumbView != null && videoInfo != null) {
            GlideImageOptions options = new GlideImageOptions.Builder(context, videoInfo.getThumbnail())
                    .setPlaceholder(placeholderDrawable)
                    .setError(placeholderDrawable)
                    .setSkipMemoryCache(true)
                    .setDiskCacheStrategy(ImageOptions.DEFAULT_DISK_CACHE)
                    .setImageView(thumbView)
                    .build();
            ImageLoader.load(options);
        }
    }

    public boolean isControlsShown() {
        return controlsShown;
    }

    /**
     * 显示控制栏
     */
    public void showControls() {
        showControlsFor(defaultTimeout);
    }

    /**
     * controlsShown is set even when locked, so the next tap hides rather than shows. Example:
     * showControls passes 3000, so message 1 runs hideControls after 3 seconds; resetHideTimer
     * then restarts the one-second progress loop.
     */
    public void showControlsFor(int timeout) {
        controlsShown = true;

        if (locked) {
            if (topView != null) {
                topView.setVisibility(GONE);
            }
            if (bottomView != null) {
                bottomView.setVisibility(GONE);
            }
            if (miniSeekBar != null) {
                miniSeekBar.setVisibility(VISIBLE);
            }
        } else {
            if (topView != null) {
                topView.setVisibility(VISIBLE);
            }
            if (bottomView != null) {
                bottomView.setVisibility(VISIBLE);
            }
            if (miniSeekBar != null) {
                miniSeekBar.setVisibility(GONE);
            }
        }

        scheduleHide(timeout);
        resetHideTimer();
    }

    /**
     * A timeout of zero or less schedules nothing and leaves any pending hide in place; a positive
     * timeout replaces the pending hide. Once reset has dropped the handler this returns at once.
     */
    private void scheduleHide(int timeout) {
        if (handler == null) {
            return;
        }
        Message msg = handler.obtainMessage(1);
        if (timeout > 0) {
            cancelScheduledHide();
            handler.sendMessageDelayed(msg, timeout);
        }
    }

    private void cancelScheduledHide() {
        if (handler == null) {
            return;
        }
        handler.removeMessages(1);
    }

    /**
     * Shows only the top bar and schedules its hide, without touching the bottom bar or the
     * progress loop.
     */
    public void showTopWithTimeout(int timeout) {
        controlsShown = true;
        if (topView != null) {
            topView.setVisibility(VISIBLE);
        }
        scheduleHide(timeout);
    }

    /**
     * Leaves the mini seek bar visible in place of the bars, whereas hideControlsFully hides it as
     * well.
     */
    public void hideControls() {
        cancelScheduledHide();
        controlsShown = false;

        if (topView != null) {
            topView.setVisibility(GONE);
        }
        if (bottomView != null) {
            bottomView.setVisibility(GONE);
        }
        if (miniSeekBar != null) {
            miniSeekBar.setVisibility(VISIBLE);
        }
    }

    public void hideControlsFully() {
        cancelScheduledHide();
        controlsShown = false;

        if (topView != null) {
            topView.setVisibility(GONE);
        }
        if (bottomView != null) {
            bottomView.setVisibility(GONE);
        }
        if (miniSeekBar != null) {
            miniSeekBar.setVisibility(GONE);
        }
    }

    public void showLoading() {
        showExclusive(loadingView);
    }

    public void hideLoading() {
        hideView(loadingView);
    }

    public void hideThumb() {
        if (thumbView != null && thumbView.getVisibility() == View.VISIBLE) {
            thumbView.setVisibility(View.GONE);
        }
    }

    public void showNormal() {
        showExclusive(normalView);
    }

    public void showError() {
        showExclusive(errorView);
    }

    /**
     * All three state views are hidden first, so at most one is ever visible; passing null, as
     * when a factory returned no view, leaves all three hidden.
     */
    public void showExclusive(View viewToShow) {
        hideStateViews();
        if (viewToShow != null) {
            viewToShow.setVisibility(View.VISIBLE);
        }
    }

    public void hideView(View viewToHide) {
        if (viewToHide != null) {
            viewToHide.setVisibility(View.GONE);
        }
    }

    public void hideStateViews() {
        hideView(errorView);
        hideView(loadingView);
        hideView(normalView);
    }

    /** A guide video has played to its end: its controls and state views go away. */
    public void onGuideEnd() {
        hideControlsFully();
        hideStateViews();
    }

    public void setSwitchedMuteVolume() {
        AppConfig.switchedMuteVolume = true;
    }

    /**
     * Ignored until a player is set. Re-reads full-screen state from the player, re-applies mute,
     * switches to the normal view and starts the progress loop.
     */
    public void onPrepared() {
        if (player == null) {
            return;
        }
        playbackStopped = false;
        fullScreen = player.isFullScreen();

        applyMuteVolume();
        showNormal();
        resetHideTimer();
    }

    public void onPlayStarted() {
        onBufferingDone();
    }

    public void onPlayResumed() {
        onBufferingDone();
    }

    /** Playback was paused; subclasses update their play button. */
    public void onPlaybackPaused() {
    }

    /**
     * Despite the name, this drives the progress loop: any queued message 2 is dropped and one is
     * queued a second later, so repeated calls never leave more than one refresh pending.
     */
    public void resetHideTimer() {
        if (handler != null) {
            handler.removeMessages(2);
            handler.sendEmptyMessageDelayed(2, 1000);
        }
    }

    protected void updateProgress() {
    }

    /**
     * The normal view replaces the loading view only when loading is showing, so a visible error
     * view stays as it is.
     */
    protected void onBufferingDone() {
        playbackStopped = false;
        hideThumb();
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            showNormal();
        }
    }

    /**
     * Marks playback as stopped and clears the loading view and the thumbnail without showing
     * another state view.
     */
    public void onBuffering() {
        playbackStopped = true;
        hideLoading();
        hideThumb();
    }

    /**
     * Only a thumbnail that is GONE is made visible again; an INVISIBLE one is left alone.
     */
    public void showThumbAgain() {
        if (thumbView != null && thumbView.getVisibility() == View.GONE) {
            thumbView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only warns with a toast; nothing about playback changes.
     */
    public void checkNetwork() {
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil toast = new ToastUtil(context);
            toast.show(context.getString(R.string.network_not_connected));
        }
    }

    /**
     * The message text is not used; only the error view is shown.
     */
    public void onErrorMessage(String error) {
        showError();
    }

    protected void togglePlayPause() {
        if (isPlaying()) {
            play();
        } else {
            pause(false);
        }
    }

    public boolean isPlaying() {
        if (player != null) {
            return player.isPlaying();
        }
        return false;
    }

    public void pause(boolean fromClick) {
        if (player != null) {
            player.start();
        }
        resetHideTimer();

        if (this.controllerListener != null) {
            this.controllerListener.onPauseChanged(fromClick);
        }
        if (NetworkUtil.isMobileNetwork()) {
            if (!AppConfig.switchedMuteVolume) {
                setSwitchedMuteVolume();
            }
        }
    }

    public void play() {
        if (player != null) {
            player.pause();
        }
        if (controllerListener != null) {
            controllerListener.onPlay();
        }
    }

    /**
     * Shows the loading view before asking the player to play from the new position, then reports
     * the position to the listener and restarts the progress loop; progress is in whatever unit
     * the player's playFrom takes.
     */
    public void seekTo(long progress) {
        showLoading();
        if (player != null) {
            player.playFrom(progress);
        }
        if (controllerListener != null) {
            controllerListener.onSeek(progress);
        }
        resetHideTimer();
    }

    public void onSeekStart() {

    }

    public void onSeekEnd() {

    }

    public boolean isMuted() {
        return muted;
    }

    /**
     * The new state reaches the player at once, but the listener is not told here.
     */
    public void toggleMute() {
        muted = !muted;
        applyMuteVolume();
    }

    protected void stop() {
        if (player == null) {
            return;
        }
        player.requestAudioFocus();
    }

    /**
     * The player volume is only ever 1 or 0, independent of the system stream volume.
     */
    public void applyMuteVolume() {
        if (player == null) {
            return;
        }
        player.setVolume(muted ? 0f : 1f);
    }

    /**
     * Reads the music-stream volume, stores it through the preview settings and passes it to
     * updateVolume.
     */
    public void onVolumeChanged() {
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        VideoPreviewSettings.saveVolume(context, volume);
        updateVolume(volume);
    }

    // 音量在 0 与非 0 之间切换时通知静音状态
    protected void updateVolume(int volume) {
        // Notifies only on crossing zero. Example: lastVolume 0 and volume 5 notifies, 3 to 5 does
        // not, 5 to 0 notifies. The listener receives the current muted flag, which this method
        // does not change.
        if (lastVolume <= 0 && volume > 0 || lastVolume > 0 && volume <= 0) {
            if (controllerListener != null) {
                controllerListener.onMuteChanged(muted);
            }
        }
        lastVolume = volume;
    }

    /**
     * Called on each attach and paired with unregisterVolumeReceiver on detach; each call creates
     * a new receiver.
     */
    public void registerVolumeReceiver() {
        volumeReceiver = new VolumeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
        context.registerReceiver(volumeReceiver, intentFilter);
    }

    /**
     * Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
     * registered; here any exception is only printed.
     */
    public void unregisterVolumeReceiver() {
        try {
            context.unregisterReceiver(volumeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 30% of the music stream's maximum, rounded down by integer division: a maximum of 15 gives
     * 4, and without an audio manager the maximum is taken as 10, giving 3.
     */
    public int getDefaultVolume() {
        int maxVolume = 10;
        if (audioManager != null) {
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        return maxVolume * 3 / 10;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerVolumeReceiver();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterVolumeReceiver();
    }

    /**
     * Removes every child, clears the thumbnail image and drops the player, listener and handler;
     * afterwards scheduleHide, cancelScheduledHide and resetHideTimer return early on their null
     * checks.
     */
    public void reset() {
        AppLogger.info(tag, "reset");
        removeAllViews();
        if (thumbView != null) {
            ImageLoader.clearView(this.getContext(), thumbView);
            thumbView = null;
        }
        player = null;
        controllerListener = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public void setOnVideoControllerListener(VideoControllerListener listener) {
        this.controllerListener = listener;
    }

    protected abstract View getTopLayout();

    protected abstract View getBottomLayout();

    protected abstract View getLoadingLayout();

    protected abstract View getErrorLayout();

    protected abstract View getNormalLayout();

    public View getTopView() {
        return topView;
    }

    public View getNormalView() {
        return normalView;
    }

    public View getBottomView() {
        return bottomView;
    }

    public void setPlaceDefaultDrawable(int drawableId) {
        placeholderDrawable = drawableId;
    }

    public void onVideoInfoLoaded(VideoInfo videoInfo) {
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * A portrait video enters full screen in portrait orientation and any other in landscape;
     * leaving full screen is handed to the player. The listener is told the new state after either
     * change.
     */
    public void toggleFullScreen() {
        if (player == null) {
            return;
        }
        fullScreen = !fullScreen;
        if (fullScreen) {
            int or = portraitVideo ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            player.enterFullScreen(portraitVideo ? true : false, or);
        } else {
            player.exitFullScreen();
        }
        notifyFullScreenChanged();
    }

    /**
     * Landscape and reverse landscape mean full screen, portrait and reverse portrait mean not,
     * and any other value keeps the current state. Example: already full screen and asked for
     * reverse landscape, only the requested orientation changes; from not full screen, the player
     * enters full screen in that orientation. The lock only blocks exiting, and the listener is
     * told in every case.
     */
    public void switchFullscreen(int screenOrientation) {
        AppLogger.info(tag, String.format("switchFullscreen mIsFullScreen=%s, mPortraitVideo=%s， requestedOrientation=%s", fullScreen, portraitVideo, screenOrientation));
        if (player == null) {
            return;
        }
        boolean original = fullScreen;
        switch (screenOrientation) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                fullScreen = true;
                break;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                fullScreen = false;
                break;
        }
        if (fullScreen) {
            // 处于横屏状态
            if (original == fullScreen) {
                // 重新设置了旋转状态（正转反转）
                player.setRequestedOrientation(screenOrientation);
            } else {
                // 修改成横屏状态
                player.enterFullScreen(false, screenOrientation);
            }
        } else {
            // 处于竖屏状态
            if (!locked) {
                player.exitFullScreen();
            }
        }
        notifyFullScreenChanged();
    }

    private void notifyFullScreenChanged() {
        if (controllerListener != null) {
            controllerListener.onFullScreenChanged(fullScreen);
        }
    }

    /**
     * 初始化旋转监听
     */
    private void initRotation() {
        // Nothing is registered before the privacy agreement or when rotation is not opened, and
        // both are checked only here, during construction. The content observer re-evaluates the
        // orientation listener whenever the auto-rotate setting changes; releaseRotation undoes
        // both.
        if (!PrivacyDialogUtil.isPrivacyAgreed()) {
            return;
        }

        if (openRotation) {
            updateOrientationListener();
            rotationObserver = new RotationObserver(null);
            rotationObserver.register();
        }
    }

    /**
     * 设置是否去处理 Orientation和FullScreen
     */
    public void setOpenRotation(boolean openRotation) {
        this.openRotation = openRotation;
    }

    /**
     * Routes the system's volume-change broadcast into onVolumeChanged.
     */
    class VolumeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
                onVolumeChanged();
            }
        }
    }

    /**
     * 判断是否开启自动旋转
     */
    private boolean isAutoRotateEnabled() {
        // The system setting is 1 when auto-rotate is on; a missing setting or any other failure
        // counts as off.
        try {
            int state = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
            return state == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 设置是否锁定，默认是未锁定
     */
    public void setIsLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * The listener is created once and reused, and enabled only if the sensor can report
     * orientation; whenever the privacy agreement or auto-rotate is lacking it is disabled
     * instead.
     */
    private void updateOrientationListener() {
        if (PrivacyDialogUtil.isPrivacyAgreed() && isAutoRotateEnabled()) {
            try {
                if (orientationListener == null) {
                    orientationListener = new OrientationListener(context);
                }
                if (orientationListener.canDetectOrientation()) {
                    orientationListener.enable();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            disableOrientationListener();
        }
    }

    protected void disableOrientationListener() {
        try {
            if (orientationListener != null) {
                orientationListener.disable();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解绑Listener和Observer
     */
    public void releaseRotation() {
        disableOrientationListener();
        if (rotationObserver != null) {
            rotationObserver.unregister();
        }
    }

    /**
     * The -1 meaning "none chosen yet" is reported as 0; any chosen orientation is returned
     * unchanged.
     */
    public int getOrientation() {
        return orientation >= 0 ? orientation : 0;
    }

    class OrientationListener extends OrientationEventListener {
        public OrientationListener(Context context) {
            super(context);
        }

        /**
         * rotation is the sensor angle in degrees or ORIENTATION_UNKNOWN. The new orientation is
         * stored before the auto-rotate check, so with auto-rotate off the field still follows the
         * device while full screen is not switched.
         */
        @Override
        public void onOrientationChanged(int rotation) {
            AppLogger.verbose(tag,
                    String.format("FullScreen onOrientationChanged mOrientation=%s, mPortraitVideo=%s, mOpenRotation=%s, rotation=%s ", orientation, portraitVideo, openRotation, rotation));

            if (portraitVideo || !openRotation) {
                return;
            }

            if (rotation == ORIENTATION_UNKNOWN) {
                return;
            }

            final int newOrientation = computeOrientation(rotation);
            if (newOrientation == orientation) {
                return;
            }

            orientation = newOrientation;

            //系统方向未锁定
            if (isAutoRotateEnabled()) {
                switchFullscreen(BaseMediaController.this.orientation);
            }
        }
    }

    /**
     * Watches the auto-rotate setting. It is created with a null handler, so onChange is not
     * posted to any particular handler's thread.
     */
    class RotationObserver extends ContentObserver {
        public RotationObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            updateOrientationListener();
        }

        public void register() {
            context.getContentResolver().registerContentObserver(
                    Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION),
                    false,
                    this);
        }

        public void unregister() {
            context.getContentResolver().unregisterContentObserver(this);
        }
    }

    // 根据传感器角度和当前方向计算新的屏幕方向
    private int computeOrientation(int rotation) {
        int targetOrientation = orientation;
        if (rotation < 0) {
            return targetOrientation;
        }

        switch (targetOrientation) {
            case -1:
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                if (isLandscapeRight(rotation)) {
                    targetOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                }
                if (isLandscapeLeft(rotation)) {
                    targetOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                }
                break;
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                if (isUpright(rotation)) {
                    targetOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                }
                if (isLandscapeRight(rotation)) {
                    targetOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                }
                break;
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                if (isUpright(rotation)) {
                    targetOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                }
                if (isLandscapeLeft(rotation)) {
                    targetOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                }
                break;
        }
        return targetOrientation;
    }

    /**
     * Bands in whole degrees: upright is 0 to 9 or 351 to 359, landscape left 261 to 279,
     * landscape right 81 to 99.
     */
    private boolean isUpright(int rotation) {
        return rotation < 10 || rotation > 350;
    }

    private boolean isLandscapeLeft(int rotation) {
        return rotation > 260 && rotation < 280;
    }

    private boolean isLandscapeRight(int rotation) {
        return rotation > 80 && rotation < 100;
    }

    public void onShown() {
    }

    public void onHidden() {
    }

    public void onAdBack(AdPreBackBean pre) {
    }

    /** The taps on a list video's controls, handed to the helper that plays the list's videos. */
    public interface ControllerListener {

        /** clickArea: where the share was tapped. */
        void onShareClick(int clickArea);

        void onRetryClick();

        void onStartClick(boolean isPlaying);

        void onDoubleClick();

        /** The mobile-data toast shows; remind: it asks before playing. */
        void onFlowToastShow(boolean remind);

        void onFontScaleChanged(float fontScale);

        void onFullScreenClick(boolean isFullscreen);

        void onFullVideoClick(boolean isFromFullvideo);

        void onAdDetailClick(String clickUrl);

        void onLockClick(boolean lockState, boolean hasGesture);

        void onLayerHideOrShow(boolean showOrHide);

        void onSeekBarClick(long position);

        void onReplayClick();

        void onVideoAreaClick();

        void onSoundClick(boolean isMute);

        void onPauseClick();

        void onAdSkipClick(boolean skipAll);
    }

    /**
     * Callbacks this controller fires: onPauseChanged from pause, onPlay from play, onSeek from
     * seekTo, onMuteChanged from updateVolume and onFullScreenChanged after full-screen changes.
     * The default methods let an implementer override only the events it acts on.
     */
    public interface VideoControllerListener {

        void onOrientationRequested(boolean portrait, boolean landscape);

        void onProgressChanged2(int progress);

        void onVolumeChanged(float volume);

        void onMuteChanged(boolean muted);

        void onFullScreenChanged(boolean isFullscreen);

        void onPlay();

        void onNext();

        void onReplay();

        void onStop2();

        void onSeek(long progress);

        void onPauseChanged(boolean fromClick);

        void onLockChanged(boolean lock);

        void onRotationChanged(boolean rotation);

        void onVisibilityChanged(boolean visible);

        void onBufferingChanged(boolean buffering);

        void onErrorMessage(String errorMessage);

        default void onVideoInfoChanged(VideoInfo videoInfo) {
        }

        default void onShowControls() {
        }

        default void onHideControls() {
        }

        // Taps and events the controllers hand on; a screen overrides the ones it acts on.

        /** An ad's click url (ad controllers) or its landing page. */
        default void onAdClick(String url) {
        }

        /** The pre-roll ad ended; autoplay: the video starts by itself. */
        default void onAdEnd(boolean autoplay) {
        }

        default void onRetry() {
        }

        default void onErrorRetry() {
        }

        /** 0 shares to WeChat, 1 to WeChat moments, -1 opens the share panel. */
        default void onShare(int target) {
        }

        /** A speed chosen in the speed panel; -1 when the panel is opened. */
        default void onSpeedChanged(float speed) {
        }

        default void onSeekBarTouched(boolean touching, boolean fromUser) {
        }

        default void onSeekTo(long position) {
        }

        default void onMuteClick(boolean muted) {
        }

        default void onFullVideoClick(boolean fromUser) {
        }

        default void onFullVersionClick(boolean fromUser) {
        }

        default void onAudioPlay(VideoInfo videoInfo) {
        }

        default void onPreviewClick(View view) {
        }

        default void onLiveFloatEntranceClick() {
        }

        default void onBackToLive() {
        }

        default void onCardClick() {
        }

        default void onDoubleTapLike() {
        }

        /** The web ad controller asks for the video to start. */
        default void requestPlay() {
        }

        default void setMobileTipsShown(boolean shown) {
        }
    }
}
