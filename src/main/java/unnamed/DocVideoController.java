/*
 * Drives one video player embedded in an article page and hands it to the panel that bindList sets
 * up. animateOut or attachLayout creates the player layout and its fixed controller. loadVideo
 * then sizes the player and builds a VideoInfo. It starts that video at once, or, when a pre-roll
 * ad applies or the URL is invalid, starts it after a hop through a background thread. Player
 * callbacks update an integer playState, which the scroll listener, showOverlay and showList read
 * when switching between the inline player and the panel. destroy reports statistics, stops the
 * player and releases both controllers.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.activity.DocDetailActivity;
import com.tortemex.news2.advertise.AdDetailActivity;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.DocUnit;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.bean.video.VideoRelation;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.holder.BaseChannelVideoViewHolder;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.IfengWebView;
import com.tortemex.news2.widget.controller.BaseMediaController;
import com.calrebex.news.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;

/**
 * 文章视频播放控制器
 */
public class DocVideoController implements VideoPlayerHost, VideoActionListener, CustomMediaPlayer.PlayerListener, BaseMediaController.VideoControllerListener {
    /**
     * Starts at 1 and drops to 0 the first time playOnMainThread runs.
     */
    private int loadState = 1;

    private Channel channel;
    /**
     * The video most recently passed to startPlayback; setVideoType replays it.
     */
    @Nullable
    private VideoInfo currentVideo = new VideoInfo();
    /**
     * Refreshed from the layout when the player is prepared or reports an error, and used for
     * statistics and the mute record.
     */
    @Nullable
    private VideoInfo playingVideo = new VideoInfo();
    /**
     * Any entries here are queued ahead of each newly started video.
     */
    @Nullable
    private LinkedList<VideoInfo> playlist = new LinkedList<>();

    private Context context;
    @Nullable
    private IfengWebView webView;
    private String docId;
    private String statisticTag;
    private String refType;
    private String sourceType;

    private DocVideoFixedController playerController;
    private FloatVideoController listPanel;

    private MediaPlayerFrameLayout playerLayout;
    private View listView;

    /**
     * Set by loadVideo. While it stays at -1, the scroll listener does nothing.
     */
    private int headerHeight = -1;
    private int position = -1;
    private int scrollThreshold;
    /**
     * Starts at 0 until the first playback. startPlayback, onPauseChanged, onNext,
     * scheduleAutoHide and seeks set it to 1. onPlay and markPlaying2 set it to 2, onComplete sets
     * 3, and finishPlayback sets 4, which markPlaying2 leaves untouched.
     */
    private int playState = 0;
    /**
     * When this is 1, startPlayback, releasePlayer and onComplete act on the list panel;
     * setShowMode changes it, and showList and onComplete reset it to 0.
     */
    private int showMode = 0;

    public DocVideoController(Context context) {
        this.context = context;
    }

    public DocVideoController(Context context, IfengWebView webView) {
        this.context = context;
        this.webView = webView;
    }

    /**
     * Creates the player and a fixed controller over the web view. This or attachLayout must run
     * before any playback, because startPlayback returns while playerLayout is null. Nothing
     * happens without a web view.
     */
    public void animateOut() {
        if (webView != null && context != null) {
            createPlayer();
            playerController = new DocVideoFixedController(webView, playerLayout, this);
        }
    }

    /**
     * Same setup as animateOut, but the fixed controller is placed in the given layout instead of
     * the web view.
     */
    public void attachLayout(RelativeLayout layout) {
        if (context == null) {
            return;
        }
        createPlayer();
        playerController = new DocVideoFixedController(layout, playerLayout, this);
    }

    /**
     * Each call replaces any earlier layout. The layout starts hidden until startPlayback shows
     * it, and this object receives its controller, state and render callbacks.
     */
    private void createPlayer() {
        this.playerLayout = new MediaPlayerFrameLayout(context);
        this.playerLayout.setVisibility(View.GONE);
        this.playerLayout.setBackgroundColor(context.getResources().getColor(R.color.black));
        this.playerLayout.setOnControllerListener(this);
        this.playerLayout.setOnStateChangedListener(this);
        this.playerLayout.setMediaPlayerRenderHandlerCallback(this);
    }

    public void bindList(LinearLayout layout, View listView, FloatVideoController.FloatVideoListener listener) {
        // Both views are required; otherwise listPanel stays null and panel switching is skipped
        // everywhere that checks it.
        if (layout != null && listView != null) {
            this.listPanel = new FloatVideoController(layout, this);
            this.listPanel.setListener(listener);
            this.listView = listView;
        }
    }

