/*
 * Opens a full-screen video page and plays one URL through an embedded player layout. openVideo
 * packs the id, title and URL into a Bundle and routes to the page. initPageStatistic reads those
 * extras back, falling back to the intent's data URI for the URL. Playback goes through
 * startPlayback, which defers itself while the page is not in the foreground by way of the resumed
 * and pendingStart flags; onResume later replays the deferred call. Lifecycle events are forwarded
 * to the player layout, and a statistics record is sent on stop, on player error and on
 * completion, which also moves to the next video or closes the page.
 */
package com.tortemex.news2.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.widget.controller.BaseMediaController;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.jaltavia.app.BaseFragmentActivity;

import java.util.LinkedList;

import unnamed.CustomMediaPlayer;
import unnamed.LinkRouter;
import unnamed.VideoStatisticManager;

@NBSInstrumented
public class PlayVideoActivity extends BaseFragmentActivity implements CustomMediaPlayer.PlayerListener, BaseMediaController.VideoControllerListener {


    /**
     * Player view from the layout; it gets this activity as both controller listener and state
     * listener, and receives each activity lifecycle call.
     */
    private MediaPlayerFrameLayout playerLayout;
    /**
     * Filled by initPageStatistic; it becomes the statistic id of each queued item and the id sent
     * with every record.
     */
    private String videoId;
    private String videoTitle;
    /**
     * Comes from the URL extra, or from the intent data URI when the extra is empty; an empty
     * value makes onCreate close the page.
     */
    private String videoUrl;

    /**播放列表，最新的视频在最前面**/
    private final LinkedList<VideoInfo> playHistory = new LinkedList<VideoInfo>();

    /**resumed 用于标识该页面是否在前台**/
    private boolean resumed = true;
    /**页面不在前台时记录待播放，回到前台后再开始播放**/
    private boolean pendingStart = false;
    private boolean completed = false;
    private long startTime = 0L;
    private long pauseTime = 0L;
    private long playTime = 0L;

    /**
     * Always returns true, whatever routing does. FLAG_ACTIVITY_NEW_TASK lets this start from a
     * non-Activity context, and FLAG_ACTIVITY_NO_ANIMATION suppresses the opening transition.
     */
    public static boolean openVideo(final Context context, final String videoId, final String videoTitle, final String videoUrl) {
        final Extension extension = new Extension();
        extension.setType("video");
        Bundle params = new Bundle();
        // These three keys must match the ones initPageStatistic passes to getExtra, or the page
        // opens with no URL and closes.
        params.putString("extra.com.ifeng.news2.video.id", videoId);
        params.putString("extra.com.ifeng.news2.video.title", videoTitle);
        params.putString("extra.com.ifeng.news2.video.url", videoUrl);
        LinkRouter.startExtension(context, extension, 1,
                null, 0, params, Intent.FLAG_ACTIVITY_NO_ANIMATION
                        | Intent.FLAG_ACTIVITY_NEW_TASK, null);
        return true;
    }

