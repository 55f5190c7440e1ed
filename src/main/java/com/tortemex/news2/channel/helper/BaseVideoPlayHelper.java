/*
 * Drives inline video playback for items in a channel list and turns player, controller and
 * lifecycle events into playback changes and statistics reports. Each play request (play,
 * tryAutoPlay or onPlayNextItem) ends in playVideoItem. That method stops the previous item,
 * stores the new PlayItem in currentItem and queues a PlayItemTask on AsyncTask.SERIAL_EXECUTOR,
 * and the task hands the video list to the item's layout on the UI thread. Player callbacks then
 * read and update the shared fields videoInfo, aType, pType, playAction, autoPlay and stopped.
 * Lifecycle events, delivered through the observer the constructor registers, pause, resume,
 * report or release the player.
 */
package com.tortemex.news2.channel.helper;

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

import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.advertise.AdClickPositionRecorder;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.SubscribeBean;
import com.tortemex.news2.bean.statistics.ActionBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.statistics.PageStatistic;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.holder.BaseChannelVideoViewHolder;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.commons.statistic.BackendStatistic;
import com.tortemex.news2.db.manager.ReadingHistoryDBManagerKt;
import com.tortemex.news2.ivideo.IPlayerState;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.share.BaseShareUtil;
import com.tortemex.news2.share.WeiboContentType;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.view.AdRecordRelativeLayout;
import com.tortemex.news2.widget.controller.BaseMediaController;
import com.tortemex.news2.widget.controller.VideoListController;
import com.tortemex.news2.widget.controller.advert.VideoAnimAdController;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import unnamed.ActivityUtil;
import unnamed.VideoUtils;
import unnamed.UrlEncoder;
import unnamed.ModuleDataUtils;
import unnamed.ChannelJumpUtil;
import unnamed.CustomListRequest;
import unnamed.WorkThreadHelper;
import unnamed.AppConfig;
import unnamed.ItemListener;
import unnamed.ShareDialog2;
import unnamed.ListUtils;
import unnamed.LogUtil;
import unnamed.DeviceUtil;
import unnamed.InfoFlowManager;
import unnamed.PlayItem;
import unnamed.PlayerEventListener;
import unnamed.ShareHandler;
import unnamed.ShareTextUtil;
import unnamed.VideoPlayListener;
import unnamed.UserCreditManager;
import unnamed.ShareParamFactory;
import unnamed.VideoStatisticManager;
import unnamed.VideoMsgTimer;
import unnamed.UserAccountPrefs;

/**
 * 视频播放控制基类
 */
public class BaseVideoPlayHelper implements BaseMediaController.ControllerListener, PlayerEventListener.Callback, VideoPlayListener {

    public final String TAG = BaseVideoPlayHelper.class.getSimpleName();

    public Context context;

    public ItemListener itemListener;

    /**
     * Video being shown. play sets it, and onPrepared and onError replace it with the layout's
     * playing video. The report and share methods read it.
     */
    public VideoInfo videoInfo;

    /**
     * Values for playAction. playVideoItem turns each one into the aType/pType pair sent with
     * statistics, then resets REPLAY and AUTO_NEXT back to NONE.
     */
    public static final int ACTION_NONE = 0;
    public static final int ACTION_REPLAY = 1;
    public static final int ACTION_AUTO_NEXT = 2;

    public int playAction = ACTION_NONE;

    public Channel channel;

    /**
     * Passed to the video as its auto-play flag in playVideoItem. tryAutoPlay and onPlayNextItem
     * set it true; an explicit play, a retry or a replay sets it false.
     */
    public boolean autoPlay = false;

    /**
     * Statistic values sent by reportPageStatistic and reportVideoStatistic. playVideoItem derives
     * them from playAction, and onReplayClick empties aType.
     */
    public String aType = "";

    public String pType = "";

    /**
     * Snapshot of the layout's landscape state, taken in onActivityPause or set through
     * setFullScreen. resumePlayback reads this field rather than the layout, so it can lag behind
     * the layout.
     */
    public boolean fullScreen = false;

    public Lifecycle lifecycle;

    /**
     * Item now playing, holding both layout and holder. It is null when nothing plays, and then
     * getMediaLayout and getCurrentHolder return null.
     */
    public PlayItem currentItem;

    /**
     * Latest queued PlayItemTask. It is kept so that a newer play or a stop can cancel it before
     * it reaches the layout.
     */
    public PlayItemTask playTask;

    /**
     * When true, tryAutoPlay may start any video type. play, stop and initAutoPlayState set it;
     * releaseMediaPlayer and onPauseClick clear it.
     */
    public boolean stopped = false;

    public BaseVideoPlayHelper(Context context, Lifecycle lifecycle) {
        this(context, null, lifecycle);
    }

    /**
     * Observer registration and auto-play initialisation run here. videoInfo is still null at this
     * point, so initAutoPlayState passes a null video type to shouldAutoPlay.
     */
    public BaseVideoPlayHelper(Context context, Channel channel, Lifecycle lifecycle) {
        this.context = context;
        this.channel = channel;
        this.lifecycle = lifecycle;
        registerLifecycleObserver();
        initAutoPlayState();
    }

    /**
     * The null-checking layout helpers below all go through this, so they do nothing once
     * currentItem is null or has no layout.
     */
    private MediaPlayerFrameLayout getMediaLayout() {
        return currentItem != null ? currentItem.getLayout() : null;
    }

    private VideoInfo getPlayingVideoInfo() {
        return getMediaLayout() != null ? getMediaLayout().getPlayingVideoInfo() : null;
    }

    private void setLayoutComplete(boolean isComplete) {
        if (getMediaLayout() != null) {
            getMediaLayout().setComplete(isComplete);
        }
    }

    /**
     * Returns an empty list when there is no listener, so callers can loop over the result without
     * a null check.
     */
    private List<ItemData> getItemDataList() {
        if (itemListener != null) {
            return itemListener.getItems();
        }
        return new ArrayList<>();
    }

    private void setLayoutPageActive(boolean isActive) {
        MediaPlayerFrameLayout layout = getMediaLayout();
        if (layout != null) {
            layout.setPageInActive(isActive);
        }
    }

    public BaseChannelVideoViewHolder getCurrentHolder() {
        return currentItem != null ? currentItem.getHolder() : null;
    }