    /**
     * rEdom becomes the statistics tag and publisherId the source type used by the pre-roll ad
     * check. Bounds are applied only when a fixed controller exists.
     */
    public void loadVideo(int left, int top, int width, int height, Channel channel, String rEdom, String docId, String url, String title, String thumbnailUrl, String videoLength, String statisticId, String columnId, String publisherId, String rToken, String simId, boolean requestFullScreen) {
        this.docId = docId;
        this.statisticTag = rEdom;
        this.sourceType = publisherId;
        this.channel = channel;

        if (playerController != null) {
            if (!requestFullScreen) {
                playerController.setVideoBounds(left, top, width, height, false);
            } else {
                // Full-screen requests pin the left edge to 0 and keep the other bounds.
                playerController.setVideoBounds(0, top, width, height, true);
            }
        }

        VideoInfo videoInfo = new VideoInfo();
        // This type marks videos created here; onPlayerPrepared reports ad clicks only for other
        // types.
        videoInfo.setVideoType("video_doc_h5");
        videoInfo.setId(docId);
        videoInfo.setUrl(url);
        videoInfo.setLength(String.valueOf(DateUtil.parseDuration(videoLength)));
        videoInfo.setrToken(rToken);
        videoInfo.setSimId(simId);
        videoInfo.setTag(StatisticUtil.TagId.t29.toString());
        videoInfo.setTitle(title);
        videoInfo.setThumbnail(thumbnailUrl);
        videoInfo.setStatisticID(statisticId);
        videoInfo.setColumnId(columnId);
        videoInfo.setAdFrom("news");

        chooseAndPlay(videoInfo);

        // Scroll geometry, for example: with top 2000 and height 600, headerHeight is 2600. On a
        // 1920 px screen where 90 dp is 270 px, scrollThreshold is 2000 - 1650 = 350.
        this.position = top;
        this.headerHeight = top + height;
        this.scrollThreshold = position - (DeviceInfoUtils.getScreenHeight(context) - DensityUtil.dpToPx(90f));
    }

    /**
     * Plays directly only when VideoAdHelper reports no pre-roll ad for this channel, column,
     * source and video, and the URL is valid; otherwise the same info goes through
     * loadInBackground.
     */
    private void chooseAndPlay(@Nullable VideoInfo data) {
        String channelId = channel != null ? channel.getId() : "";
        boolean shouldPlay = !VideoAdHelper.shouldShowPreAd(channelId, data.getColumnId(), sourceType, data.getId()) && URLUtil.isValidUrl(data.getUrl());
        if (shouldPlay) {
            startPlayback(data);
        } else {
            loadInBackground(data);
        }
    }

