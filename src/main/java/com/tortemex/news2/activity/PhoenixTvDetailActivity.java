package com.tortemex.news2.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.calrebex.news.R;
import com.tortemex.news2.bean.video.PhoenixTvDetailBean;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.entity.LiveInfoBean;
import com.tortemex.news2.fragment.PhoenixTvColumnFragment;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.share.NewShareInfoBean;
import com.tortemex.news2.widget.controller.BaseMediaController;

import java.util.LinkedList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.BeanLoadListener;
import unnamed.BeanLoadTask;
import unnamed.BeanLoader;
import unnamed.ResponseParsers;
import unnamed.VideoUtils;
import unnamed.VipPlayerHelper;

/**
 * The Phoenix TV screen: the live stream on top, under it the column fragment with the periods to
 * watch again. The detail (title, live streams, column id) comes from phoenixTvDetailUrl; the
 * intent's url is the column list's.
 */
public class PhoenixTvDetailActivity extends AppBaseActivity implements BeanLoadListener<PhoenixTvDetailBean> {

    /** Share info and thumbnail of the live stream; the column fragment hands them to its review videos. */
    public NewShareInfoBean shareInfo2;
    public String thumbnail2;

    /** The column list's address and type, handed to the column fragment. */
    private String url;
    private String phtvType;
    private String aType = "";
    private boolean playLive;
    private boolean needRefresh;
    private MediaPlayerFrameLayout player;
    private TextView reviewDayView;
    private PhoenixTvDetailBean.DataBean.ItemBean item;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phoenix_tv_detail);
        url = (String) getExtra("extra.com.ifeng.news2.url");
        phtvType = (String) getExtra("ifeng.phoenix.phtv_type");
        player = findViewById(R.id.video_target);
        player.setOnControllerListener(new FloatEntranceListener());
        reviewDayView = findViewById(R.id.tv_review_day);
        loadDetail(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A VIP check that finished while another screen was on top asked for the detail again.
        if (needRefresh) {
            needRefresh = false;
            loadDetail(false);
        }
    }

    /** Loads the detail; live: its live stream starts playing once it has come. */
    public void loadDetail(Boolean live) {
        playLive = live != null && live;
        String api = AppConfig.phoenixTvDetailUrl + (TextUtils.isEmpty(aType) ? "" : "atype=" + aType);
        BeanLoader.getInstance().execute(new BeanLoadTask<String, Object, PhoenixTvDetailBean>(api, this,
                PhoenixTvDetailBean.class, ResponseParsers.createPhoenixTvDetailParser(), false, 257));
    }

    public void setAType(String aType) {
        this.aType = aType == null ? "" : aType;
    }

    /** The title of the period chosen to watch again. */
    public void setReviewDay(String day) {
        if (reviewDayView != null) {
            reviewDayView.setText(day == null ? "" : day);
        }
    }

    /** Plays the list (pre-roll, video, post-roll) from its start. */
    public void setVideoList(LinkedList<VideoInfo> videoInfos) {
        if (player == null || videoInfos == null || videoInfos.isEmpty()) {
            return;
        }
        player.setVideoList(videoInfos);
        player.play();
    }

    public void setRotationEnabled(Boolean enabled) {
        if (player != null && player.getMediaController() != null) {
            player.getMediaController().setOpenRotation(enabled != null && enabled);
        }
    }

    public void setNeedRefresh(Boolean needRefresh) {
        this.needRefresh = needRefresh != null && needRefresh;
    }

    @Override
    public void loadComplete(BeanLoadTask<?, ?, PhoenixTvDetailBean> task) {
        PhoenixTvDetailBean bean = task.getResult();
        if (isFinishing() || bean == null || bean.getData() == null || bean.getData().getItem() == null) {
            return;
        }
        item = bean.getData().getItem();
        setTitle(item.getTitle());
        List<LiveInfoBean> lives = item.getLiveInfo();
        LiveInfoBean live = lives == null || lives.isEmpty() ? null : lives.get(0);
        if (live != null) {
            shareInfo2 = live.getShareInfo();
            thumbnail2 = live.getThumbnail();
        }
        if (getSupportFragmentManager().findFragmentById(R.id.phtv_column_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.phtv_column_container, PhoenixTvColumnFragment.Companion.newInstance(
                            url, phtvType, item.getRightId() == null ? -1 : item.getRightId(), item.getTitle()))
                    .commitAllowingStateLoss();
        }
        if (playLive && live != null && !TextUtils.isEmpty(live.getM3u8())) {
            // the live stream as a video_phoenix_tv_detail, which the Phoenix TV player's controls are made for
            setVideoList(VideoUtils.buildLiveVideoList(null, live));
        }
    }

    @Override
    public void loadFail(BeanLoadTask<?, ?, PhoenixTvDetailBean> task) {
    }

    @Override
    public void postExecut(BeanLoadTask<?, ?, PhoenixTvDetailBean> task) {
    }

    /** The player's small-window entrance: the playing video goes on in the small window over the screen under this one. */
    private class FloatEntranceListener implements BaseMediaController.VideoControllerListener {
        @Override
        public void onLiveFloatEntranceClick() {
            VideoInfo playing = player.getPlayingVideoInfo();
            if (playing != null) {
                // the small window's link back to this screen carries the column list's address
                Extension back = new Extension();
                back.setUrl(url);
                playing.setExtension(back);
                new VipPlayerHelper().playVideo(PhoenixTvDetailActivity.this, playing);
            }
        }

        @Override public void onOrientationRequested(boolean portrait, boolean landscape) { }
        @Override public void onProgressChanged2(int progress) { }
        @Override public void onVolumeChanged(float volume) { }
        @Override public void onMuteChanged(boolean muted) { }
        @Override public void onFullScreenChanged(boolean isFullscreen) { }
        @Override public void onPlay() { }
        @Override public void onNext() { }
        @Override public void onReplay() { }
        @Override public void onStop2() { }
        @Override public void onSeek(long progress) { }
        @Override public void onPauseChanged(boolean fromClick) { }
        @Override public void onLockChanged(boolean lock) { }
        @Override public void onRotationChanged(boolean rotation) { }
        @Override public void onVisibilityChanged(boolean visible) { }
        @Override public void onBufferingChanged(boolean buffering) { }
        @Override public void onErrorMessage(String errorMessage) { }
    }
}