    /**
     * Holds at most the video thumbnail. The list is empty when there is no video or the thumbnail
     * has no text.
     */
    private ArrayList<String> getShareImages() {
        ArrayList<String> shareImageUrls = new ArrayList<>();
        if (videoInfo != null) {
            String url = videoInfo.getThumbnail();
            if (ListUtils.hasText(url)) {
                shareImageUrls.add(url);
            }
        }
        return shareImageUrls;
    }

    /**
     * Uses the video's share title and falls back to the plain title. Returns an empty string when
     * no video is set.
     */
    private String buildShareTitle() {
        if (videoInfo == null) return "";
        return ShareTextUtil.firstNonEmpty(videoInfo.getShareTitle(), getTitle());
    }

    private void refreshFullScreenState() {
        fullScreen = isLayoutFullScreen();
    }

    /**
     * Only Phoenix review videos are forced visible here; other videos keep the layout's current
     * visibility.
     */
    private void updateLayoutState() {
        if (getMediaLayout() != null && VideoUtils.isPhoenixReviewVideo(videoInfo)) {
            getMediaLayout().show();
        }
    }

    /**
     * Picks the ztag that reportPageStatistic sends, based on the show type. wbcommitvideobigimg
     * uses the video's own ztag, bigimgpreview uses the pgplay page type, and anything else gets
     * an empty string. videoInfo must be non-null.
     */
    private String getPageType() {
        switch (videoInfo.getShowType()) {
            case "wbcommitvideobigimg":
                return videoInfo.getZtag();
            case "bigimgpreview":
                return StatisticUtil.StatisticPageType.pgplay.toString();
            default:
                return "";
        }
    }

    /**
     * Auto-play entry point. It returns early when there is no holder, when the host activity is
     * finished, or when VideoUtils.shouldAutoPlay rejects this channel and type.
     */
    private void playFromHolder(BaseChannelVideoViewHolder holder, String videoType) {
        if (holder == null || ActivityUtil.isFinished(VideoUtils.asActivityFromThemeWrapper(context))) {
            return;
        }
        if (!VideoUtils.shouldAutoPlay(context, channel, videoType)) {
            return;
        }
        playHolder(holder);
    }

    @Override
    public void onShareClick(int clickArea) {
        LogUtil.debug(TAG, "onShareClick");
        // Areas 0 and 1 build the same share dialog and differ only in the flag passed to
        // shareWithMode. Both need a non-null videoInfo. Any other area opens the full dialog
        // through showShareDialog.
        if (clickArea == 0) {
            ShareDialog2 handler = new ShareDialog2(context, new ShareHandler(context),
                    videoInfo.getShareUrl(), buildShareTitle(),
                    context.getResources().getString(R.string.share_text_from_default),
                    getShareImages(), videoInfo.getStatisticID(), StatisticUtil.StatisticPageType.video,
                    BaseShareUtil.ArticleType.video, StatisticUtil.TagId.t82,
                    channel, videoInfo.getrToken(), videoInfo.getSimId(), ShareParamFactory.getInstance().createShareParam(videoInfo),
                    videoInfo.getShareInfoBean(), videoInfo.isMiniProgramStatus(), videoInfo.getMiniProgramPath());
            handler.setDefaultUrl(videoInfo.getColumnId());
            handler.shareWithMode(true);
        } else if (clickArea == 1) {
            ShareDialog2 handler = new ShareDialog2(context, new ShareHandler(context),
                    videoInfo.getShareUrl(), buildShareTitle(),
                    context.getResources().getString(R.string.share_text_from_default),
                    getShareImages(), videoInfo.getStatisticID(), StatisticUtil.StatisticPageType.video,
                    BaseShareUtil.ArticleType.video, StatisticUtil.TagId.t82,
                    channel, videoInfo.getrToken(), videoInfo.getSimId(), ShareParamFactory.getInstance().createShareParam(videoInfo),
                    videoInfo.getShareInfoBean(), videoInfo.isMiniProgramStatus(), videoInfo.getMiniProgramPath());
            handler.setDefaultUrl(videoInfo.getColumnId());
            handler.shareWithMode(false);
        } else {
            showShareDialog();
        }
    }

    public void setFullScreen(Boolean isFullscreen) {
        fullScreen = isFullscreen;
    }

    @Override
    public void onRetryClick() {
        LogUtil.debug(TAG, "onRetryClick");
        // The layout retries first; clearing autoPlay afterwards makes the retried video count as
        // user-started in later reports.
        if (getMediaLayout() != null) {
            getMediaLayout().retry();
        }
        autoPlay = false;
    }

