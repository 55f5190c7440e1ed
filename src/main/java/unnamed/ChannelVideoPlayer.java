/*
 * Drives inline playback of videos inside a channel feed list, keeping one active host (an item
 * holder plus its player layout) at a time. Starting an item first stops and releases the previous
 * one, then prepares the new layout, records a history entry, and queues a PlayItemTask on the
 * serial executor; that task hands the media list back to the layout on the UI thread. The entry
 * points set playAction and autoPlay, and startPlayingItem turns them into the actionType and
 * pageType strings used by every later statistics report. Player and controller callbacks report
 * progress and completion, advance to the next media or ask the list callback for the next holder,
 * and open sharing or detail pages. A lifecycle observer registered in the constructor restores,
 * pauses and releases playback with the page, and drops the callback on destroy.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.advertise.AdClickPositionRecorder;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.SubscribeBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.holder.BaseChannelVideoViewHolder;
import com.tortemex.news2.ivideo.IPlayerState;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.share.BaseShareUtil;
import com.tortemex.news2.share.WeiboContentType;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.view.AdRecordRelativeLayout;
import com.tortemex.news2.widget.controller.BaseMediaController;
import com.tortemex.news2.widget.controller.VideoListController;
import com.tortemex.news2.widget.controller.advert.VideoAnimAdController;
import com.calrebex.news.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * One object serves as the list listener, the player listener and the controller listener. All
 * three share the fields below, so a callback from any source can change the state that another
 * one reads.
 */
public class ChannelVideoPlayer implements VideoListListener, CustomMediaPlayer.PlayerListener, BaseMediaController.VideoControllerListener {
    private Context context;
    public final String tag = getClass().getSimpleName();
    /**
     * Holds a RecyclerView scroll-state constant that marks how playback was triggered: DRAGGING
     * for an explicit play call and SETTLING for an automatic advance. startPlayingItem reads it,
     * turns it into statistics strings, and sets it back to IDLE.
     */
    private int playAction = RecyclerView.SCROLL_STATE_IDLE;
    /**
     * Copied onto the video info through setAutoPlayForLastDoc each time an item starts. It is
     * cleared by explicit play, retry and the onNext handler.
     */
    private boolean autoPlay = false;
    /**
     * actionType and pageType are set in startPlayingItem and sent by reportPageStatistic and
     * reportStatistics. onNext also clears actionType.
     */
    private String actionType = "";
    private String pageType = "";
    /**
     * A snapshot taken on page pause through refreshPlayingState, or set by setPlaying.
     * restorePlayback and getCurrentPosition2 read this field instead of asking the layout.
     */
    private boolean isPlaying = false;
    /**
     * When true, playVideoByType plays any video type. It is set by explicit play, stopPlayback
     * and refreshVideoListState, and cleared by releaseMediaPlayer and onPlay.
     */
    private boolean started = false;
    private Lifecycle lifecycle;
    private Channel channel;
    /**
     * The video most recently started or prepared. It is replaced by the layout's playing video on
     * prepare and on error, and nearly every report and share method reads it.
     */
    private VideoInfo currentVideo;
    private VideoListController2 callback;
    /**
     * Only the newest task is kept. Each replacement first cancels the old one so that it cannot
     * apply a stale media list.
     */
    private PlayItemTask playTask;
    /**
     * Set in startPlayingItem and nulled when stopPlayingItem releases the layout. Every media
     * helper goes through getVideoLayout, which returns null in that state, so those helpers then
     * do nothing.
     */
    private VideoPlayerHost currentHolder;

    /**
     * The observer is registered before the auto-play check. At construction currentVideo is null,
     * so shouldAutoPlay is asked with a null video type.
     */
    public ChannelVideoPlayer(Context context, Channel channel, Lifecycle lifecycle) {
        this.context = context;
        this.channel = channel;
        this.lifecycle = lifecycle;
        registerLifecycleObserver();
        refreshVideoListState();
    }