    @Override
    public void initPageStatistic() {
        super.initPageStatistic();
        videoId = (String) getExtra("extra.com.ifeng.news2.video.id");
        videoTitle = (String) getExtra("extra.com.ifeng.news2.video.title");
        videoUrl = (String) getExtra("extra.com.ifeng.news2.video.url");
        // When the URL extra is missing or empty, the whole data URI string of the intent is used
        // as the URL; a null data URI leaves it empty.
        if (TextUtils.isEmpty(videoUrl)){
            Uri data = getIntent().getData();
            if (data != null) {
                videoUrl = data.toString();
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        screenMode = 0;

        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.videoview);

        playerLayout = findViewById(com.calrebex.news.R.id.video_target);
        playerLayout.setOnControllerListener(this);
        playerLayout.setOnStateChangedListener(this);

        // On an empty URL the page shows a toast and finishes; startPlayback below then returns
        // false for that empty URL, so nothing is queued.
        if (TextUtils.isEmpty(videoUrl)) {
            showToast("视频暂时不能播放哦");
            finish();
        }

        // resumed starts as true, so this first call queues the video at once instead of waiting
        // for onResume.
        startPlayback(videoUrl);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // resumed must be set before the pending check, otherwise startPlayback would still see
        // the page as paused and just set pendingStart again. Example: a call made while paused
        // sets pendingStart; here the flag is cleared and playback starts with the stored
        // videoUrl.
        resumed = true;
        if (pendingStart) {
            pendingStart = false;
            startPlayback(videoUrl);
        }
        if (playerLayout != null) {
            playerLayout.onActivityResume();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onPause() {
        super.onPause();
        // From here until the next onResume, startPlayback only records a pending start.
        resumed = false;
        if (playerLayout != null) {
            playerLayout.onActivityPause();
        }
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
        // Statistics are also sent from onPlayerError and onComplete, so one viewing can send more than
        // one record.
        sendStatistics();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (playerLayout != null) {
            playerLayout.onActivityDestroy();
        }
        // The history is cleared and both listeners detached after the layout has handled its
        // destroy call, so the layout no longer calls back into this activity through them.
        playHistory.clear();
        if (playerLayout != null) {
            playerLayout.setOnControllerListener(null);
            playerLayout.setOnStateChangedListener(null);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        // The exit animation is set right after finish so it applies to this closing transition.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * 发送打点数据.
     */
    private void sendStatistics() {
        // Returns silently when there is no player layout or no statistic manager; otherwise sends
        // one record keyed only by videoId, with the other four arguments empty.
        if (null == playerLayout) {
            return;
        }
        VideoStatisticManager videoStatistic = playerLayout.getVideoStatisticManager();
        if (null == videoStatistic) {
            return;
        }
        videoStatistic.sendRecord("", videoId, "", "", "");
    }

    /**
     * 开始播放
     */
    private boolean startPlayback(final String videoUrl) {

        // The parameter shadows the videoUrl field, while title and statistic id come from the
        // fields. Returns false when deferred or when the URL is empty, and true once the item is
        // queued.
        if (!resumed) {
            pendingStart = true;
            return false;
        }
        if (TextUtils.isEmpty(videoUrl)) {
            return false;
        }

        VideoInfo cachedVideo = new VideoInfo();
        cachedVideo.setVideoType("video_full_screen");
        cachedVideo.setUrl(videoUrl);
        cachedVideo.setTitle(videoTitle);
        cachedVideo.setStatisticID(videoId);
        // Index 0 keeps the newest entry first; each call adds a new entry, even for a URL already
        // in the list.
        playHistory.add(0, cachedVideo);


        if (playerLayout != null) {
            // The layout receives the new item as its origin and the whole history list as its
            // play list.
            playerLayout.setOriginVideoInfo(cachedVideo);
            playerLayout.setPlayList(playHistory);
        }
        return true;
    }

    @Override
    public void onPlayerError(String error) {
        sendStatistics();
    }

    @Override
    public void onComplete() {
        // The record is sent before advancing, so each finished video in the list produces its own
        // record.
        sendStatistics();
        if (playerLayout.hasNextVideo()) {
            playerLayout.playNextVideo();
        } else {
            // With nothing left to play, the page closes with the same exit animation as the back
            // key.
            onBackPressed();
        }
    }

    /**
     * This and the following callbacks are empty; only errors, completion and leaving full screen
     * change this page.
     */
    @Override
    public void onBufferingChanged(boolean isBuffering) {

    }

    @Override
    public void onPlay() {

    }


    @Override
    public void onPlayerPaused() {

    }

    @Override
    public void onStop2() {

    }

    @Override
    public void onProgressChanged2(int second) {

    }

    @Override
    public void onVolumeChanged(float curRange) {

    }

    @Override
    public void onPauseChanged(boolean pause) {

    }

    @Override
    public void onRotationChanged(boolean shouldTurn) {

    }

    @Override
    public void onLockChanged(boolean lock) {

    }

    @Override
    public void onNext() {

    }

    @Override
    public void onReplay() {

    }

    @Override
    public void onSeek(long position) {

    }

    @Override
    public void onMuteChanged(boolean mute) {

    }

    @Override
    public void onFullScreenChanged(boolean fullscreen) {
        // The page only plays in full screen, so leaving full screen closes it.
        if (!fullscreen) {
            onBackPressed();
        }
    }

    @Override
    public void onErrorMessage(String message) {

    }

    @Override
    public void onOrientationRequested(boolean shouldFullScreen, boolean shouldFitScreen) {

    }

    @Override
    public void onVisibilityChanged(boolean visible) {

    }

    @Override
    public void onPlayerPrepared() {

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key press is recorded for tracing before default handling decides the result.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }
}