    @Override
    public void onStartClick(boolean isPlaying) {
        LogUtil.debug(TAG, "onStartClick");
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void onDoubleClick() {
        LogUtil.debug(TAG, "onDoubleClick");
    }

    @Override
    public void onFlowToastShow(boolean remind) {
        LogUtil.debug(TAG, "onFlowToastShow");
    }

    /**
     * releaseMediaPlayer writes false to stopped, and this method then sets it back to true. As a
     * result a later tryAutoPlay may start any video type.
     */
    public void stop() {
        LogUtil.debug(TAG, "stop");
        releaseMediaPlayer();
        stopped = true;
    }

    @Override
    public void onFontScaleChanged(float fontScale) {
        StatisticUtil.reportFontSize(fontScale);
    }

    public boolean isStopped() {
        return stopped;
    }

    /**
     * Returns false when no video is set, so updateRotation leaves rotation unchanged in that
     * case.
     */
    public boolean isNotLiveVideo() {
        return videoInfo != null && !"video_ifeng_tv_live".equals(videoInfo.getVideoType());
    }

    @Override
    public void onFullScreenClick(boolean isFullscreen) {
        // The fragment flag receives the inverse of the full-screen state.
        ChannelItemRenderUtil.applyFragmentFlag(!isFullscreen, context);
        LogUtil.debug(TAG, "onFullScreenClick");
    }

    public boolean isLayoutFullScreen() {
        if (getMediaLayout() != null) {
            return getMediaLayout().isLandscape();
        }
        return false;
    }

    /**
     * Opens the detail page for the playing item. The wzbvideo action is reported only when the
     * click did not come from the full-video entry.
     */
    @Override
    public void onFullVideoClick(boolean isFromFullvideo) {
        LogUtil.debug(TAG, "onFullVideoClick isFromFullvideo=" + isFromFullvideo);
        openFullVideo(isFromFullvideo);
        if (!isFromFullvideo) {
            reportAction(StatisticUtil.StatisticRecordAction.wzbvideo);
        }
    }

    @Override
    public void onAdDetailClick(String clickUrl) {
        LogUtil.debug(TAG, "onAdDetailClick webUrl=" + clickUrl);
        if (videoInfo == null) {
            return;
        }
        // Ad-like videos reuse the list item's own click handler, and preview and guide videos
        // ignore the click. All other videos open clickUrl through ChannelItemRenderUtil, passing
        // the click-position recorder when the item view records ad clicks.
        if (getCurrentHolder() != null && VideoUtils.isAdLikeVideo(videoInfo)) {
            getCurrentHolder().itemView.performClick();
        } else if ("bigimgpreview".equals(videoInfo.getVideoType()) ||
                "video_phtv_guide".equals(videoInfo.getVideoType())) {
            return;
        } else {
            AdClickPositionRecorder adRecorder = null;
            if (getCurrentHolder() != null && getCurrentHolder().itemView instanceof AdRecordRelativeLayout) {
                adRecorder = ((AdRecordRelativeLayout) getCurrentHolder().itemView).getAdClickPositionRecorder();
            }
            ChannelItemRenderUtil.openAdLink(context, adRecorder, clickUrl, videoInfo, channel != null ? channel.getId() : "");
        }
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    @Override
    public void onLockClick(boolean lockState, boolean hasGesture) {
        // Same inversion as onFullScreenClick: a locked player clears the fragment flag.
        ChannelItemRenderUtil.applyFragmentFlag(!lockState, context);
    }

    @Override
    public void onLayerHideOrShow(boolean showOrHide) {
        LogUtil.debug(TAG, "onLayerHideOrShow");
    }

    @Override
    public void onSeekBarClick(long position) {
        LogUtil.debug(TAG, "onSeekBarClick millis = " + position);
    }

    @Override
    public void onPlayNextItem(BaseChannelVideoViewHolder holder) {
        LogUtil.debug(TAG, "onPlayNextItem");
        // Marks the coming play as automatic, so playVideoItem sends aType "auto" and pType
        // "order".
        playAction = ACTION_AUTO_NEXT;
        autoPlay = true;
        playHolder(holder);
    }

    @Override
    public boolean onExitFullScreen() {
        LogUtil.debug(TAG, "onExitFullScreen");
        // Returns true only when the layout was in full screen and exitFullScreen was called.
        if (getMediaLayout() != null && getMediaLayout().isFullScreen()) {
            getMediaLayout().exitFullScreen();
            return true;
        }
        return false;
    }

    @Override
    public void onListScrolled(int itemTop) {
        // Stop playing once the playing item has scrolled out of view
        if (getMediaLayout() != null && !getMediaLayout().isFullScreen() && (
                getCurrentHolder().itemView.getBottom()
                        < getCurrentHolder().itemView.getHeight() - getMediaLayout().getTop()
                        ||
                        itemTop - getCurrentHolder().itemView.getTop() < getMediaLayout().getHeight())) {
            // Example: an item height of 600 and a layout top of 100 give a limit of 500, so an
            // item bottom of 480 stops playback. Separately, itemTop 1000, item top 900 and layout
            // height 300 give 100 < 300, which also stops it. Full-screen playback is never
            // stopped here.
            scrollToStop();
        }

    }

    @Override
    public void onNeedStopPlaying() {
        LogUtil.debug(TAG, "onNeedStopPlaying");
        stopPlayingItem();
    }

    @Override
    public void onPrepared() {
        LogUtil.debug(TAG, "onPrepared");
        // A newly prepared playback is not complete; this undoes the setLayoutComplete(true) from
        // onCompletion.
        setLayoutComplete(false);
        // When the prepared video differs from the previous one, the saved playback speed of the
        // previous id is dropped. getPlayingVideoInfo is dereferenced here.
        if (videoInfo != null && !videoInfo.getId().equals(getPlayingVideoInfo().getId())) {
            VideoUtils.removeSpeed(videoInfo.getId());
        }
        // From here on videoInfo is the video the layout actually plays, and the reports below use
        // it.
        videoInfo = getPlayingVideoInfo();
        reportPageStatistic();
        resetLayout();
        updateLayoutState();
        if (getMediaLayout() != null && getMediaLayout().getOriginVideoInfo() != null) {
            // The seek time is divided by 1000, and reportVideoBegins fires only for 0. Example: a
            // seek of 800 gives 0 and reports; a seek of 1500 gives 1 and does not.
            reportVideoBegins(getMediaLayout().getOriginVideoInfo().getSeekTime() / 1000L);
        }
        if (videoInfo != null && VideoUtils.isAdLayout(videoInfo.getVideoType())) {
            ChannelItemRenderUtil.recordAdClick(videoInfo.getAdStart(), null);
        }
        // Reports view time with code 4097 and zero time. reportVideoStatistic later sends code
        // 4098 with the accumulated play time.
        UserCreditManager.reportVideoViewTime(context, videoInfo, 4097, 0L);
        if (itemListener != null) {
            itemListener.onPrepared();
        }
        // Timer 1002 (0.5F) calls onProgress for list-body videos in the home video channel, once
        // the tip switch is on and the position is past half the duration. Example: duration 60000
        // and position 31000 pass, because 31000 > 30000.
        getMediaLayout().addMsgTimer(new VideoMsgTimer(1002, 0.5F, () -> {
            if (AppConfig.videoTipEnabled && VideoUtils.isHomeVideoChannel(context, channel)) {
                if (videoInfo != null && "video_list_body".equals(videoInfo.getVideoType())) {
                    if (getMediaLayout() != null && itemListener != null) {
                        long currentPosition = getMediaLayout().getCurrentPosition();
                        long dur = getMediaLayout().getDuration();
                        if (currentPosition > dur / 2L) {
                            itemListener.onProgress(getOriginVideoInfo(), currentPosition, dur);
                        }
                    }
                }
            }
        }));
        // Guide videos get timer 1001 with the guide's own length. When it fires, the guide is
        // finished and the controller and complete callbacks are driven directly. Other videos get
        // timer 1001 with 5000L, which reports the holder as shown for list-body videos in the
        // home video channel.
        if ("video_phtv_guide".equals(videoInfo.getVideoType())) {
            getMediaLayout().addMsgTimer(new VideoMsgTimer(1001,
                    videoInfo.getPhoenixVideoLength(), () -> {
                getMediaLayout().finishGuide();
                getMediaLayout().getMediaController().onGuideEnd();
                getMediaLayout().getOnStateChangedListener().onComplete();
            }));
        } else {
            getMediaLayout().addMsgTimer(new VideoMsgTimer(1001, 5000L, () -> {
                if (VideoUtils.isHomeVideoChannel(context, channel)) {
                    if (videoInfo != null && "video_list_body".equals(videoInfo.getVideoType())) {
                        if (getCurrentHolder() != null && itemListener != null) {
                            itemListener.onItemShow(getCurrentHolder());
                        }
                    }
                }
            }));
        }
    }

    @Override
    public void onItemDelete(ChannelItemBean bean) {
        LogUtil.debug(TAG, "onItemDelete");
        // Stops playback only when the deleted bean's mp4 or preview URL equals the URL of the
        // layout's original video. A missing or empty URL leaves playback alone.
        VideoInfo nowVideoInfo = getOriginVideoInfo();
        if (nowVideoInfo == null || TextUtils.isEmpty(nowVideoInfo.getUrl())) {
            return;
        }
        if (bean.getLink() != null && (nowVideoInfo.getUrl().equals(bean.getLink().getMp4())
                || nowVideoInfo.getUrl().equals(bean.getLink().getPreviewurl()))) {
            stopPlayingItem();
        }
    }

    @Override
    public void onReplayClick() {
        LogUtil.debug(TAG, "onReplayClick");
        // A replay counts as user-started. aType is emptied, the auto-play flags on both the
        // helper and the video are cleared, and a repeat action is reported.
        aType = "";
        autoPlay = false;
        if (videoInfo != null) {
            videoInfo.setAutoPlayForLastDoc(false);
        }
        if (videoInfo != null) {
            reportRepeatAction(videoInfo);
        }
    }

    @Override
    public void onPaused() {
        LogUtil.debug(TAG, "onPaused");
        clearLayout();
    }

    @Override
    public void onHandleSetUserVisibleHint() {
        LogUtil.debug(TAG, "onHandleSetUserVisibleHint");
        // Full release, which also clears stopped.
        releaseMediaPlayer();
    }

    @Override
    public void onVideoAreaClick() {
        if (videoInfo != null) {
            if (getCurrentHolder() != null) {
                getCurrentHolder().itemView.performClick();
            }
        }
    }

    @Override
    public int onConfigChanged() {
        LogUtil.debug(TAG, "onConfigChanged");
        // In full screen, returns the index of the list item whose mp4 URL equals the playing URL;
        // otherwise returns -1. Example: items with mp4 a, b and c and a video URL of b give 1.
        if (videoInfo != null && fullScreen) {
            for (int i = 0; i < getItemDataList().size(); i++) {
                ChannelItemBean bean = ModuleDataUtils.toChannelItemBean(getItemDataList().get(i));
                if (bean != null && bean.getLink() != null && !TextUtils.isEmpty(bean.getLink().getMp4())
                        && bean.getLink().getMp4().equals(videoInfo.getUrl())) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void onSoundClick(boolean isMute) {
        if (videoInfo != null) {
            // A muted player (isMute true) is reported as yn "no" and an unmuted one as "yes". The
            // same action goes to both ActionStatistic and BackendStatistic.
            ActionStatistic.newActionStatistic()
                    .addType(StatisticUtil.StatisticRecordAction.sound)
                    .addId(videoInfo.getStatisticID())
                    .addPty(StatisticUtil.StatisticPageType.ch.toString())
                    .addYn(isMute ? "no" : "yes")
                    .addCh(channel != null ? channel.getId() : "")
                    .start();

            ActionBean action = new ActionBean();
            action.setType(StatisticUtil.StatisticRecordAction.sound.toString());
            action.setId(videoInfo.getStatisticID());
            action.setPty(StatisticUtil.StatisticPageType.ch.toString());
            action.setYn(isMute ? "no" : "yes");
            action.setCh(channel != null ? channel.getId() : "");
            BackendStatistic.report(BackendStatistic.StatisticType.ACTION, action);
        }
    }

    @Override
    public void onPauseClick() {
        LogUtil.debug(TAG, "onPauseClick");
        // A user pause clears stopped. Afterwards tryAutoPlay starts only the preview,
        // animated-ad, guide and expanded TV-live types.
        stopped = false;
    }

    @Override
    public void onCompletion() {
        LogUtil.debug(TAG, "onCompletion");
        // Order matters here: mark complete, hide the overlay, run the completion flow (which may
        // start the next item), then fire the end-tracking URLs.
        setLayoutComplete(true);
        hideLayoutOverlay();
        onVideoCompleted();
        reportVideoEnds();
    }

    @Override
    public void onError(String msg) {
        LogUtil.debug(TAG, "onError");
        // Only refreshes videoInfo from the layout; the player state itself is left to the layout.
        videoInfo = getPlayingVideoInfo();
    }

    @Override
    public void onRefresh() {
        LogUtil.debug(TAG, "onRefresh");
        reportVideoStatistic();
    }

    @Override
    public void onAdSkipClick(boolean skipAll) {
        LogUtil.debug(TAG, "onAdSkipClick skipAllAd=" + skipAll);
        // Only a skip-all request acts. Pending ads are cancelled, then a still-showing ad is
        // skipped; otherwise the video is treated as completed so the next item can follow.
        if (!skipAll) {
            return;
        }
        if (getMediaLayout() != null) {
            getMediaLayout().cancelAd();
            if (getMediaLayout().isAdShowing()) {
                getMediaLayout().skipAd();
            } else {
                onVideoCompleted();
            }
        }
    }

    public void scrollToStop() {
        LogUtil.debug(TAG, "scrollToStop");
        // stopPlayingItem reports progress and clears the layout itself; the separate clear
        // beforehand runs only outside auto-next.
        if (playAction != ACTION_AUTO_NEXT) {
            clearLayout();
        }
        stopPlayingItem();
    }

    @Override
    public void onControllerEvent() {
        PlayerEventListener.Callback.super.onControllerEvent();
    }

    public void tryAutoPlay(BaseChannelVideoViewHolder videoHolder, String videoType) {
        // With stopped set, any type is tried; otherwise only the preview, animated-ad, guide and
        // expanded TV-live types are. In both cases autoPlay is set first, and playFromHolder
        // still applies the activity and shouldAutoPlay checks.
        if (stopped) {
            autoPlay = true;
            playFromHolder(videoHolder, videoType);
        } else {
            if ("bigimgpreview".equals(videoType)
                    || "video_anim_ad".equals(videoType)
                    || "video_phtv_guide".equals(videoType)
                    || VideoUtils.isTvLiveExpanded(context, videoType)) {
                autoPlay = true;
                playFromHolder(videoHolder, videoType);
            }
        }
    }

    public void initAutoPlayState() {
        String videoType = videoInfo != null ? videoInfo.getVideoType() : null;
        // Only sets stopped when shouldAutoPlay allows this channel; it never clears the flag.
        if (VideoUtils.shouldAutoPlay(context, channel, videoType)) {
            stopped = true;
        }
    }


    @Override
    public void onVideoInfoChanged(VideoInfo videoInfo) {
        PlayerEventListener.Callback.super.onVideoInfoChanged(videoInfo);
    }

    @Override
    public void onInterruptChanged(boolean isInterrupted, boolean isRequestResult) {
        PlayerEventListener.Callback.super.onInterruptChanged(isInterrupted, isRequestResult);
    }

    @Override
    public void onVideoStart() {
        PlayerEventListener.Callback.super.onVideoStart();
    }

    private void openFullVideo(boolean isFromFullVideo) {
        if (getCurrentHolder() == null || getMediaLayout() == null) {
            return;
        }
        List<ItemData> listItems = getItemDataList();
        if (ListUtils.isEmpty(listItems)) {
            return;
        }
        // The layout's position indexes the listener's item list and must be in range.
        int currentPlayingItemPosition = getMediaLayout().getPosition();
        ChannelItemBean bean = ModuleDataUtils.toChannelItemBean(listItems.get(currentPlayingItemPosition));
        if (bean == null) {
            return;
        }
        Bundle mBundle = new Bundle();
        Extension link = bean.getLink();
        String stid = bean.getStaticId();
        // For the full-video entry, the item's videofull link and static id replace the item's own
        // link and static id.
        if (isFromFullVideo && bean != null && bean.getVideofull() != null) {
            link = bean.getVideofull().getLink();
            stid = bean.getVideofull().getStaticId();
        }
        if (link == null) {
            return;
        }
        // The link's statistic bean is edited in place before the link is opened. Tag t73 marks
        // the full-video entry.
        PageStatisticBean pageStatisticBean = link.getPageStatisticBean();
        pageStatisticBean.setShowtype(InfoFlowManager.getPicShowType(bean));
        pageStatisticBean.setReftype(ChannelItemRenderUtil.toStatisticChannelId(bean.getReftype()));
        pageStatisticBean.setSimid(bean.getSimId());
        pageStatisticBean.setRecomToken(bean.getRecomToken());
        pageStatisticBean.setPayload(bean.getPayload());
        pageStatisticBean.setTag(isFromFullVideo ? StatisticUtil.TagId.t73.toString()
                : "");
        // rnum falls back from the item link's rnum to the item's statistic position, then to the
        // playing position. Example: with both empty and position 3, rnum is "3". The value is
        // read from the item's own link even when videofull was chosen.
        String rnum = bean.getLink().getPageStatisticBean().getRnum();
        if (TextUtils.isEmpty(rnum)) {
            if (!TextUtils.isEmpty(bean.getStatisticPosition())) {
                rnum = bean.getStatisticPosition();
            } else {
                rnum = String.valueOf(currentPlayingItemPosition);
            }
        }
        pageStatisticBean.setRnum(rnum);
        link.setPhVideo(bean.getPhvideo());
        SubscribeBean subscribe = bean.getSubscribe();
        // When present, the subscribe category is URL-encoded and used both as src and as the path
        // extra.
        if (subscribe != null) {
            String src = subscribe.getCateid();
            if (!TextUtils.isEmpty(src)) {
                src = UrlEncoder.encodeSafe(src);
            }
            pageStatisticBean.setSrc(src);
            mBundle.putString("extra.com.ifeng.news2.video.path", src);
        }
        mBundle.putSerializable("extra.com.ifeng.news2.video.subscribe", subscribe);
        mBundle.putSerializable("extra.com.ifeng.news2.video.static_id", stid);
        mBundle.putSerializable("extra.com.ifeng.news2.video.weburl", link.getWeburl());
        // The rnum extra is always the playing position, not the result of the fallback chain
        // above.
        mBundle.putString("extra.com.ifeng.news2.video.rnum", "" + currentPlayingItemPosition);
        mBundle.putString("extra.com.ifeng.news2.video.type", StatisticUtil.StatisticPageType.video.toString());
        pageStatisticBean.setRef(channel != null ? channel.getId() : "");
        link.setTitle(bean.getTitle());
        link.setThumbnail(bean.getThumbnail());
        link.setmCommentURL(bean.getCommentsUrl());
        link.setDirectToComment(false);
        link.setCommentsAll(bean.getCommentsall());
        // Open type "2" switches to the videoimmersion page type and carries the item's share
        // info.
        if ("2".equals(link.getOpenType())) {
            link.setType("videoimmersion");
            if (bean.getShareInfo() != null) {
                link.setShareInfo(bean.getShareInfo());
            }
        } else {
            link.setType(link.getType());
        }
        ChannelJumpUtil.openLink(context, link,
                1,
                channel, mBundle);
    }

    private void startLayout() {
        if (getMediaLayout() != null) {
            getMediaLayout().start();
        }
    }

    private void registerLifecycleObserver() {
        if (lifecycle != null) {
            LifecycleEventObserver observer = new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    // Resume and pause also tell the layout whether its page is active. On
                    // ON_DESTROY the observer releases playback and then removes itself, so it
                    // gets no further events.
                    switch (event) {
                        case ON_RESUME:
                            setLayoutPageActive(true);
                            onActivityResume();
                            break;
                        case ON_PAUSE:
                            setLayoutPageActive(false);
                            onActivityPause();
                            break;
                        case ON_STOP:
                            onActivityStop();
                            break;
                        case ON_DESTROY:
                            onActivityDestroy();
                            lifecycle.removeObserver(this);
                            break;
                    }
                }
            };
            lifecycle.addObserver(observer);
        }
    }

    private void stopPlayingItem() {
        LogUtil.debug(TAG, "stopPlayingItem");
        // Unfinished videos are reported first, because the report reads position and duration
        // from the layout that is stopped below.
        if (videoInfo != null && !videoInfo.isComplete()) {
            reportVideoStatistic();
        }
        clearLayout();
        if (getMediaLayout() != null) {
            // Cancelling keeps a queued PlayItemTask from pushing its list into the stopped
            // layout. currentItem is cleared only when it had a layout.
            if (playTask != null) {
                playTask.setCancelled(true);
            }
            getMediaLayout().stop();
            currentItem = null;
        }
    }

    private boolean isPrepared() {
        MediaPlayerFrameLayout layout = getMediaLayout();
        return layout != null && layout.getMediaPlayerState() == IPlayerState.STATE_PREPARED;
    }

    private void onActivityDestroy() {
        LogUtil.info(TAG, "onActivityDestory");
        // Releases playback and drops the listener, so any later callback skips listener
        // notifications.
        releaseMediaPlayer();
        itemListener = null;
    }

    private void onActivityPause() {
        LogUtil.info(TAG, "onActivityPause");
        // fullScreen is captured before pausing because resumePlayback bases its decision on it.
        // Rotation is then turned off.
        refreshFullScreenState();
        pausePlayer();
        updateRotation(false);
    }

    private void onActivityResume() {
        LogUtil.info(TAG, "onActivityResume");
        resumePlayback();
        // Rotation is re-enabled on resume unless the current video is portrait.
        updateRotation(videoInfo == null || !videoInfo.isPortraitVideo());
    }

    private void onActivityStop() {
        LogUtil.info(TAG, "onActivityStop");
        reportVideoStatistic();
    }

    private void onVideoCompleted() {
        // Statistics are sent and the listener is told about completion before deciding whether to
        // move on.
        reportVideoStatistic();
        if (getCurrentHolder() != null) {
            if (itemListener != null) {
                itemListener.onPlayComplete(getCurrentHolder());
            }
        }
        if (getMediaLayout() != null) {
            MediaPlayerFrameLayout layout = getMediaLayout();
            // If an ad is showing, it is skipped and nothing else happens in this call.
            if (layout.isAdShowing()) {
                layout.skipAd();
            } else {
                // With auto-next off for this channel, playback simply ends here.
                if (!VideoUtils.shouldAutoPlayNext(context, channel)) {
                    return;
                }
                // In full screen, the layout leaves full screen and rotation is turned off before
                // the delayed next-item call. The holder is read only when the delay ends, not
                // now.
                if (getMediaLayout().isFullScreen()) {
                    getMediaLayout().exitFullScreen();
                    if (getMediaLayout().getMediaController() != null) {
                        getMediaLayout().getMediaController().setOpenRotation(false);
                    }
                    // Give the layout time to leave full screen before moving on
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (itemListener != null) {
                                itemListener.onPlayNext(getCurrentHolder());
                            }
                        }
                    }, 500L);
                } else {
                    if (itemListener != null) {
                        itemListener.onPlayNext(getCurrentHolder());
                    }
                }
            }
        }
    }

