/*
 * Shows an ad video above an optional web page and reports ad tracking links as the video plays.
 * onCreate builds the player, app bar, download bar and web fragment from values that
 * initPageStatistic reads from intent extras, then gives the player a one-item playlist. Player
 * and controller callbacks come back to this activity, which reports begin links when playback is
 * within its first second and end links on completion. In fold mode the app bar collapses on
 * scroll, pausing the video when collapsed and resuming it on expand; wasPlayingBeforeCollapse is
 * shared with onPause and onResume for the same purpose.
 */
package com.tortemex.news2.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.fragment.WebFragment;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.util.AppBarStateChangeListener;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.util.download.extend.apk.DownloadParam;
import com.tortemex.news2.widget.controller.BaseMediaController;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.jaltavia.app.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.LinkedList;

import unnamed.AppDownloadManager;
import unnamed.AppLogger;
import unnamed.BeanLoadTask;
import unnamed.CustomMediaPlayer;
import unnamed.VideoUtils;

@NBSInstrumented
public class VideoWebAdActivity extends BaseFragmentActivity implements View.OnClickListener, CustomMediaPlayer.PlayerListener, BaseMediaController.VideoControllerListener {
    private static String logTag = "VideoWebAdActivity";
    private Channel channel;
    private String webUrl;
    private Extension extension;
    private MediaPlayerFrameLayout player;
    private WebFragment webFragment;
    /**
     * When true, the app bar scrolls away with the content and the download bar is hidden; it
     * comes from an extra and defaults to false.
     */
    private boolean foldType = false;
    /**
     * Shows the download button when not in fold mode; it defaults to true when the extra is
     * absent.
     */
    private boolean downloadType = true;
    /**
     * Tracks whether the last app bar state seen was expanded, so repeated COLLAPSED events record
     * the playing state only once.
     */
    private boolean isToolbarExpanded = true;
    /**
     * Set by both the collapse handler and onPause, and read on expand and in onResume to decide
     * whether playback restarts.
     */
    private boolean wasPlayingBeforeCollapse = false;
    private VideoInfo videoInfo = new VideoInfo();
    /**
     * Holds only the current videoInfo, because setVideoInfo3 clears it before adding.
     */
    private LinkedList<VideoInfo> playlist = new LinkedList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // Assigned before super.onCreate, so it is already in place for anything the base class
        // does during creation.
        screenMode = 0;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_web_ad_layout);
        // initPlayer runs first so player is non-null when loadVideoInfo hands it the playlist;
        // the later steps read foldType, downloadType, webUrl and the title, which only
        // initPageStatistic assigns, so those values must be filled before these calls.
        initPlayer();
        initToolbar();
        initDownloadView();
        loadWebFragment();
        loadVideoInfo(videoInfo);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void initPageStatistic() {
        super.initPageStatistic();
        // Copies the launch extras into fields and into videoInfo; the video type is fixed as
        // "video_ad_h5" for this screen.
        channel = (Channel) getExtra("extra.com.ifeng.news2.channel");
        videoInfo.setVideoType("video_ad_h5");
        videoInfo.setId((String) getExtra("extra.com.ifeng.news2.video.id"));
        videoInfo.setUrl((String) getExtra("extra.com.ifeng.news2.video.url"));
        videoInfo.setTitle((String) getExtra("extra.com.ifeng.news2.video.title"));
        videoInfo.setThumbnail((String) getExtra("extra.com.ifeng.news2.video.thumb"));
        videoInfo.setVideoBegins((ArrayList<String>) getExtra("extra.com.ifeng.videoad_begin"));
        videoInfo.setVideoEnds((ArrayList<String>) getExtra("extra.com.ifeng.videoad_end"));
        videoInfo.setFileSize((String) getExtra("extra.com.ifeng.news2.video.file_size"));
        // Missing flags fall back to fold off and download on.
        foldType = getExtraOrDefault("extra.com.ifeng.fold_type", Boolean.valueOf(false));
        downloadType = getExtraOrDefault("extra.com.ifeng.download_type", Boolean.valueOf(true));
        extension = (Extension) getExtra("extra.com.ifeng.download_link_info");
        webUrl = (String) getExtra("extra.com.ifeng.web_url");
    }

    private void initPlayer() {
        player = (MediaPlayerFrameLayout) findViewById(com.calrebex.news.R.id.video_target);
        VideoUtils.adjustHeightByOrientation(player, false);
        // This activity receives both controller and state callbacks, which is how playback events
        // reach the ad reporting below.
        player.setOnControllerListener(this);
        player.setOnStateChangedListener(this);
        findViewById(R.id.video_back).setOnClickListener(this);
    }

    private void initToolbar() {
        final CollapsingToolbarLayout toolbarLayout = findViewById(R.id.toolbar_layout);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        // Letting the collapsing layout scroll and exit until collapsed is what produces the
        // offset and state events handled below.
        if (foldType) {
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) toolbarLayout.getLayoutParams();
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
            findViewById(com.calrebex.news.R.id.back).setOnClickListener(this);
            TextView titleView = findViewById(R.id.title);
            titleView.setText(videoInfo.getTitle());
            AppBarLayout appBarLayout = findViewById(R.id.appbar_layout);
            appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    super.onOffsetChanged(appBarLayout, verticalOffset);
                    // Fraction of the collapse done: for example, a total scroll range of 300 and
                    // an offset of -150 give 0.5, so the toolbar is half opaque, and full collapse
                    // gives 1.
                    float percentage = (float) Math.abs(verticalOffset) / (float) appBarLayout.getTotalScrollRange();
                    AppLogger.verbose(logTag, "onOffsetChanged totalScrollRange=" + appBarLayout.getTotalScrollRange() + ", verticalOffset=" + verticalOffset + ", percentage=" + percentage);
                    updateToolbarAlpha(toolbar, percentage);
                }

                @Override
                public void onStateChanged(AppBarLayout appBarLayout, State state) {
                    switch (state) {
                        case EXPANDED: // 展开状态
                            AppLogger.verbose(logTag, "onStateChanged EXPANDED");
                            isToolbarExpanded = true;
                            // Restarts only if the video was playing when the bar last collapsed
                            // or the activity last paused.
                            if (wasPlayingBeforeCollapse && null != player) {
                                player.resume();
                            }
                            break;
                        case COLLAPSED:  // 折叠状态
                            AppLogger.verbose(logTag, "onStateChanged COLLAPSED");
                            // Only the first COLLAPSED after an expand records the state; later
                            // ones arrive while already paused and would otherwise overwrite it
                            // with false.
                            if (isToolbarExpanded) {
                                if (null != player) {
                                    wasPlayingBeforeCollapse = player.isPlaying();
                                }
                                isToolbarExpanded = false;
                            }
                            if (null != player) {
                                // updatePausedState is called right after pause, the same pairing
                                // that onPause uses.
                                player.pause();
                                pausePlayer();
                            }
                            break;
                    }
                }
            });
        } else {
            // Outside fold mode the toolbar is hidden and no offset listener is added, so
            // scrolling never pauses playback.
            toolbar.setVisibility(View.GONE);
        }
    }

    private void updateToolbarAlpha(Toolbar toolbar, float percentage) {
        if (null != toolbar) {
            // 接近两端时取整，避免残留的微小透明度
            float alpha = percentage <= 1e-05 ? 0.0F : percentage > 0.99999 ? 1.0F : percentage;
            AppLogger.verbose(logTag, "percentage = " + percentage);
            toolbar.setAlpha(alpha);
        }
    }

    private void initDownloadView() {
        View downloadLayoutView = findViewById(R.id.download_layout);
        // Fold mode has no download bar, so it returns early and leaves the title and button
        // untouched.
        if (foldType) {
            downloadLayoutView.setVisibility(View.GONE);
            return;
        }
        TextView titleView = findViewById(R.id.title_ad);
        titleView.setText(videoInfo.getTitle());
        View downloadBtnView = findViewById(R.id.download_btn);
        // When downloadType is false, the button keeps its layout visibility and gets no click
        // listener.
        if (downloadType) {
            downloadBtnView.setVisibility(View.VISIBLE);
            downloadBtnView.setOnClickListener(this);
        }
    }

    private void loadWebFragment() {
        // Without a page URL no web fragment is created, and webFragment stays null.
        if (TextUtils.isEmpty(webUrl)) {
            return;
        }
        Bundle args = new Bundle();
        args.putString("com.tortemex.news.web_fragment.WEB_TOP_TITLE", videoInfo.getTitle());
        args.putString("com.tortemex.news.web_fragment.WEB_URL", webUrl);
        args.putBoolean("com.tortemex.news.web_fragment.SHOW_TOP_BAR", false);
        // The fragment's top bar is off because this screen has its own title views; the arguments
        // also mark the page as an ad and pass false for the webview hardware flag.
        args.putBoolean("extra.com.ifeng.extra_url_isad", true);
        args.putBoolean("extra.com.ifeng.webview_hardware", false);
        webFragment = (WebFragment) Fragment.instantiate(this, WebFragment.class.getName(), args);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.web_content, webFragment);
        // Allows the commit even after state has been saved, accepting that the transaction may be
        // lost on restore.
        ft.commitAllowingStateLoss();
    }

    private void loadVideoInfo(VideoInfo videoInfo) {
        if (null == videoInfo) {
            return;
        }
        setVideoInfo3(videoInfo);
    }

    private void setVideoInfo3(VideoInfo videoInfo) {
        // Replacing rather than appending keeps exactly one entry, the video being shown.
        if (!playlist.isEmpty()) {
            playlist.clear();
        }
        playlist.add(videoInfo);
        // If player is null, the list is kept here but the player is not given it.
        if (null != player) {
            player.setOriginVideoInfo(videoInfo);
            player.setVideoList(playlist);
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        // Both back controls go through onBackPressed, so full screen is left first.
        if (id == com.calrebex.news.R.id.back) {
            onBackPressed();
        } else if (id == R.id.download_btn) {
            startDownload();
        } else if (id == R.id.video_back) {
            onBackPressed();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void startDownload() {
        // Missing link info or a download address that is not http or https does nothing, and no
        // message is shown.
        if (null == extension) {
            return;
        }
        String url = extension.getAppdownload();
        if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
            DownloadParam downloadParam = new DownloadParam(url, extension);
            // Asks the download manager to show a network alert for this download.
            downloadParam.setNeedNetAlert(true);
            AppDownloadManager.getInstance().downloadApp(this, downloadParam);
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press only leaves full screen; the next one finishes normally.
        if (player != null && player.isFullScreen()) {
            player.exitFullScreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPause() {
        AppLogger.verbose(logTag, "onPause");
        if (null != player) {
            // Records the playing state before pausing; reading it after pause would give false,
            // and onResume would never restart the video.
            wasPlayingBeforeCollapse = player.isPlaying();
        }
        if (null != player) {
            player.pause();
            pausePlayer();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        AppLogger.verbose(logTag, "onResume");
        // The flag comes from onPause or the collapse handler, so a video that was already paused
        // by the user stays paused.
        if (wasPlayingBeforeCollapse) {
            if (null != player) {
                player.resume();
            }
        }
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onDestroy() {
        if (null != player) {
            // Frees the player when the screen goes away.
            player.release();
        }
        super.onDestroy();
    }

    private void reportAdUrl(String url) {
        // Fires a request for the tracking URL with caching off, so every report reaches the
        // network; no listener is passed, so the response is not handled here.
        IfengNewsApp.getBeanLoader().startLoading(new BeanLoadTask(url, null, String.class, 257).setCacheable(false));
    }

    private void playBeginAds(long seconds) {
        AppLogger.verbose(logTag, "seconds=" + seconds);
        // 从头播放时上报开始广告的监测地址
        if (0 == seconds) {
            ArrayList<String> beginLinks = videoInfo.getVideoBegins();
            if (null == beginLinks || beginLinks.isEmpty()) {
                return;
            }
            // Each link is reported once per call, so several starts at position zero report it
            // again.
            for (int i = 0; i < beginLinks.size(); i++) {
                String link = beginLinks.get(i);
                reportAdUrl(link);
            }
        }
    }

    private void playEndAds() {
        // 播放结束时上报结束广告的监测地址
        ArrayList<String> endLinks = videoInfo.getVideoEnds();
        if (null == endLinks || endLinks.isEmpty()) {
            return;
        }
        // Called from onComplete, so a replay that finishes again reports the end links again.
        for (int i = 0; i < endLinks.size(); i++) {
            String link = endLinks.get(i);
            reportAdUrl(link);
        }
    }

    @Override
    public void onPlayerPrepared() {
        AppLogger.verbose(logTag, "onPrepared");
        // Clears completion first so a replayed video is not still marked complete.
        setPlayerComplete(false);
        if (null != player) {
            player.start();
            // Uses the origin video's seek time in milliseconds; a video that starts past its
            // first second skips begin reporting.
            playBeginAds(player.getOriginVideoInfo().getSeekTime() / 1000L);
        }
    }

    @Override
    public void onPlayerPaused() {
        AppLogger.verbose(logTag, "onPaused");
        pausePlayer();
    }

    private void pausePlayer() {
        if (null != player) {
            player.updatePausedState();
        }
    }

    private void resumePlayer() {
        if (null != player) {
            player.updateCompletedState();
        }
    }

    public void setPlayerComplete(boolean isComplete) {
        if (null != player) {
            player.setComplete(isComplete);
        }
    }

    @Override
    public void onPlayerError(String errorMsg) {
        AppLogger.verbose(logTag, "onError");
    }

    @Override
    public void onComplete() {
        AppLogger.verbose(logTag, "onCompletion");
        // Order: mark complete, refresh the completed display, report end links, then leave tiny
        // window or full screen.
        setPlayerComplete(true);
        resumePlayer();
        playEndAds();
        handleCompletion();
    }

    private void handleCompletion() {
        if (player != null) {
            // Tiny window is checked first, and only one of the two modes is exited.
            if (player.isTinyWindow()) {
                player.exitTinyWindow();
            } else if (player.isFullScreen()) {
                player.exitFullScreen();
            }
        }
    }

    @Override
    public void onBufferingChanged(boolean isBuffering) {
        AppLogger.verbose(logTag, "onStartClick");
    }

    @Override
    public void onPlay() {
        AppLogger.verbose(logTag, "onPauseClick");
    }

    @Override
    public void onStop2() {
        AppLogger.verbose(logTag, "onRetryClick");
        if (null != player) {
            // A retry from the controller is passed straight to the player.
            player.retry();
        }
    }

    @Override
    public void onSeek(long millis) {
        AppLogger.verbose(logTag, "onSeekBarClick millis = " + millis);
        // Seeking into the first second, for example to 999 ms, counts as a fresh start and
        // reports the begin links again.
        playBeginAds(millis / 1000L);
    }

    @Override
    public void onNext() {
        AppLogger.verbose(logTag, "onReplayClick");
        // Replay only records a repeat action statistic here.
        onResetRequested();
    }

    /**
     * Left empty: this screen takes no action on these controller updates.
     */
    @Override
    public void onProgressChanged2(int progress) {

    }

    @Override
    public void onOrientationRequested(boolean isLandscape, boolean isFullScreen) {

    }

    public void onResetRequested() {
        new ActionStatistic.Builder().addType(StatisticUtil.StatisticRecordAction.repeat).builder().runStatistics();
    }

    @Override
    public void onErrorMessage(String webUrl) {
        AppLogger.verbose(logTag, "onAdDetailClick webUrl=" + webUrl);
    }

    @Override
    public void onPauseChanged(boolean isPause) {

    }

    @Override
    public void onLockChanged(boolean isLocked) {

    }

    @Override
    public void onMuteChanged(boolean isMute) {
        if (videoInfo != null) {
            // Reports "yes" when sound is on and "no" when muted, keyed by the video's statistic
            // id.
            ActionStatistic.newActionStatistic().addType(StatisticUtil.StatisticRecordAction.sound).addId(videoInfo.getStatisticID()).addYn(isMute ? "no" : "yes").start();
        }
    }

    @Override
    public void onVolumeChanged(float volume) {
        StatisticUtil.recordPlaybackSpeed(volume);
    }

    @Override
    public void onFullScreenChanged(boolean isFullScreen) {

    }

    @Override
    public void onRotationChanged(boolean isOn) {

    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {

    }

    @Override
    public void onReplay() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // These lifecycle and key overrides wrap the super call with the monitoring library's
        // begin and end hooks and otherwise keep the default behaviour.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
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
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