    /**
     * With a null lifecycle no observer is added, so page pause, resume and destroy never reach
     * this player and the callback is never cleared here.
     */
    private void registerLifecycleObserver() {
        if (lifecycle != null) {
            LifecycleEventObserver lifecycleEventObserver = new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    switch (event) {
                        case ON_RESUME:
                            // The layout's page flag is passed true on resume and false on pause,
                            // before the matching handler runs, so the layout already has the new
                            // value when restorePlayback or the pause steps use it.
                            setPageInActive(true);
                            handleActivityResume();
                            break;
                        case ON_PAUSE:
                            setPageInActive(false);
                            handleActivityPause();
                            break;
                        case ON_STOP:
                            handleActivityStop();
                            break;
                        case ON_DESTROY:
                            handleActivityDestroy();
                            // The observer removes itself on destroy, so the lifecycle stops
                            // holding this player after the release.
                            lifecycle.removeObserver(this);
                            break;
                    }
                }
            };
            lifecycle.addObserver(lifecycleEventObserver);
        }
    }

    public void setCallback(VideoListController2 callback) {
        this.callback = callback;
    }

    /**
     * Returns null when no host is active, so callers must check it before reaching itemView.
     */
    public BaseChannelVideoViewHolder getVideoHolder() {
        return currentHolder != null ? currentHolder.getVideoHolder() : null;
    }

    private MediaPlayerFrameLayout getVideoLayout() {
        return currentHolder != null ? currentHolder.getPlayerLayout() : null;
    }

    /**
     * Holders without a render handler cannot host a player and are ignored.
     */
    public void playVideo(BaseChannelVideoViewHolder holder, VideoInfo videoInfo) {
        if (holder == null || holder.getRenderHandler() == null) {
            return;
        }
        playVideoInHolder(holder.getRenderHandler(), videoInfo);
    }

    /**
     * Entry point for an explicit play. currentVideo is replaced before startPlayingItem runs, so
     * the stop step inside it reads the new video when deciding whether to report.
     */
    public void playVideoInHolder(VideoPlayerHost host, VideoInfo videoInfo) {
        LogUtil.verbose(tag, "play");
        if (host == null || host.getVideoHolder() == null) {
            return;
        }
        currentVideo = videoInfo;
        View itemView = host.getVideoHolder().itemView;
        if (callback != null && itemView != null) {
            // Passes the item's bottom and its top minus half its height. For example, top 300 and
            // height 400 give 300 - 200 = 100.
            callback.onRangeChanged(itemView.getBottom(), (itemView.getTop() - itemView.getHeight() / 2));
        }
        started = true;
        // DRAGGING makes startPlayingItem clear actionType and pageType, which marks this start as
        // user-initiated rather than automatic.
        playAction = RecyclerView.SCROLL_STATE_DRAGGING;
        autoPlay = false;
        startPlayingItem(host);
    }

    /**
     * releaseMediaPlayer clears started, and then it is set back to true, so later playVideoByType
     * calls still play any video type.
     */
    public void stopPlayback() {
        LogUtil.verbose(tag, "stop");
        releaseMediaPlayer();
        started = true;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Can only set started to true and never clears it. The check uses the current video's type,
     * or null when nothing has played yet.
     */
    public void refreshVideoListState() {
        String videoType = currentVideo != null ? currentVideo.getVideoType() : null;
        if (VideoUtils.shouldAutoPlay(context, channel, videoType)) {
            started = true;
        }
    }

    public void setPlaying(Boolean playing) {
        isPlaying = playing;
    }

    /**
     * Shared by the auto-advance and typed-play paths. Holders without a render handler are
     * skipped.
     */
    private void playHolderItem(BaseChannelVideoViewHolder videoHolder) {
        if (videoHolder == null || videoHolder.getRenderHandler() == null) {
            return;
        }
        startPlayingItem(videoHolder.getRenderHandler());
    }

    /**
     * Does nothing unless the host has a layout with origin video info. In that case the previous
     * item keeps playing and currentHolder is unchanged.
     */
    private void startPlayingItem(VideoPlayerHost renderHolder) {
        LogUtil.verbose(tag, "playVideoItem");
        if (renderHolder == null || renderHolder.getPlayerLayout() == null || renderHolder.getPlayerLayout().getOriginVideoInfo() == null) {
            LogUtil.verbose(tag, "playVideoItem end");
            return;
        }
        // The old item is stopped first so that its statistics are reported and its layout
        // released while currentHolder still points at it. Replacing currentHolder first would
        // release the wrong layout.
        stopPlayingItem();

        currentHolder = renderHolder;
        MediaPlayerFrameLayout playerLayout = renderHolder.getPlayerLayout();
        // The mapping is: DRAGGING gives empty action and page types, SETTLING gives "auto" and
        // "order", and IDLE gives "auto" with an empty page type; the first two also reset
        // playAction to IDLE. For example, after onHolderChanged the item reports "auto"/"order",
        // and a later start with no new trigger reports "auto"/"".
        if (playAction == RecyclerView.SCROLL_STATE_DRAGGING) {
            actionType = "";
            pageType = "";
            playAction = RecyclerView.SCROLL_STATE_IDLE;
        } else if (playAction == RecyclerView.SCROLL_STATE_SETTLING) {
            actionType = "auto";
            pageType = "order";
            playAction = RecyclerView.SCROLL_STATE_IDLE;
        } else if (playAction == RecyclerView.SCROLL_STATE_IDLE) { // 初始化
            actionType = "auto";
            pageType = "";
        }

        LogUtil.verbose(tag, "playAction = " + playAction + ",aType = " + actionType + ",pType = " + pageType + "==" + autoPlay);

        // The list mode is set and the player view prepared before the origin info is read again
        // and the task queued.
        playerLayout.setIsVideoList(VideoUtils.isHomeVideoChannel(context, channel));
        playerLayout.preparePlayerView();
        VideoInfo videoInfo = playerLayout.getOriginVideoInfo();
        if (videoInfo != null) {
            // The autoPlay flag is stored on the info before the history record is written.
            videoInfo.setAutoPlayForLastDoc(autoPlay);
            sendVideoStatistic(videoInfo);
            // Cancelling the old task before queuing the new one means only the newest list
            // reaches the layout. The serial executor runs the tasks one after another off the UI
            // thread.
            if (playTask != null) {
                playTask.setCancelled(true);
            }
            playTask = new PlayItemTask(playerLayout.getOriginVideoInfo());
            AsyncTask.SERIAL_EXECUTOR.execute(playTask);
        }
    }

    /**
     * Reports statistics only for a current video that is not marked complete. The layout release
     * and holder clearing happen only when a layout exists; otherwise currentHolder stays as it
     * is.
     */
    private void stopPlayingItem() {
        LogUtil.verbose(tag, "stopPlayingItem");
        if (currentVideo != null && !currentVideo.isComplete()) {
            reportStatistics();
        }
        resetMediaPlayer();
        if (getVideoLayout() != null) {
            if (playTask != null) {
                playTask.setCancelled(true);
            }
            getVideoLayout().release();
            currentHolder = null;
        }
    }

    /**
     * Despite the name, this writes a reading-history row on a worker thread. The three ad video
     * types and the "short" business type are skipped, and the user id is read only when logged
     * in, otherwise null is stored.
     */
    private void sendVideoStatistic(VideoInfo videoInfo) {
        if ("video_web_ad_body".equals(videoInfo.getVideoType())
                || "video_new_ad_body".equals(videoInfo.getVideoType())
                || "video_ad_body".equals(videoInfo.getVideoType())) {
            return;
        }
        if ("short".equals(videoInfo.getBusinessDataType())) {
            return;
        }

        WorkThreadHelper.INSTANCE.doInWorkThread((data, cacheState) -> {
            String userName = null;
            if (UserAccountPrefs.getInstance().isLoggedIn()) {
                userName = UserAccountPrefs.getInstance().getString("uid");
            }
            String imei = DeviceUtil.getDeviceId(context);
            ReadingHistoryDbManager.Companion.getInstance().insertRecord(
                    videoInfo.getId(),
                    videoInfo.getUrl(),
                    videoInfo.getTitle(),
                    "phvideo",
                    new Date(),
                    imei,
                    userName,
                    videoInfo.getWemediaId(),
                    videoInfo.getThumbnail(),
                    videoInfo.getWemediaName(),
                    videoInfo.getLength(),
                    "0",
                    videoInfo.getQueryString());
        });
    }

    /**
     * Snapshots the layout's real playing state into the isPlaying field, which resume reads
     * later.
     */
    private void refreshPlayingState() {
        isPlaying = isVideoPlaying();
    }

    /**
     * stopPlayingItem resets the player again itself, so the SETTLING check only decides whether a
     * second reset happens first.
     */
    public void scrollToStop() {
        LogUtil.verbose(tag, "scrollToStop");
        if (playAction != RecyclerView.SCROLL_STATE_SETTLING) {
            resetMediaPlayer();
        }
        stopPlayingItem();
    }

    /**
     * Returns false when no host is active, without asking any player.
     */
    public boolean isVideoPlaying() {
        if (getVideoLayout() != null) {
            return getVideoLayout().isPlaying();
        }
        return false;
    }

    private void startMedia() {
        if (getVideoLayout() != null) {
            getVideoLayout().startPlay();
        }
    }

    private void pauseMedia() {
        if (getVideoLayout() != null) {
            getVideoLayout().pausePlay();
        }
    }

    private void hideMediaController() {
        if (getVideoLayout() != null) {
            getVideoLayout().hideController();
        }
    }

    private void showControllerBar() {
        if (getVideoLayout() != null) {
            getVideoLayout().showControllerBar();
        }
    }

    /**
     * Like the other media helpers, this does nothing when no layout is active.
     */
    private void resetMediaPlayer() {
        if (getVideoLayout() != null) {
            getVideoLayout().resetPlayer();
        }
    }

    private void clearMediaState() {
        if (getVideoLayout() != null) {
            getVideoLayout().clearState();
        }
    }

    private void setMediaComplete(boolean complete) {
        if (getVideoLayout() != null) {
            getVideoLayout().setComplete(complete);
        }
    }

    /**
     * Clears started before stopping. The task is cancelled again here because stopPlayingItem
     * cancels it only when a layout exists.
     */
    private void releaseMediaPlayer() {
        LogUtil.verbose(tag, "releaseMediaPlayer");
        started = false;
        resetMediaPlayer();
        stopPlayingItem();
        if (playTask != null) {
            playTask.setCancelled(true);
        }
    }

    private void hideAdLayer() {
        if (getVideoLayout() != null) {
            getVideoLayout().hideAdLayer();
        }
    }

    /**
     * On prepare: if the prepared video has a different id from the one tracked, the saved
     * playback speed of the old id is removed. The prepared video then becomes current, page
     * statistics go out, the media is paused and the ad layer hidden, and begin, ad-click and
     * view-time reports follow before the progress timers are added.
     */
    @Override
    public void onPlayerPrepared() {
        LogUtil.verbose(tag, "onPrepared");
        setMediaComplete(false);
        if (currentVideo != null) {
            if (!currentVideo.getId().equals(getPlayingVideo().getId())) {
                //清理视频倍速
                VideoUtils.removeSpeed(currentVideo.getId());
            }
        }
        currentVideo = getPlayingVideo();
        reportPageStatistic();
        pauseMedia();
        hideAdLayer();
        // Seek time is in milliseconds and is divided down to whole seconds; for example, 12500
        // gives 12. Begin URLs are sent only when the result is 0, that is, for a seek under one
        // second.
        if (getVideoLayout() != null && getVideoLayout().getOriginVideoInfo() != null) {
            //改为秒 取整数
            reportVideoBegin(getVideoLayout().getOriginVideoInfo().getSeekTime() / 1000L);
        }
        if (currentVideo != null && VideoUtils.isAdLayout(currentVideo.getVideoType())) {
            ChannelItemRenderUtil.reportAdClick(currentVideo.getAdStart(), null);
        }
        UserCreditManager.reportVideoViewTime(context, currentVideo, 4097, 0);
        if (callback != null) {
            callback.onPlayFinished();
        }

        //上报进度
        getVideoLayout().addMsgTimer(new VideoMsgTimer(1002, 0.5f, this::reportPlayProgress));
        // Two timers are added: id 1002 with value 0.5f runs reportPlayProgress, and id 1001 with
        // value 5 * 1000L = 5000 runs showVideoListTip.
        getVideoLayout().addMsgTimer(new VideoMsgTimer(1001, 5 * 1000L, this::showVideoListTip));
    }


    /**
     * Notifies the callback only for list-body videos in the home video channel with the tip
     * switch on, and only past the halfway point. For example, with a duration of 60000, a
     * position of 30001 passes and 30000 does not.
     */
    private void reportPlayProgress() {
        if (AppConfig.videoTipEnabled && VideoUtils.isHomeVideoChannel(context, channel)
                && currentVideo != null && "video_list_body".equals(currentVideo.getVideoType())) {
            if (getVideoLayout() != null && callback != null) {
                long cp = getVideoLayout().getCurrentPosition();
                long duration = getVideoLayout().getDuration();
                if (cp > duration / 2) {
                    callback.onProgress(getOriginVideoInfo(), cp, duration);
                }
            }
        }
    }

    /**
     * For list-body videos in the home video channel, hands the current holder to the callback's
     * onHolderDetached.
     */
    private void showVideoListTip() {
        if (!VideoUtils.isHomeVideoChannel(context, channel)) {
            return;
        }
        if (currentVideo != null
                && "video_list_body".equals(currentVideo.getVideoType())) {
            if (getVideoHolder() != null) {
                if (callback != null) {
                    callback.onHolderDetached(getVideoHolder());
                }
            }
        }
    }

    /**
     * A pause from the player resets the player rather than keeping it paused.
     */
    @Override
    public void onPlayerPaused() {
        LogUtil.verbose(tag, "onPaused");
        resetMediaPlayer();
    }

    /**
     * Only refreshes currentVideo from the layout's playing info, so later reports describe the
     * video that failed.
     */
    @Override
    public void onPlayerError(String msg) {
        LogUtil.verbose(tag, "onError");
        currentVideo = getPlayingVideo();
    }

    /**
     * Marks the layout complete and clears its state before handleCompletion reports and advances.
     * End URLs are sent last, for the video that just finished.
     */
    @Override
    public void onComplete() {
        LogUtil.verbose(tag, "onCompletion");
        setMediaComplete(true);
        clearMediaState();
        handleCompletion();
        reportVideoEnds();
    }

    @Override
    public void onPauseChanged(boolean isPause) {
        LogUtil.verbose(tag, "onStartClick");
    }

    /**
     * Clearing started limits later playVideoByType calls to the few types it always allows.
     */
    @Override
    public void onPlay() {
        LogUtil.verbose(tag, "onPauseClick");
        started = false;
    }

    /**
     * Retries in the same layout and clears autoPlay, so the retried play is not flagged as
     * automatic.
     */
    @Override
    public void onStop2() {
        LogUtil.verbose(tag, "onRetryClick");
        if (getVideoLayout() != null) {
            getVideoLayout().retry();
        }
        autoPlay = false;
    }

    /**
     * Clears the automatic markers on both this player and the current video info, then sends a
     * repeat action for that video.
     */
    @Override
    public void onNext() {
        LogUtil.verbose(tag, "onReplayClick");
        actionType = "";
        autoPlay = false;
        if (currentVideo != null) {
            currentVideo.setAutoPlayForLastDoc(false);
        }
        if (currentVideo != null) {
            reportRepeatAction(currentVideo);
        }
    }

    @Override
    public void onSeek(long millis) {
        LogUtil.verbose(tag, "onSeekBarClick millis = " + millis);
    }

    @Override
    public void onReplay() {
        LogUtil.verbose(tag, "onDoubleClick");
    }

    /**
     * Receives a URL string. Ad-like videos forward a click to the item view, big-image previews
     * ignore it, and anything else opens the URL with the item's ad click-position recorder when
     * its view records one.
     */
    @Override
    public void onErrorMessage(String s) {
        LogUtil.verbose(tag, "onAdDetailClick webUrl=" + s);
        if (currentVideo != null) {
            if (getVideoHolder() != null && VideoUtils.isAdLikeVideo(currentVideo)) {
                getVideoHolder().itemView.performClick();
            } else if ("bigimgpreview".equals(currentVideo.getVideoType())) {
                return;
            } else {
                AdClickPositionRecorder adClickPositionRecorder = (getVideoHolder() != null && getVideoHolder().itemView instanceof AdRecordRelativeLayout)
                        ? ((AdRecordRelativeLayout) getVideoHolder().itemView).getAdClickPositionRecorder()
                        : null;
                ChannelItemRenderUtil.openAdUrl(context, adClickPositionRecorder, s, currentVideo, channel != null ? channel.getId() : "");
            }
        }
    }

    /**
     * Forwards to the item view's click handler, but only while a video and a holder are current.
     */
    @Override
    public void onShowControls() {
        if (currentVideo != null && getVideoHolder() != null) {
            getVideoHolder().itemView.performClick();
        }
    }

    /**
     * When skipping all ads, skips the ad, then plays the layout's next media if it has one, or
     * treats playback as complete.
     */
    @Override
    public void onBufferingChanged(boolean skipAllAd) {
        LogUtil.verbose(tag, "onAdSkipClick skipAllAd=" + skipAllAd);
        if (skipAllAd && getVideoLayout() != null) {
            getVideoLayout().skipAd();
            if (getVideoLayout().hasNextMedia()) {
                getVideoLayout().playNextMedia();
            } else {
                handleCompletion();
            }
        }
    }

    /**
     * A true flag is reported as "no" and false as "yes". The channel must be non-null here
     * because its id is read directly.
     */
    @Override
    public void onMuteChanged(boolean flag) {
        if (currentVideo != null) {
            ActionStatistic.Builder actionBuild = ActionStatistic.newActionStatistic()
                    .addType(StatisticUtil.StatisticRecordAction.sound)
                    .addId(currentVideo.getStatisticID())
                    .addPty(StatisticUtil.StatisticPageType.ch.toString())
                    .addYn(flag ? "no" : "yes")
                    .addCh(channel.getId());
            actionBuild.start();
        }
    }

    /**
     * Shares straight to WeChat when progress is 0 and to Moments when progress is 1, with the
     * video's column id as source. Any other value opens the full-screen share panel.
     */
    @Override
    public void onProgressChanged2(int progress) {
        LogUtil.verbose(tag, "onShareClick");
        // Branches 0 and 1 build the same dialog and differ only in the boolean given to
        // shareWithMode: true for 0 and false for 1. Both read currentVideo directly, so a current
        // video must be set.
        if (progress == 0) {
            ShareDialog2 shareDialog = new ShareDialog2(context, new ShareHandler(context),
                    currentVideo.getShareUrl(), getShareTitle(),
                    context.getResources().getString(R.string.share_text_from_default),
                    getShareImages(), currentVideo.getStatisticID(),
                    StatisticUtil.StatisticPageType.video, BaseShareUtil.ArticleType.video,
                    StatisticUtil.TagId.t82, channel, currentVideo.getrToken(),
                    currentVideo.getSimId(), ShareParamFactory.getInstance().createShareParam(currentVideo),
                    currentVideo.getShareInfoBean(), currentVideo.isMiniProgramStatus(),
                    currentVideo.getMiniProgramPath());

            //直接设置columnId
            shareDialog.setDefaultUrl(currentVideo.getColumnId());
            boolean isFromFullvideo = true;
            shareDialog.shareWithMode(isFromFullvideo, new String[0]);

        } else if (progress == 1) {
            ShareDialog2 shareDialog = new ShareDialog2(context, new ShareHandler(context),
                    currentVideo.getShareUrl(), getShareTitle(),
                    context.getResources().getString(R.string.share_text_from_default),
                    getShareImages(), currentVideo.getStatisticID(),
                    StatisticUtil.StatisticPageType.video, BaseShareUtil.ArticleType.video,
                    StatisticUtil.TagId.t82, channel, currentVideo.getrToken(),
                    currentVideo.getSimId(), ShareParamFactory.getInstance().createShareParam(currentVideo),
                    currentVideo.getShareInfoBean(), currentVideo.isMiniProgramStatus(),
                    currentVideo.getMiniProgramPath());
            shareDialog.setDefaultUrl(currentVideo.getColumnId());
            boolean isFromFullvideo = false;
            shareDialog.shareWithMode(isFromFullvideo, new String[0]);
        } else {
            // shareMore returns without showing anything when no video is current.
            shareMore();
        }
    }

    @Override
    public void onLockChanged(boolean lockOrientation) {
        LogUtil.verbose(tag, "onFlowToastShow");
    }

    @Override
    public void onFullScreenChanged(boolean isFullScreen) {
        // Feed swiping is turned off while full screen and back on when it exits.
        ChannelItemRenderUtil.setSwipeEnabled(!isFullScreen, context);
        LogUtil.verbose(tag, "onFullScreenClick");
    }

    @Override
    public void onRotationChanged(boolean isRotated) {
        LogUtil.verbose(tag, "onLayerHideOrShow");
    }

    @Override
    public void onVisibilityChanged(boolean isFromFullvideo) {
        LogUtil.verbose(tag, "onFullVideoClick isFromFullvideo=" + isFromFullvideo);
        // Opens the detail page in either case, but reports the wzbvideo action only when the open
        // did not come from the full-video entry.
        openVideoDetail(isFromFullvideo);
        if (!isFromFullvideo) {
            reportRecordAction(StatisticUtil.StatisticRecordAction.wzbvideo);
        }
    }

    @Override
    public void onVolumeChanged(float speed) {
        StatisticUtil.recordPlaybackSpeed(speed);
    }

    @Override
    public void onOrientationRequested(boolean requestedLandscape, boolean fromUserTap) {
        // Mirrors the full-screen handler: swiping is disabled while landscape is requested.
        ChannelItemRenderUtil.setSwipeEnabled(!requestedLandscape, context);
    }

    @Override
    public void onStart() {
        LogUtil.verbose(tag, "onHandleSetUserVisibleHint");
        // This callback releases the player entirely, which also clears started and the active
        // host.
        releaseMediaPlayer();
    }

    @Override
    public int getCurrentPosition2() {
        LogUtil.verbose(tag, "onConfigChanged");
        // Returns the index of the first feed item whose mp4 link equals the current video URL,
        // and only while the isPlaying snapshot is true. For example, with items [no link, "a",
        // "b"] and URL "b", it returns 2; with no match it returns -1.
        if (currentVideo != null && isPlaying) {
            for (int i = 0; i < getChannelItems().size(); i++) {
                if (getChannelItems().get(i).getLink() != null && !TextUtils.isEmpty(getChannelItems().get(i).getLink().getMp4())) {
                    if (getChannelItems().get(i).getLink().getMp4().equals(currentVideo.getUrl())) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    @Override
    public boolean isPlaying() {
        // Exits full screen when the layout is in it and returns true; otherwise it returns false
        // and changes nothing.
        LogUtil.verbose(tag, "onExitFullScreen");
        if (getVideoLayout() != null && getVideoLayout().isFullScreen()) {
            getVideoLayout().exitFullScreen();
            return true;
        }
        return false;
    }

    @Override
    public void onItemChanged(ChannelItemBean channelItemBean) {
        // Stops playback when the changed item's mp4 or preview URL equals the URL of the video
        // loaded in the layout. An origin video with an empty URL never matches.
        LogUtil.verbose(tag, "onItemDelete");
        VideoInfo originVideoInfo = getOriginVideoInfo();
        if (originVideoInfo != null && !TextUtils.isEmpty(originVideoInfo.getUrl()) &&
                (originVideoInfo.getUrl().equals(channelItemBean.getLink().getMp4()) || originVideoInfo.getUrl().equals(channelItemBean.getLink().getPreviewurl()))) {
            stopPlayingItem();
        }
    }

    @Override
    public void onPositionChanged(int y) {
        // Skipped while full screen. It stops when the item's bottom falls below its height minus
        // the layout's top, or when y minus the item top is under the layout height. For example,
        // with y 1000, top 700 and layout height 400, 300 < 400 stops playback.
        if (getVideoLayout() == null || getVideoLayout().isFullScreen()) {
            return;
        }
        if (getVideoHolder().itemView.getBottom() < getVideoHolder().itemView.getHeight() - getVideoLayout().getTop()
                || (y - getVideoHolder().itemView.getTop()) < getVideoLayout().getHeight()) {
            scrollToStop();
        }
    }

    @Override
    public void onHolderChanged(BaseChannelVideoViewHolder holder) {
        LogUtil.verbose(tag, "onPlayNextItem");
        // SETTLING with autoPlay set marks this start as an automatic advance, so it reports
        // "auto"/"order".
        playAction = RecyclerView.SCROLL_STATE_SETTLING;
        autoPlay = true;
        playHolderItem(holder);
    }

    @Override
    public void onStop() {
        LogUtil.verbose(tag, "onRefresh");
        // Sends the playback record for the current video without stopping anything.
        reportStatistics();
    }

    @Override
    public void onReset() {
        LogUtil.verbose(tag, "onNeedStopPlaying");
        // Stops the current item, which reports its statistics and releases its layout.
        stopPlayingItem();
    }

    private void handleActivityResume() {
        LogUtil.info(tag, "onActivityResume");
        restorePlayback();
        // Restores playback first, then allows rotation unless the current video is portrait;
        // setRotation also skips live TV videos.
        setRotation(!(currentVideo != null && currentVideo.isPortraitVideo()));
    }

    private void handleActivityPause() {
        LogUtil.info(tag, "onActivityPause");
        // The playing state is captured before the controller is hidden, so resume can tell
        // whether playback was running when the page paused.
        refreshPlayingState();
        hideMediaController();
        setRotation(false);
    }

    private void handleActivityStop() {
        LogUtil.info(tag, "onActivityStop");
        reportStatistics();
    }

    private void handleActivityDestroy() {
        LogUtil.info(tag, "onActivityDestory");
        releaseMediaPlayer();
        // Dropping the callback makes every later callback call here a no-op, including the
        // delayed attach in handleCompletion.
        callback = null;
    }

    private VideoInfo getPlayingVideo() {
        return getVideoLayout() != null ? getVideoLayout().getPlayingVideoInfo() : null;
    }

    private VideoInfo getOriginVideoInfo() {
        return getVideoLayout() != null ? getVideoLayout().getOriginVideoInfo() : null;
    }

    /**
     * Reports statistics and passes the holder to onHolderRecycled. It then plays the layout's
     * next media if it has one, or, when auto-advance is allowed, asks the callback to attach the
     * next holder.
     */
    private void handleCompletion() {
        reportStatistics();
        if (getVideoHolder() != null && callback != null) {
            callback.onHolderRecycled(getVideoHolder());
        }
        if (getVideoLayout() == null) {
            return;
        }
        MediaPlayerFrameLayout layout = getVideoLayout();
        if (layout.hasNextMedia()) {
            layout.playNextMedia();
        } else if (VideoUtils.shouldAutoPlayNext(context, channel)) {
            if (getVideoLayout().isFullScreen()) {
                getVideoLayout().exitFullScreen();
                if (getVideoLayout().getMediaController() != null) {
                    getVideoLayout().getMediaController().setOpenRotation(false);
                }
                // After leaving full screen, the attach is delayed by 500 ms on a Handler bound to
                // the current thread's looper. getVideoHolder is read only when the runnable runs,
                // so it sees whatever host is current at that moment.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onHolderAttached(getVideoHolder());
                        }
                    }
                }, 500);
            } else {
                if (callback != null) {
                    callback.onHolderAttached(getVideoHolder());
                }
            }
        }
    }

    private void setRotation(boolean openRotation) {
        // Does nothing without a layout and controller, or when the current video is live TV or
        // missing.
        if (getVideoLayout() != null && getVideoLayout().getMediaController() != null && isNotLiveVideo()) {
            getVideoLayout().getMediaController().setOpenRotation(openRotation);
        }
    }

    /**
     * Returns early without a layout or a statistic manager. The page id falls back to "sy"
     * without a channel, and the record id is the channel id except for video cards, which use the
     * video's statistic id.
     */
    private void reportStatistics() {
        if (getVideoLayout() == null)
            return;
        VideoStatisticManager videoStatisticManager = getVideoLayout().getVideoStatisticManager();
        if (videoStatisticManager == null)
            return;
        String pid = channel != null ? channel.getId() : "sy";
        String id = pid;
        if (currentVideo != null && "video_card".equals(currentVideo.getVideoType())) {
            id = currentVideo.getStatisticID();
        }
        if (currentVideo != null && getVideoLayout() != null) {
            videoStatisticManager.reportTaskProgress(currentVideo.getWemediaId(),
                    getVideoLayout().getCurrentPosition(), getVideoLayout().getDuration());
        }
        // View time is reported with code 4098 and the manager's play time; the prepare step sends
        // code 4097 with 0.
        UserCreditManager.reportVideoViewTime(context, currentVideo, 4098, videoStatisticManager.getPlayTime());
        // The ztag is the clip_video page type for both big-image preview types and empty for all
        // other types.
        String ztag = (currentVideo != null && ("bigimgpreview_no_play".equals(currentVideo.getVideoType()) || "bigimgpreview".equals(currentVideo.getVideoType()))) ?
                StatisticUtil.StatisticPageType.clip_video.toString() : "";
        videoStatisticManager.sendRecord(pid, id, actionType, pageType, ztag);
    }

    /**
     * Loads every begin URL of an ad video with the cache off, but only when playback starts from
     * second 0.
     */
    private void reportVideoBegin(long seconds) {
        LogUtil.verbose(tag, "seconds=" + seconds);
        if (getVideoLayout() == null)
            return;
        if (seconds == 0 && VideoUtils.isVideoAdWithBegin(currentVideo)) {
            for (int i = 0; i < currentVideo.getVideoBegins().size(); i++) {
                BeanLoadTask<String, Object, String> beanLoadTask = new BeanLoadTask<String, Object, String>(currentVideo.getVideoBegins().get(i), null, String.class, 257).setUseCache(false);
                IfengNewsApp.getBeanLoader().startLoading(beanLoadTask);
            }
        }
    }

    /**
     * Same pattern as the begin report, for end URLs, with no position condition.
     */
    private void reportVideoEnds() {
        if (!VideoUtils.isVideoAdWithBegin(currentVideo))
            return;
        for (int i = 0; i < currentVideo.getVideoEnds().size(); i++) {
            BeanLoadTask<String, Object, String> beanLoadTask = new BeanLoadTask<String, Object, String>(currentVideo.getVideoEnds().get(i), null, String.class, 257).setUseCache(false);
            IfengNewsApp.getBeanLoader().startLoading(beanLoadTask);
        }
    }

    /**
     * Needs a non-null channel, because its id is read without a check.
     */
    private void reportRepeatAction(VideoInfo videoInfo) {
        new ActionStatistic.Builder()
                .addType(StatisticUtil.StatisticRecordAction.repeat)
                .addId(videoInfo.getStatisticID())
                .addSrc(videoInfo.getColumnId())
                .addRecomToken(videoInfo.getrToken())
                .addSimId(videoInfo.getSimId())
                .addPty(StatisticUtil.StatisticPageType.ch.toString())
                .addCh(channel.getId())
                .builder()
                .runStatistics();
    }

    /**
     * Skips ad layouts. The rank is the layout's position, or "0" when no layout is active.
     */
    private void reportPageStatistic() {
        if (currentVideo == null || VideoUtils.isAdLayout(currentVideo.getVideoType()))
            return;
        String ref = channel != null ? channel.getId() : "";
        String position = "0";
        if (getVideoLayout() != null) {
            position = "" + getVideoLayout().getPosition();
        }
        PageStatisticBean pageStatisticBean = new PageStatisticBean();
        pageStatisticBean.setId(StatisticUtil.identityString(currentVideo.getStatisticID()));
        pageStatisticBean.setRef(ref);
        pageStatisticBean.setAtype(actionType);
        pageStatisticBean.setPtype(pageType);
        pageStatisticBean.setType(currentVideo.getPageType().toString());
        pageStatisticBean.setRecomToken(currentVideo.getrToken());
        pageStatisticBean.setPayload(currentVideo.getPayload());
        pageStatisticBean.setSimid(currentVideo.getSimId());
        pageStatisticBean.setRnum(position);
        pageStatisticBean.setSrc(currentVideo.getColumnId());
        pageStatisticBean.setShowtype(currentVideo.getShowType());
        pageStatisticBean.setReftype(currentVideo.getRefType());
        pageStatisticBean.setZtag(getZtag());
        PageStatistic.newPageStatistic().addPageStatisticBean(pageStatisticBean).start();
    }

    /**
     * Needs a current video, because its show type is switched on directly; an unmatched show type
     * gives an empty tag.
     */
    private String getZtag() {
        switch (currentVideo.getShowType()) {
            case "wbcommitvideobigimg":
                return currentVideo.getZtag();
            case "bigimgpreview":
                return StatisticUtil.StatisticPageType.pgplay.toString();
            default:
                break;
        }
        return "";
    }

    /**
     * The full-screen share dialog is given the right_popup page id as its default, and a v_more
     * action is reported after it is shown.
     */
    private void shareMore() {
        if (currentVideo == null)
            return;
        ShareHandler shareHandler = new ShareHandler(context);
        String url = currentVideo.getShareUrl();
        String title = getShareTitle();
        String content = context.getResources().getString(R.string.share_text_from_default);
        ArrayList<String> imgUrls = getShareImages();
        FullScreenShareDialog shareDialog = new FullScreenShareDialog(context, shareHandler, url, title, content, imgUrls, StatisticUtil.identityString(currentVideo.getStatisticID()), StatisticUtil.StatisticPageType.video.toString(), BaseShareUtil.ArticleType.video,
                null, channel, currentVideo.getrToken(), currentVideo.getSimId(), ShareParamFactory.getInstance().createShareParam(currentVideo),
                currentVideo.getShareInfoBean(), currentVideo.isMiniProgramStatus(), currentVideo.getMiniProgramPath(), currentVideo.getId(), WeiboContentType.phvideo);
        shareDialog.setDefaultUrl(StatisticUtil.SpecialPageId.right_popup.toString());

        shareDialog.showShareDialog(context);

        ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.v_more).start();
    }

    private String getVideoTitle() {
        return currentVideo.getTitle();
    }

    /**
     * Passes the share title first and the plain title second to firstNonEmpty; with no current
     * video it returns an empty string.
     */
    private String getShareTitle() {
        if (currentVideo == null) return "";
        return ShareTextUtil.firstNonEmpty(currentVideo.getShareTitle(), getVideoTitle());
    }

    /**
     * Returns a one-element list with the thumbnail when it is non-empty, otherwise an empty list,
     * never null.
     */
    private ArrayList<String> getShareImages() {
        ArrayList<String> result = new ArrayList();
        if (currentVideo != null) {
            String coverImage = currentVideo.getThumbnail();
            if (EmptyUtils.isNotEmpty(coverImage)) {
                result.add(coverImage);
            }
        }
        return result;
    }

    /**
     * If playback was running or the player is prepared, it starts again, unless preview auto-play
     * is off for this type, in which case only the controller bar is shown. Otherwise the layout
     * is released, unless an animated-ad controller is playing or showing an ad, or the list
     * controller's initTopLayout returns true.
     */
    private void restorePlayback() {
        if (isPlaying || isMediaPrepared()) {
            if (currentVideo != null && VideoUtils.isPreviewAutoPlayOff(context, currentVideo.getVideoType())) {
                hideMediaController();
                showControllerBar();
            } else {
                startMedia();
            }
        } else {
            if (getVideoLayout() != null) {
                BaseMediaController mc = getVideoLayout().getMediaController();
                if (mc instanceof VideoAnimAdController && ((VideoAnimAdController) mc).isPlayingOrAdShowing()) {
                    return;
                }
                if (mc instanceof VideoListController && ((VideoListController) mc).initTopLayout()) {
                    return;
                }
                getVideoLayout().release();
            }
        }
    }

    private boolean isMediaPrepared() {
        MediaPlayerFrameLayout layout = getVideoLayout();
        // Prepared means exactly STATE_PREPARED; any other state, or no layout, gives false.
        return layout != null && layout.getMediaPlayerState() == IPlayerState.STATE_PREPARED;
    }

    private void setPageInActive(boolean flag) {
        MediaPlayerFrameLayout playerFrameLayout = getVideoLayout();
        if (playerFrameLayout != null) {
            playerFrameLayout.setPageInActive(flag);
        }
    }

    /**
     * Returns an empty list without a callback, so index loops and size checks still work.
     */
    private List<ChannelItemBean> getChannelItems() {
        return (callback != null) ? callback.getItems() : new ArrayList<>();
    }

    /**
     * While started, any type is played. Otherwise only big-image preview, animated ad, video card
     * and expanded TV live types auto-play.
     */
    public void playVideoByType(BaseChannelVideoViewHolder videoHolder, String videoType) {
        if (started) {
            autoPlay = true;
            playHolderOfType(videoHolder, videoType);
        } else {
            if ("bigimgpreview".equals(videoType) || "video_anim_ad".equals(videoType)
                    || "video_card".equals(videoType) || VideoUtils.isTvLiveExpanded(context, videoType)) {
                autoPlay = true;
                playHolderOfType(videoHolder, videoType);
            }
        }
    }

    private void playHolderOfType(BaseChannelVideoViewHolder videoHolder, String videoType) {
        // A destroyed activity or a missing holder stops the play before any auto-play policy
        // check.
        if (videoHolder == null || ViewUtils.isActivityDestroyed(VideoUtils.asActivityFromThemeWrapper(context))) {
            return;
        }

        if (!VideoUtils.shouldAutoPlay(context, channel, videoType)) {
            return;
        }

        playHolderItem(videoHolder);
    }

    private void openVideoDetail(boolean isFromFullvideo) {
        if (getVideoHolder() == null || getVideoLayout() == null)
            return;
        if (getChannelItems().size() == 0)
            return;
        // The layout's position is used as the index into the callback's items, so it must match
        // the feed order.
        int position = getVideoLayout().getPosition();
        ChannelItemBean bean = getChannelItems().get(position);
        bean.getDocumentId();
        Bundle extras = new Bundle();
        Extension extension = bean.getLink();
        String stid = bean.getStaticId();
        // From the full-video entry, the link and static id come from the item's full-video object
        // when it has one.
        if (isFromFullvideo) {
            if (bean != null && bean.getVideofull() != null) {
                extension = bean.getVideofull().getLink();
                stid = bean.getVideofull().getStaticId();
            }
        }
        if (extension == null) return;
        PageStatisticBean pageStatisticBean = extension.getPageStatisticBean();
        pageStatisticBean.setShowtype(InfoFlowManager.getPicShowType(bean));
        pageStatisticBean.setReftype(ChannelItemRenderUtil.mapRemcommend(bean.getReftype()));
        pageStatisticBean.setSimid(bean.getSimId());
        pageStatisticBean.setRecomToken(bean.getRecomToken());
        pageStatisticBean.setPayload(bean.getPayload());
        pageStatisticBean.setTag(isFromFullvideo ? StatisticUtil.TagId.t73.toString() : "");
        // The rank is read from the item's own link even when the full-video link was chosen. If
        // it is empty, the statistic position is used, and then the index; for example, both empty
        // with position 3 gives "3".
        String rnumValue = bean.getLink().getPageStatisticBean().getRnum();
        if (TextUtils.isEmpty(rnumValue)) {
            rnumValue = !TextUtils.isEmpty(bean.getStatisticPosition()) ? bean.getStatisticPosition() : String.valueOf(position);
        }
        pageStatisticBean.setRnum(rnumValue);
        extension.setPhVideo(bean.getPhvideo());
        SubscribeBean subscribe = bean.getSubscribe();
        if (subscribe != null) {
            // A non-empty subscription category is URL-encoded before it is stored as the source
            // and as the path extra.
            String path = subscribe.getCateid();
            if (!TextUtils.isEmpty(path))
                path = UrlEncoder.encodeSafe(path);
            pageStatisticBean.setSrc(path);
            extras.putString("extra.com.ifeng.news2.video.path", path);
        }
        extras.putSerializable("extra.com.ifeng.news2.video.subscribe", subscribe);
        extras.putSerializable("extra.com.ifeng.news2.video.static_id", stid);
        extras.putSerializable("extra.com.ifeng.news2.video.weburl", extension.getWeburl());
        extras.putString("extra.com.ifeng.news2.video.rnum", "" + position);
        extras.putString("extra.com.ifeng.news2.video.type", StatisticUtil.StatisticPageType.video.toString());
        pageStatisticBean.setRef(channel.getId());
        extension.setTitle(bean.getTitle());
        extension.setThumbnail(bean.getThumbnail());
        extension.setmCommentURL(bean.getCommentsUrl());
        extension.setDirectToComment(false);
        extension.setCommentsAll(bean.getCommentsall());
        // An open type of "2" switches the link to the immersion type and copies the item's share
        // info when present.
        if ("2".equals(extension.getOpenType())) {
            extension.setType("videoimmersion");
            if (bean.getShareInfo() != null) {
                extension.setShareInfo(bean.getShareInfo());
            }
        } else {
            extension.setType(extension.getType());
        }

        LinkRouter.openExtensionInChannelWithBundle(context, extension, 1, channel, extras);
    }


    /**
     * Checks its cancelled flag before and after building the list, and updateMediaList checks it
     * again on the UI thread, so a task cancelled at any of these points applies nothing.
     */
    class PlayItemTask implements Runnable {
        private boolean cancelled = false;
        private VideoInfo mVideoInfo;

        PlayItemTask(VideoInfo videoInfo) {
            mVideoInfo = videoInfo;
        }

        public void setCancelled(boolean cancelled) {
            this.cancelled = cancelled;
        }

        @Override
        public void run() {
            if (cancelled) {
                LogUtil.verbose("canceltask", "mPlayItemTask isCancelled:" + mVideoInfo.getTitle());
                return;
            }
            // Marks the info's ad source before it is handed to the layout.
            mVideoInfo.setAdFrom("vfeed");
            if (callback != null) {
                // Both visible-range getters are called, but their results are not used.
                callback.getFirstVisible();
                callback.getLastVisible();
            }
            LinkedList<VideoInfo> videoInfos = new LinkedList<>();
            videoInfos.add(mVideoInfo);
            if (cancelled) {
                LogUtil.verbose("canceltask", "mPlayItemTask isCancelled:" + mVideoInfo.getTitle());
                return;
            }
            // Posts back only while the context resolves to an activity that is not finishing;
            // otherwise the list is dropped.
            Activity activity = VideoUtils.asActivityFromThemeWrapper(context);
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(() -> updateMediaList(videoInfos));
            }
        }

        /**
         * Runs on the UI thread and applies the list to the current layout, unless this task was
         * cancelled in the meantime. It does nothing once the holder has been released.
         */
        private void updateMediaList(LinkedList<VideoInfo> mediaList) {
            if (cancelled || getVideoLayout() == null)
                return;
            getVideoLayout().setMediaList(mediaList);
        }

    }


    /**
     * Needs both a current video and a channel, because their ids are read without checks.
     */
    private void reportRecordAction(StatisticUtil.StatisticRecordAction recordAction) {
        ActionStatistic.Builder actionBuild = ActionStatistic.newActionStatistic()
                .addType(recordAction)
                .addId(currentVideo.getStatisticID())
                .addPty(StatisticUtil.StatisticPageType.ch.toString())
                .addCh(channel.getId());
        actionBuild.start();
    }

    /**
     * Returns false when no video is current, which also disables rotation changes in setRotation.
     */
    public boolean isNotLiveVideo() {
        return currentVideo != null && (!"video_ifeng_tv_live".equals(currentVideo.getVideoType()));
    }

}