    private void updateRotation(boolean open) {
        // Changes rotation only for non-live videos whose layout has a controller.
        if (getMediaLayout() != null && getMediaLayout().getMediaController() != null
                && isNotLiveVideo()) {
            getMediaLayout().getMediaController().setOpenRotation(open);
        }
    }

    private void pausePlayer() {
        if (getMediaLayout() != null) {
            getMediaLayout().pause();
        }
    }

    private void resumePlayback() {
        // When full screen or prepared: preview videos with auto-play off are paused and started
        // again, and any other video is released. Otherwise a playing animated ad, or a list
        // controller whose initTopLayout returns true, keeps its state, and anything else is
        // stopped.
        if (fullScreen || isPrepared()) {
            if (videoInfo != null &&
                    VideoUtils.isPreviewAutoPlayOff(context, videoInfo.getVideoType())) {
                pausePlayer();
                startLayout();
            } else {
                releaseLayout();
            }
        } else {
            if (getMediaLayout() != null) {
                BaseMediaController controller = getMediaLayout().getMediaController();
                if (controller instanceof VideoAnimAdController && ((VideoAnimAdController) controller)
                        .isPlayingOrAdShowing()) {
                    return;
                }
                if (controller instanceof VideoListController && ((VideoListController) controller)
                        .initTopLayout()) {
                    return;
                }
                getMediaLayout().stop();
            }
        }
    }

