package com.tortemex.news2.ivideo;

import android.os.Handler;
import android.os.Looper;

import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.widget.controller.BaseMediaController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import unnamed.CustomMediaPlayer;
import unnamed.VideoControllerFactory;
import unnamed.VideoMsgTimer;
import unnamed.VideoPlayerHost;
import unnamed.VideoStatisticManager;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The view that hosts the app's player: it creates a CustomMediaPlayer inside itself, plays a
 * playlist of VideoInfo one item after the other (pre-roll ads, the video, post-roll ads), hands
 * the player's events to the screen's state listener and fires the VideoMsgTimers by position.
 */
public class MediaPlayerFrameLayout extends android.widget.FrameLayout
        implements CustomMediaPlayer.ExtendedPlayerListener {

    private static final long PROGRESS_INTERVAL = 500;

    private CustomMediaPlayer player;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            checkMsgTimers();
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public MediaPlayerFrameLayout(android.content.Context context) {
        super(context);
    }

    public MediaPlayerFrameLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    private CustomMediaPlayer ensurePlayer() {
        if (player == null) {
            player = new CustomMediaPlayer(getContext(), this);
            player.setListener(this);
            player.setRatioType(ratioType);
            if (mediaController != null) {
                player.setMediaController(mediaController);
                mediaController.setOnVideoControllerListener(onControllerListener);
            }
        }
        return player;
    }

    /** Prepares and starts the playlist item at position. */
    private void playItem(int index) {
        if (playList == null || index < 0 || index >= playList.size()) {
            return;
        }
        position = index;
        complete = false;
        error = false;
        VideoInfo info = playList.get(index);
        statisticManager = new VideoStatisticManager(info);
        if (mediaController == null || controllerFromType
                && !android.text.TextUtils.equals(controllerType, info.getVideoType())) {
            // No controller handed in: the one made for the item's video type.
            BaseMediaController controller = VideoControllerFactory.createController(getContext(), info, false);
            if (controller != null) {
                setMediaController(controller, info.getVideoType(), false);
                controllerFromType = true;
            }
        }
        if (mediaController != null) {
            mediaController.setVideoInfo(info);
        }
        if (onControllerListener != null) {
            onControllerListener.onVideoInfoChanged(info);
        }
        playUrl(info.getUrl());
    }

    public void cancelAd() {
        if (hasNext() && getPlayingVideoInfo() != originVideoInfo) {
            playNext();
        }
    }

    public void clear() {
        release();
        playList = null;
        position = 0;
        msgTimers.clear();
    }

    public void clearPlayerState() {
        complete = false;
        error = false;
    }

    /** The ended video's pending position checks and its error go; it stays marked complete. */
    public void clearState() {
        error = false;
        msgTimers.clear();
        handler.removeCallbacks(progressTask);
    }

    public void detach() {
        release();
    }

    public void exitFullScreen() {
        if (player != null) {
            player.exitFullScreen();
        }
    }

    public void exitTinyWindow() {
        tinyWindow = false;
    }

    public void finishGuide() {
        hideControls();
    }

    public long getCurrentPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    private BaseMediaController mediaController;

    public BaseMediaController getMediaController() {
        return mediaController;
    }

    public Object getMediaPlayerState() {
        return player != null ? player.getPlayerState() : IPlayerState.STATE_DEFAULT;
    }

    public CustomMediaPlayer.PlayerListener getOnStateChangedListener() {
        return onStateChangedListener;
    }

    public VideoInfo getOriginVideoInfo() {
        return originVideoInfo;
    }

    public VideoInfo getPlayingVideoInfo() {
        if (playList == null || position < 0 || position >= playList.size()) {
            return null;
        }
        return playList.get(position);
    }

    public int getPosition() {
        return position;
    }

    public float getSpeed() {
        return player != null ? player.getSpeed() : speed;
    }

    private VideoStatisticManager statisticManager;

    public VideoStatisticManager getVideoStatisticManager() {
        return statisticManager;
    }

    public void halt() {
        pause();
    }

    public boolean hasNext() {
        return playList != null && position + 1 < playList.size();
    }

    public boolean hasNextMedia() {
        return hasNext();
    }

    public boolean hasNextVideo() {
        return hasNext();
    }

    public void hideAdLayer() {
        hideControls();
    }

    public void hideController() {
        hideControls();
    }

    public void hideControls() {
        if (mediaController != null) {
            mediaController.hideControls();
        }
    }

    public void hideOverlay() {
        hideControls();
    }

    public boolean isActive() {
        return pageActive;
    }

    public boolean isAdShowing() {
        VideoInfo info = getPlayingVideoInfo();
        return info != null && info != originVideoInfo;
    }

    public boolean isFullScreen() {
        return player != null && player.isFullScreen();
    }

    public boolean isLandscape() {
        return getResources().getConfiguration().orientation
                == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
    }

    public boolean isPaused() {
        return getMediaPlayerState() == IPlayerState.STATE_PAUSED;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public boolean isReleased() {
        return player == null;
    }

    private boolean tinyWindow;

    public boolean isTinyWindow() {
        return tinyWindow;
    }

    private boolean complete;

    /** The playing item has played to its end and the playlist goes on. */
    public boolean isEnded() {
        return complete && hasNext();
    }

    private boolean error;

    public boolean isError() {
        return error;
    }

    public void clearError() {
        error = false;
    }

    public void onActivityDestroy() {
        release();
    }

    public void onActivityPause() {
        pause();
    }

    public void onActivityResume() {
        resume();
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public void pausePlayback() {
        pause();
    }

    public void pauseIfPlaying() {
        if (isPlaying()) {
            pause();
        }
    }

    /** Holds the video (pauses it) while its page is not active, as when it got prepared after the page went away. */
    public void pausePlay() {
        if (!pageActive) {
            pause();
        }
    }

    /** Starts a paused or prepared video, else plays the playlist from its current item unless it plays already. */
    public void play() {
        if (player != null && (isPaused() || getMediaPlayerState() == IPlayerState.STATE_PREPARED)) {
            resume();
        } else if (!isPlaying()) {
            playItem(position);
        }
    }

    public void play(java.util.LinkedList playList) {
        setPlayList(playList);
    }

    public void playUrl(String url) {
        CustomMediaPlayer mediaPlayer = ensurePlayer();
        if (speed > 0) {
            mediaPlayer.setSpeed(speed);
        }
        mediaPlayer.restartWithUrl(url);
        startProgressTimer();
    }

    public void playNext() {
        if (hasNext()) {
            playItem(position + 1);
        }
    }

    public void playNextMedia() {
        playNext();
    }

    public void playNextVideo() {
        playNext();
    }

    public void prepare() {
        ensurePlayer();
    }

    public void prepareNext() {
        position++;
    }

    public void preparePlayerView() {
        ensurePlayer();
    }

    /** Releases the player; the playlist and position stay, so play() or playNext() go on. The row's cover comes back. */
    public void release() {
        handler.removeCallbacks(progressTask);
        if (player != null) {
            player.releaseAll();
            player = null;
            if (renderHost != null) {
                renderHost.resumeVideo();
            }
        }
    }

    public void releaseVideo() {
        release();
    }

    public void reset() {
        release();
        clearPlayerState();
    }

    /** The position checks stop until the video plays again; the player and its video stay. */
    public void resetPlayer() {
        handler.removeCallbacks(progressTask);
    }

    public void resetState() {
        clearPlayerState();
    }

    public void resume() {
        if (player != null) {
            player.start();
            startProgressTimer();
        }
    }

    /** Plays the current item again from its start. */
    public void retry() {
        playItem(position);
    }

    /** Back to the start: the player is released and the state cleared, ready for a new playlist. */
    public void restart() {
        reset();
    }

    public void refreshState() {
        if (mediaController != null && player != null) {
            mediaController.onPrepared();
        }
    }

    public void seekTo(long position) {
        if (player != null) {
            player.seekTo(position);
        }
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    /** The ended item is done with: the playlist goes on with its next item. */
    public void finishPlayback() {
        playNext();
    }

    private boolean isVideoList;

    public void setIsVideoList(boolean isVideoList) {
        this.isVideoList = isVideoList;
        if (mediaController != null) {
            mediaController.setIsVideoList(isVideoList);
        }
    }

    /** The video type the controller was set for; controllerFromType: made by playItem from that type. */
    private String controllerType;
    private boolean controllerFromType;

    public void setMediaController(Object controller, String type, boolean arg2) {
        controllerType = type;
        controllerFromType = false;
        if (controller instanceof BaseMediaController) {
            mediaController = (BaseMediaController) controller;
            mediaController.setIsVideoList(isVideoList);
            mediaController.setOnVideoControllerListener(onControllerListener);
            if (player != null) {
                player.setMediaController(mediaController);
            }
        }
    }

    public void setMediaList(java.util.LinkedList playList) {
        setPlayList(playList);
    }

    /** The row that shows this player (a VideoPlayerHost): its cover goes while the video shows and comes back after. */
    private VideoPlayerHost renderHost;

    public void setMediaPlayerRenderHandlerCallback(Object host) {
        this.renderHost = host instanceof VideoPlayerHost ? (VideoPlayerHost) host : null;
    }

    private BaseMediaController.VideoControllerListener onControllerListener;

    public void setOnControllerListener(BaseMediaController.VideoControllerListener onControllerListener) {
        this.onControllerListener = onControllerListener;
        if (mediaController != null) {
            mediaController.setOnVideoControllerListener(onControllerListener);
        }
    }

    private CustomMediaPlayer.PlayerListener onStateChangedListener;

    public void setOnStateChangedListener(CustomMediaPlayer.PlayerListener onStateChangedListener) {
        this.onStateChangedListener = onStateChangedListener;
    }

    private VideoInfo originVideoInfo;

    public Object setOriginVideoInfo(VideoInfo originVideoInfo) {
        this.originVideoInfo = originVideoInfo; return null;
    }

    /** Whether the page that shows the player is active (resumed); set by the page's player helper. */
    private boolean pageActive = true;

    public void setPageInActive(boolean active) {
        this.pageActive = active;
    }

    private List<VideoInfo> playList;

    /** Takes the list and plays it from its first item. */
    public void setPlayList(List<VideoInfo> playList) {
        this.playList = playList;
        this.position = 0;
        this.complete = false;
        playItem(0);
    }

    public void setPlaylist(List<VideoInfo> playList) {
        setPlayList(playList);
    }

    /** Loads url into the player again; it is prepared but does not start until play(). */
    public void setVideoUrl(String url) {
        CustomMediaPlayer mediaPlayer = ensurePlayer();
        mediaPlayer.stopAndRelease();
        mediaPlayer.recreatePlayer(url, null);
    }

    private int position;

    public Object setPosition(int position) {
        this.position = position; return null;
    }

    private int ratioType;

    public Object setRatioType(int ratioType) {
        this.ratioType = ratioType;
        if (player != null) {
            player.setRatioType(ratioType);
        }
        return null;
    }

    private float speed;

    public void setSpeed(float speed) {
        this.speed = speed;
        if (player != null) {
            player.setSpeed(speed);
        }
    }

    public void setVideoList(java.util.LinkedList playList) {
        setPlayList(playList);
    }

    public void show() {
        if (mediaController != null) {
            mediaController.showControls();
        }
    }

    public void showBuffering() {
        if (mediaController != null) {
            mediaController.showLoading();
        }
    }

    public void showCompletion() {
        if (mediaController != null) {
            mediaController.onBuffering();
        }
    }

    public void showControllerBar() {
        show();
    }

    public void skipAd() {
        cancelAd();
    }

    public void start() {
        play();
    }

    public void startPlay() {
        play();
    }

    public void stop() {
        handler.removeCallbacks(progressTask);
        if (player != null) {
            player.stopPlayer();
        }
    }

    public void suspend() {
        pause();
    }

    public void updateCompletedState() {
        showCompletion();
    }

    public void updatePausedState() {
        if (mediaController != null) {
            mediaController.onPlaybackPaused();
        }
    }

    private final List<VideoMsgTimer> msgTimers = new ArrayList<>();

    public void addMsgTimer(VideoMsgTimer timer) {
        msgTimers.add(timer);
    }

    public void startProgressTimer() {
        handler.removeCallbacks(progressTask);
        handler.postDelayed(progressTask, PROGRESS_INTERVAL);
    }

    /** Fires, once each, the timers whose time or share of the duration has been reached. */
    private void checkMsgTimers() {
        long current = getCurrentPosition();
        long duration = getDuration();
        if (current <= 0) {
            return;
        }
        for (Iterator<VideoMsgTimer> it = msgTimers.iterator(); it.hasNext(); ) {
            VideoMsgTimer timer = it.next();
            boolean due = timer.getTimeMillis() > 0
                    ? current >= timer.getTimeMillis()
                    : duration > 0 && current >= duration * timer.getProgress();
            if (due) {
                it.remove();
                if (timer.getCallback() != null) {
                    timer.getCallback().onVideoMsgCallback();
                }
            }
        }
    }

    private void onStateChanged() {
        if (statisticManager != null && player != null) {
            statisticManager.onPlayerStateChanged(player.getPlayerState());
        }
    }

    @Override
    public void onPlayerPrepared() {
        onStateChanged();
        if (renderHost != null) {
            renderHost.onPlayerIdle();
        }
        if (onStateChangedListener != null) {
            onStateChangedListener.onPlayerPrepared();
        }
    }

    @Override
    public void onPlayerPaused() {
        onStateChanged();
        if (onStateChangedListener != null) {
            onStateChangedListener.onPlayerPaused();
        }
    }

    @Override
    public void onPlayerStarted() {
        if (onStateChangedListener != null) {
            onStateChangedListener.onPlayerStarted();
        }
    }

    @Override
    public void onComplete() {
        complete = true;
        msgTimers.clear();
        onStateChanged();
        if (onStateChangedListener != null) {
            onStateChangedListener.onComplete();
        }
    }

    @Override
    public void onPlayerError(String errorMsg) {
        error = true;
        onStateChanged();
        if (onStateChangedListener != null) {
            onStateChangedListener.onPlayerError(errorMsg);
        }
    }

    /** While the player buffers its controller shows the loading view, and the playing view once it goes on. */
    @Override
    public void onPlayerInfo(int what, int extra) {
        if (mediaController == null) {
            return;
        }
        if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
            mediaController.showLoading();
        } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
            mediaController.onPlayResumed();
        }
    }

    @Override
    public void onBufferingStart() {
        onStateChanged();
    }

    @Override
    public void onBufferingEnd() {
        onStateChanged();
    }

    /** The video's first frame shows: the row's cover goes, so the player and its controls are seen and tapped. */
    @Override
    public void onVideoRenderStart() {
        onStateChanged();
        if (renderHost != null) {
            renderHost.pauseVideo();
        }
    }

    /** The first frame at the sought position is drawn: the loading view the seek showed gives way to the playing one. */
    @Override
    public void onSeekRendered() {
        if (mediaController != null) {
            mediaController.onPlayResumed();
        }
    }
}