    /**
     * Ignores a null video or one without an id; otherwise it moves the work to the shared
     * AsyncTask pool.
     */
    private void loadInBackground(@Nullable final VideoInfo data) {
        if (data == null || TextUtils.isEmpty(data.getId())) {
            return;
        }
        final String channelId = channel != null ? channel.getId() : "";
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> playOnMainThread(data));
    }

    /**
     * Runs on a pool thread. Playback is posted back to the UI thread, and it is skipped when the
     * context does not resolve to an activity or that activity is finishing.
     */
    private void playOnMainThread(final VideoInfo data) {
        if (loadState == 1) {
            loadState = 0;
        }

        if (VideoUtils.asActivityFromThemeWrapper(context) == null || VideoUtils.asActivityFromThemeWrapper(context).isFinishing()) {
            return;
        }

        VideoUtils.asActivityFromThemeWrapper(context).runOnUiThread(() -> playNow(data));
    }

    private void playNow(@Nullable VideoInfo data) {
        startPlayback(data);
    }

    /**
     * Requires an id and an existing player layout; otherwise nothing changes. The layout is reset
     * before the new video and playlist are installed.
     */
    private void startPlayback(@Nullable VideoInfo info) {
        if (info == null || TextUtils.isEmpty(info.getId())) {
            return;
        }

        if (playerLayout == null) {
            return;
        }
        playerLayout.reset();
        this.currentVideo = info;

        // The existing playlist comes first and the new video last: with playlist [A, B] and video
        // C, the layout receives [A, B, C].
        LinkedList<VideoInfo> tempList = new LinkedList<>();
        tempList.add(info);
        if (playlist != null && !playlist.isEmpty()) {
            tempList.addAll(0, playlist);
        }
        playerLayout.setVisibility(View.VISIBLE);
        playerLayout.setOriginVideoInfo(info);
        playerLayout.setPlaylist(tempList);
        playerLayout.play();

        playState = 1;
        // Inline mode lets the fixed controller record the media state; panel mode switches back
        // to the list through showList.
        if (showMode == 0 && playerLayout != null && playerController != null) {
            playerController.captureMediaState();
        }

        if (showMode == 1 && listPanel != null) {
            showList();
        }
    }

    /**
     * Ignored once playback has completed (state 3). Otherwise the player is suspended and
     * stopped, and the state becomes 2 unless finishPlayback set it to 4.
     */
    public void markPaused() {
        if (playState == 3) {
            return;
        }
        if (playerLayout != null) {
            playerLayout.suspend();
            playerLayout.stop();
            markPlaying2();
        }
    }

    /**
     * Ignored after completion; otherwise the layout is detached and the state returns to 1.
     */
    public void scheduleAutoHide() {
        if (playState == 3) {
            return;
        }
        if (playerLayout != null) {
            playerLayout.detach();
            playState = 1;
        }
    }

    @Nullable
    private VideoInfo getPlayingInfo() {
        return playerLayout != null ? playerLayout.getPlayingVideoInfo() : null;
    }

    /**
     * Statistics are sent before the player is stopped and reset. In panel mode the panel is
     * switched back to the list first.
     */
    private void releasePlayer() {
        runHideAnimation();
        if (playerLayout != null) {
            playerLayout.stop();
            markPlaying2();
            if (showMode == 1 && listPanel != null) {
                showList();
            }
            playerLayout.reset();
        }
    }

    /**
     * Reports only whether a player layout exists and is active; it stops nothing.
     */
    public boolean release() {
        return playerLayout != null && playerLayout.isActive();
    }

    /**
     * Sends playback statistics and changes no view. refType, when set, is copied onto the
     * statistics video info, a record is sent for playingVideo, and progress is reported under
     * statisticTag using the layout's current position and duration.
     */
    public void runHideAnimation() {
        if (getPlayerLayout() == null) {
            return;
        }

        VideoStatisticManager videoStatisticManager = getPlayerLayout().getVideoStatisticManager();
        if (videoStatisticManager == null) {
            return;
        }
        if (videoStatisticManager.getVideoInfo() != null) {
            if (!TextUtils.isEmpty(refType)) {
                videoStatisticManager.getVideoInfo().setRefType(refType);
            }
        }
        if (playingVideo != null) {
            videoStatisticManager.sendRecord(playingVideo.getStatisticID(), playingVideo.getStatisticID(), "", "", "");
        }
        if (playerLayout != null) {
            videoStatisticManager.reportTaskProgress(statisticTag, playerLayout.getCurrentPosition(), playerLayout.getDuration());
        }
    }

    /**
     * Un-hides the fixed controller's root; resumeVideo hides it again.
     */
    @Override
    public void pauseVideo() {
        if (playerController != null) {
            playerController.setRootHidden(false);
        }
    }

    @Override
    public void resumeVideo() {
        if (playerController != null) {
            playerController.setRootHidden(true);
        }
    }

    @Override
    public BaseChannelVideoViewHolder getVideoHolder() {
        return null;
    }

    @Override
    public MediaPlayerFrameLayout getPlayerLayout() {
        return playerLayout;
    }

    /**
     * data must be non-null because it is dereferenced before startPlayback's checks. It is tagged
     * as a news ad source first.
     */
    @Override
    public void playVideo(@Nullable VideoInfo data) {
        data.setAdFrom("news");
        startPlayback(data);
    }

    /**
     * An empty type keeps the current one; in both cases the current video is restarted.
     */
    @Override
    public void setVideoType(String videoType) {
        if (currentVideo != null && !TextUtils.isEmpty(videoType)) {
            currentVideo.setVideoType(videoType);
        }
        startPlayback(currentVideo);
    }

    /**
     * Expanding un-hides the fixed controller's root and collapsing hides it, the same mapping as
     * pauseVideo and resumeVideo.
     */
    public void setExpanded(boolean expand) {
        if (playerController == null) {
            return;
        }
        if (expand) {
            playerController.setRootHidden(false);
        } else {
            playerController.setRootHidden(true);
        }
    }

    /**
     * State 4 survives markPlaying2 and keeps showOverlay from running.
     */
    @Override
    public void finishPlayback() {
        playState = 4;
    }

    @Override
    public void onPlayerPrepared() {
        // Returns early when the layout has no playing info; nothing below runs in that case.
        playingVideo = getPlayingInfo();
        if (playingVideo == null) {
            return;
        }

        String sourceType = playingVideo.getVideoType();
        if (!"video_doc_h5".equals(sourceType)) {
            ChannelItemRenderUtil.reportAdClick(playingVideo.getAdStart(), (Extension) null);
        }

        UserCreditManager.reportVideoViewTime(context, playingVideo, 4097, 0L);

        if (playerLayout != null) {
            playerLayout.prepareNext();
            playerLayout.clearPlayerState();
            // A zero-delay timer re-marks the list panel as playing once the layout runs it.
            playerLayout.addMsgTimer(new VideoMsgTimer(1001, 0L, () -> restartListCheck()));
        }
    }

    private void restartListCheck() {
        if (listPanel != null) {
            listPanel.markPlaying();
        }
    }

    @Override
    public void onPlayerStarted() {
        if (listPanel != null) {
            listPanel.markPlaying();
        }
    }

    @Override
    public void onPlayerPaused() {
        // Leaves state 4 in place; any other state becomes 2.
        markPlaying2();
        if (listPanel != null) {
            listPanel.markPaused();
        }
    }

    @Override
    public void onProgressChanged2(int pos) {

    }

    /**
     * Sets state 1 whether pausing or resuming.
     */
    @Override
    public void onPauseChanged(boolean pause) {
        playState = 1;
    }

    @Override
    public void onPlay() {
        playState = 2;
    }

    @Override
    public void onStop2() {
        if (playerLayout != null) {
            playerLayout.halt();
        }
    }

    /**
     * Completion sets state 3, releases the video, turns rotation off, sends statistics through
     * handleStop, lets a visible panel auto-hide, and returns to inline mode.
     */
    @Override
    public void onComplete() {
        playState = 3;
        if (playerLayout != null) {
            playerLayout.releaseVideo();
            if (playerLayout.getMediaController() != null) {
                playerLayout.getMediaController().setOpenRotation(false);
            }
        }

        handleStop();
        if (showMode == 1 && listPanel != null) {
            listPanel.scheduleAutoHide();
        }

        setShowMode(0);
    }

    /**
     * Toggles the player: a paused video resumes, a playing one pauses and shows recommendations,
     * and anything else only shows recommendations.
     */
    private void handleStop() {
        runHideAnimation();
        if (playerLayout != null && playerLayout.isPaused()) {
            playerLayout.resume();
        } else if (playerLayout != null && playerLayout.isPlaying()) {
            playerLayout.pause();
            if (playerController != null) {
                playerController.showRecommend(docId);
            }
        } else if (playerController != null) {
            playerController.showRecommend(docId);
        }
    }

    @Override
    public void onNext() {
        playState = 1;
    }

    @Override
    public void onSeek(long pos) {
        // Completion (state 3) is kept; any other state returns to 1.
        if (playState != 3) {
            playState = 1;
        }
    }

    @Override
    public void onVisibilityChanged(boolean show) {

    }

    @Override
    public void onReplay() {

    }

    @Override
    public void onPlayerError(String error) {
        playingVideo = getPlayingInfo();
    }

    /**
     * The non-empty message is passed as the "URL" extra to AdDetailActivity, started from the
     * activity behind the context.
     */
    @Override
    public void onErrorMessage(String error) {
        if (!TextUtils.isEmpty(error)) {
            Intent intent = new Intent();
            intent.setClass(context, AdDetailActivity.class);
            intent.putExtra("URL", error);
            VideoUtils.asActivity(context).startActivity(intent);
        }
    }

    @Override
    public void onBufferingChanged(boolean buffering) {
        if (buffering && playerLayout != null) {
            playerLayout.showBuffering();
        }
    }

    @Override
    public void onLockChanged(boolean lock) {

    }

    /**
     * Records the sound action with "no" when muted and "yes" when unmuted; nothing is recorded
     * before a video has been prepared.
     */
    @Override
    public void onMuteChanged(boolean mute) {
        if (playingVideo == null) {
            return;
        }
        String mStatisticID = playingVideo.getStatisticID();
        ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.sound).addId(mStatisticID).addYn(mute ? "no" : "yes").start();
    }

    /**
     * Entering full screen releases the web view's action and saves the scroll position when the
     * host is a DocDetailActivity. Swiping is allowed only outside full screen.
     */
    @Override
    public void onFullScreenChanged(boolean fullscreen) {
        if (fullscreen) {
            if (webView != null) {
                webView.releaseAction();
            }

            Activity owner = VideoUtils.asActivityFromThemeWrapper(context);
            if (owner != null && owner instanceof DocDetailActivity) {
                ((DocDetailActivity) owner).saveScrollPosition();
            }
        }
        ChannelItemRenderUtil.setSwipeEnabled(!fullscreen, context);
    }

    @Override
    public void onVolumeChanged(float speed) {
        // The value, named speed, is recorded as the playback speed.
        StatisticUtil.recordPlaybackSpeed(speed);
    }

    @Override
    public void onOrientationRequested(boolean flip, boolean inner) {
        // Swiping is turned off while flipped.
        ChannelItemRenderUtil.setSwipeEnabled(!flip, context);
    }

    @Override
    public void onRotationChanged(boolean flip) {

    }

    /**
     * Returns true only when this call paused a playing video.
     */
    public boolean pauseIfPlaying() {
        if (playerLayout != null && playerLayout.isPlaying()) {
            playerLayout.pause();
            return true;
        }
        return false;
    }

    /**
     * Moves to state 2 unless finishPlayback has set 4.
     */
    private void markPlaying2() {
        if (playState != 4) {
            playState = 2;
        }
    }

    /**
     * Chooses between the panel overlay and the list on each scroll. It needs bindList, a player
     * and loadVideo's geometry, and it does nothing before the first playback (state 0) or once
     * the activity is destroyed.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (listPanel == null || listView == null || playerLayout == null) {
                return;
            }
            Context context = recyclerView.getContext();
            if (context == null || context instanceof Activity && ViewUtils.isActivityDestroyed((Activity) context)) {
                return;
            }
            if (headerHeight <= 0 || getPlayState() == 0) {
                return;
            }
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Any visible position past the first item means the header has scrolled out.
            boolean itemFull = manager != null && manager.findFirstVisibleItemPosition() > 0;
            boolean headFull = -listView.getTop() > headerHeight;
            // Overlay when the list has scrolled past headerHeight, or while scrollThreshold is
            // positive and the scroll is still below it. With the earlier numbers, that is a
            // scroll past 2600 or below 350.
            boolean fullScreen = headFull || scrollThreshold > 0 && (-listView.getTop() < scrollThreshold);
            if (fullScreen || itemFull) {
                showOverlay();
            } else {
                showList();
            }
        }
    };

    public RecyclerView.OnScrollListener getScrollListener() {
        return scrollListener;
    }

    /**
     * Skipped after completion or finishing. Rotation is turned off while the player sits in the
     * panel at the stored position.
     */
    private void showOverlay() {
        if (getPlayState() == 3 || getPlayState() == 4) {
            return;
        }
        setRotation(false);
        listPanel.show(this, playerLayout, position);
    }

    /**
     * Requires listPanel from bindList; each caller in this class checks it first. It resets
     * inline mode, gives the current playState to the fixed controller, and re-enables rotation
     * unless playback has completed.
     */
    public void showList() {
        setShowMode(0);
        if (playerController != null) {
            playerController.restoreFloatVideo(playState);
        }
        listPanel.animateOut();
        if (getPlayState() != 3) {
            setRotation(true);
        }
    }

    int getPlayState() {
        return playState;
    }

    void setShowMode(int mode) {
        this.showMode = mode;
    }

    public void setRotation(boolean isOpen) {
        if (playerLayout != null && playerLayout.getMediaController() != null) {
            playerLayout.getMediaController().setOpenRotation(isOpen);
        }
    }

    public void setRefType2(String refType) {
        this.refType = refType;
    }

    /**
     * After this, listPanel is null, so the scroll listener returns early.
     */
    public void destroy() {
        releasePlayer();
        if (listPanel != null) {
            listPanel.release();
            listPanel = null;
        }
        if (playerController != null) {
            playerController.detachListener();
            playerController = null;
        }
    }

    /**
     * Forwards recommendation data to the fixed controller; before animateOut or attachLayout it
     * does nothing.
     */
    public void setRelations(Map<String, ArrayList<VideoRelation>> videoRelations, DocDetailParams params, DocUnit baseDetailBean) {
        if (playerController != null) {
            playerController.setRecommendData(videoRelations, params, baseDetailBean);
        }
    }

}