    private void releaseLayout() {
        if (getMediaLayout() != null) {
            getMediaLayout().release();
        }
    }

    /**
     * Runs on AsyncTask.SERIAL_EXECUTOR, so tasks run one at a time in queue order. Cancellation
     * is checked at the start, again after building the list, and once more on the UI thread just
     * before the layout receives the list.
     */
    public class PlayItemTask implements Runnable {

        public VideoInfo videoInfo;

        /**
         * volatile because it is written and read on different threads: the caller, the executor
         * and the UI thread.
         */
        public volatile boolean isCancelled = false;

        public PlayItemTask(VideoInfo videoInfo) {
            this.videoInfo = videoInfo;
        }

        public void setCancelled(boolean cancel) {
            isCancelled = cancel;
        }

        @Override
        public void run() {
            if (isCancelled) {
                LogUtil.debug("canceltask", "mPlayItemTask isCancelled:" + videoInfo.getTitle());
                return;
            }

            // Sets the ad source before the layout receives the video.
            videoInfo.setAdFrom("vfeed");

            // These listener callbacks run on the executor thread, not on the UI thread.
            if (itemListener != null) {
                itemListener.onPlayPrepare();
                itemListener.onPlayReady();
            }

            final LinkedList<VideoInfo> videoInfos = new LinkedList<>();
            videoInfos.add(videoInfo);

            if (isCancelled) {
                LogUtil.debug("canceltask", "mPlayItemTask isCancelled:" + videoInfo.getTitle());
                return;
            }

            final Activity containerActivity = VideoUtils.asActivityFromThemeWrapper(context);

            // There is no UI thread to post to once the host activity is gone or finishing.
            if (containerActivity == null || containerActivity.isFinishing()) {
                return;
            }

            containerActivity.runOnUiThread(() -> {
                if (getMediaLayout() != null && !isCancelled) {
                    getMediaLayout().setVideoList(videoInfos);
                }
            });
        }
    }

    private void playVideoItem(final PlayItem item) {
        LogUtil.debug(TAG, "playVideoItem");
        // Needs an item whose layout already holds an original video.
        if (item == null || item.getLayout() == null || item.getLayout().getOriginVideoInfo() == null) {
            LogUtil.debug(TAG, "playVideoItem end");
            return;
        }
        // Stops and reports the previous item before currentItem is switched.
        stopPlayingItem();
        currentItem = item;
        MediaPlayerFrameLayout playLayout = item.getLayout();
        // Example: an explicit play sets REPLAY, giving empty aType and pType; onPlayNextItem sets
        // AUTO_NEXT, giving "auto" and "order"; NONE gives "auto" and an empty pType. REPLAY and
        // AUTO_NEXT then reset to NONE.
        if (playAction == ACTION_REPLAY) {
            aType = "";
            pType = "";
            playAction = ACTION_NONE;
        } else if (playAction == ACTION_AUTO_NEXT) {
            aType = "auto";
            pType = "order";
            playAction = ACTION_NONE;
        } else if (playAction == ACTION_NONE) {
            aType = "auto";
            pType = "";
        }
        LogUtil.debug(TAG, "playAction = " + playAction + ",aType = " + aType + ",pType = " + pType + "==" + autoPlay);
        playLayout.setIsVideoList(VideoUtils.isHomeVideoChannel(context, channel));
        playLayout.prepare();
        VideoInfo playingVideoInfo = playLayout.getOriginVideoInfo();
        if (playingVideoInfo != null) {
            // History is written before the task is queued. Any earlier task is cancelled so that
            // only the newest video reaches the layout.
            playingVideoInfo.setAutoPlayForLastDoc(autoPlay);
            reportReadingHistory(playingVideoInfo);
            if (playTask != null) {
                playTask.setCancelled(true);
            }
            playTask = new PlayItemTask(playLayout.getOriginVideoInfo());
            AsyncTask.SERIAL_EXECUTOR.execute(playTask);
        }
    }

    public void playHolderVideo(BaseChannelVideoViewHolder holder, VideoInfo videoInfo) {
        if (holder != null && holder.getPlayItem() != null) {
            play(holder.getPlayItem(), videoInfo);
        }
    }

    public void play(PlayItem item, VideoInfo videoInfo) {
        LogUtil.debug(TAG, "play");
        if (item == null) {
            return;
        }
        if (item.getHolder() == null) {
            return;
        }
        // Explicit play: stores the given video and reports the scroll offset as the bottom and as
        // the top minus half the height (example: top 200, height 400, bottom 600 give 600 and 0).
        // It then sets stopped and marks a replay with autoPlay off.
        this.videoInfo = videoInfo;
        View itemView = item.getHolder().itemView;
        if (itemListener != null && itemView != null) {
            itemListener.onScrollOffset(itemView.getBottom(),
                    itemView.getTop() - itemView.getHeight() / 2);
        }
        stopped = true;
        playAction = ACTION_REPLAY;
        autoPlay = false;
        playVideoItem(item);
    }

    private void playHolder(BaseChannelVideoViewHolder holder) {
        // Plays the holder's item without the activity and auto-play checks that playFromHolder
        // applies.
        if (holder != null) {
            if (holder.getPlayItem() != null) {
                playVideoItem(holder.getPlayItem());
            }
        }
    }

    private void releaseMediaPlayer() {
        LogUtil.debug(TAG, "releaseMediaPlayer");
        // Clears stopped, then stops the item. The task is cancelled again here because
        // stopPlayingItem skips that step when no layout is attached.
        stopped = false;
        clearLayout();
        stopPlayingItem();
        if (playTask != null) {
            playTask.setCancelled(true);
        }
    }

    private void reportRepeatAction(VideoInfo info) {
        // The same repeat action, with its source, token and sim id, goes to both ActionStatistic
        // and BackendStatistic.
        new ActionStatistic.Builder()
                .addType(StatisticUtil.StatisticRecordAction.repeat)
                .addId(info.getStatisticID())
                .addSrc(info.getColumnId())
                .addRecomToken(info.getrToken())
                .addSimId(info.getSimId())
                .addPty(StatisticUtil.StatisticPageType.ch.toString())
                .addCh(channel != null ? channel.getId() : "")
                .builder()
                .runStatistics();

        ActionBean action = new ActionBean();
        action.setId(info.getStatisticID());
        action.setType(StatisticUtil.StatisticRecordAction.repeat.toString());
        action.setSrc(info.getColumnId());
        action.setRecomToken(info.getrToken());
        action.setSimid(info.getSimId());
        action.setPty(StatisticUtil.StatisticPageType.ch.toString());
        action.setCh(channel != null ? channel.getId() : "");
        BackendStatistic.report(BackendStatistic.StatisticType.ACTION, action);
    }

    private void reportPageStatistic() {
        // Ad layouts are not reported. rnum is the layout position, or "0" when there is no
        // layout.
        if (videoInfo == null || VideoUtils.isAdLayout(videoInfo.getVideoType())) {
            return;
        }
        String ref = channel != null ? channel.getId() : "";
        String rnum = getMediaLayout() != null ? "" + getMediaLayout().getPosition() : "0";
        PageStatisticBean bean = new PageStatisticBean();
        bean.setId(StatisticUtil.identityString(videoInfo.getStatisticID()));
        bean.setRef(ref);
        bean.setAtype(aType);
        bean.setPtype(pType);
        bean.setType(videoInfo.getPageType().toString());
        bean.setRecomToken(videoInfo.getrToken());
        bean.setPayload(videoInfo.getPayload());
        bean.setSimid(videoInfo.getSimId());
        bean.setRnum(rnum);
        bean.setSrc(videoInfo.getColumnId());
        bean.setShowtype(videoInfo.getShowType());
        bean.setReftype(videoInfo.getRefType());
        bean.setZtag(getPageType());
        PageStatistic.newPageStatistic().addPageStatisticBean(bean).start();
    }

    private void reportVideoStatistic() {
        MediaPlayerFrameLayout layout = getMediaLayout();
        // Nothing is reported without a layout or its statistic manager. Without a channel the ref
        // is "sy", not the empty string used elsewhere in this class.
        if (layout == null) {
            return;
        }
        VideoStatisticManager statisticManager = layout.getVideoStatisticManager();
        if (statisticManager == null) {
            return;
        }
        String ref = channel != null ? channel.getId() : "sy";
        if (videoInfo != null && getMediaLayout() != null) {
            statisticManager.reportTaskProgress(videoInfo.getWemediaId(),
                    getMediaLayout().getCurrentPosition(), getMediaLayout().getDuration());
        }
        UserCreditManager.reportVideoViewTime(context, videoInfo,
                4098, statisticManager.getPlayTime());

        // Big-image preview videos are recorded with the clip_video page type; all others get an
        // empty type.
        String type = videoInfo != null && ("bigimgpreview_no_play".equals(videoInfo.getVideoType()) ||
                "bigimgpreview".equals(videoInfo.getVideoType())) ?
                StatisticUtil.StatisticPageType.clip_video.toString() : "";
        statisticManager.sendRecord(ref, ref, aType, pType, type);
    }

    private void reportVideoEnds() {
        // Fires each end-tracking URL as an uncached request, gated by the same isVideoAdWithBegin
        // check as the begin URLs.
        if (!VideoUtils.isVideoAdWithBegin(videoInfo)) {
            return;
        }
        for (int i = 0; i < videoInfo.getVideoEnds().size(); ++i) {
            IfengNewsApp.getBeanLoader().startLoading(new CustomListRequest<>(videoInfo.getVideoEnds().get(i),
                    null, String.class, 257).setCacheEnabled(false));
        }
    }

    private void reportVideoBegins(long seekTime) {
        LogUtil.debug(TAG, "seconds=" + seekTime);
        if (getMediaLayout() != null && seekTime == 0L) {
            if (VideoUtils.isVideoAdWithBegin(videoInfo)) {
                for (int i = 0; i < videoInfo.getVideoBegins().size(); ++i) {
                    IfengNewsApp.getBeanLoader().startLoading(new CustomListRequest<>(videoInfo.getVideoBegins().get(i),
                            null, String.class, 257).setCacheEnabled(false));
                }
            }
        }
    }

    private void hideLayoutOverlay() {
        if (getMediaLayout() != null) {
            getMediaLayout().hideOverlay();
        }
    }

    private void reportAction(StatisticUtil.StatisticRecordAction action) {
        // Needs a non-null videoInfo; the action goes to both statistics sinks.
        ActionStatistic.newActionStatistic()
                .addType(action)
                .addId(videoInfo.getStatisticID())
                .addPty(StatisticUtil.StatisticPageType.ch.toString())
                .addCh(channel != null ? channel.getId() : "")
                .start();
        ActionBean actionBean = new ActionBean();
        actionBean.setType(action.toString());
        actionBean.setId(videoInfo.getStatisticID());
        actionBean.setPty(StatisticUtil.StatisticPageType.ch.toString());
        actionBean.setCh(channel != null ? channel.getId() : "");
        BackendStatistic.report(BackendStatistic.StatisticType.ACTION, actionBean);
    }

    private String getTitle() {
        return videoInfo.getTitle();
    }

    private void showShareDialog() {
        if (videoInfo == null) return;
        // Full share dialog. Unlike areas 0 and 1, it passes the identity statistic id, no tag,
        // the video id and the phvideo Weibo type, and uses the right_popup default URL. Opening
        // it also reports a v_more action.
        ShareDialog2 handler = new ShareDialog2(context, new ShareHandler(context),
                videoInfo.getShareUrl(), buildShareTitle(),
                context.getResources().getString(R.string.share_text_from_default),
                getShareImages(), StatisticUtil.identityString(videoInfo.getStatisticID()), StatisticUtil.StatisticPageType.video, BaseShareUtil.ArticleType.video, null, channel, videoInfo.getrToken(), videoInfo.getSimId(),
                ShareParamFactory.getInstance().createShareParam(videoInfo), videoInfo.getShareInfoBean(),
                videoInfo.isMiniProgramStatus(), videoInfo.getMiniProgramPath(), videoInfo.getId(), WeiboContentType.phvideo);
        handler.setDefaultUrl(StatisticUtil.SpecialPageId.right_popup.toString());
        handler.show(context);
        ActionStatistic.newActionStatistic()
                .addType(StatisticUtil.StatisticRecordAction.v_more)
                .start();
        ActionBean actionBean = new ActionBean();
        actionBean.setType(StatisticUtil.StatisticRecordAction.v_more.toString());
        BackendStatistic.report(BackendStatistic.StatisticType.ACTION, actionBean);
    }

    private void clearLayout() {
        if (getMediaLayout() != null) {
            getMediaLayout().clear();
        }
    }

    /**
     * Video ads and "short" business data are never written to history. guid is null when no user
     * is logged in. The insert runs on a worker thread (WorkThreadHelper).
     */
    private void reportReadingHistory(final VideoInfo info) {
        //视频广告不记录阅读历史
        if ("video_web_ad_body".equals(info.getVideoType())
                || "video_new_ad_body".equals(info.getVideoType())
                || "video_ad_body".equals(info.getVideoType())) {
            return;
        }
        if ("short".equals(info.getBusinessDataType())) {
            return;
        }
        // Login state and the device key are read on the worker thread. The row stores the video
        // with type "phvideo" and the current time.
        WorkThreadHelper.INSTANCE.doInWorkThread((first, second) -> {
            String guid = UserAccountPrefs.getInstance().isLoggedIn()
                    ? UserAccountPrefs.getInstance().getString("uid") : null;
            String deviceId = DeviceUtil.getUserKey(context);
            ReadingHistoryDBManagerKt.Companion.getInstanceLazy()
                    .insertHistory(info.getId(), info.getUrl(), info.getTitle(),
                    "phvideo", new Date(), deviceId, guid,
                    info.getWemediaId(), info.getThumbnail(), info.getWemediaName(),
                    info.getLength(), "0", info.getQueryString());
        });
    }

    private void resetLayout() {
        if (getMediaLayout() != null) {
            getMediaLayout().resetState();
        }
    }

    private VideoInfo getOriginVideoInfo() {
        // Returns the original video the layout was given, as opposed to getPlayingVideoInfo,
        // which reads the layout's playing video.
        return getMediaLayout() != null ? getMediaLayout().getOriginVideoInfo() : null;
    }

}
