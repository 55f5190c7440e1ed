/*
 * Drives the video player on a TV-programme detail page. It hides the time labels, seek bar and
 * title, and adds a pause-time ad and a floating live entrance. onAdBack fills the ad fields and
 * the click handler reads them, so a tap on the ad reports and opens whatever onAdBack last
 * stored. The mute flag and savedVolume follow the music stream volume: they are set at
 * construction, refreshed by onVolumeChanged on volume keys and adjusted by toggleMute. The live
 * entrance's visibility and the ad's size are recomputed from fullScreen whenever the controls or
 * the gesture controller are set up.
 */
package com.tortemex.news2.widget.controller;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.ad.AdPreBackBean;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;

import unnamed.ChannelItemRenderUtil;
import unnamed.DensityUtil;
import unnamed.LinkRouter;
import unnamed.VideoAdHelper;
import unnamed.ViewUtils;

/**
 * 凤凰卫视详情页播放器
 */
@NBSInstrumented
public class PhoenixTvDetailController extends VideoListController {

    /**
     * 暂停时广告相关属性
     */
    public String imageUrl;
    public String clickUrl;
    public String dplUrl;
    /**
     * Click-report URLs taken from the first ad's event log and passed to
     * ChannelItemRenderUtil.reportAdClick when the ad image is tapped.
     */
    public ArrayList<String> eventLogUrls;
    /**
     * Both ids come from the ad response itself rather than from its first ad entry, and go with
     * the click report.
     */
    public String adId;
    public String adPositionId;

    private RelativeLayout pauseAdLayout;
    private GalleryListRecyclingImageView pauseAdImage;
    private ImageView closeAdButton;

    private View liveFloatEntrance;

    /**
     * Last read music-stream volume; 0 marks the muted state, and toggleMute checks it to decide
     * whether unmuting must restore a default volume.
     */
    private int savedVolume;

    public PhoenixTvDetailController(Context context, AttributeSet attrs) {
        this(context, null, false, false);
    }

    public PhoenixTvDetailController(Context context, boolean isInVideoList, boolean isProgrammeList) {
        this(context, null, isInVideoList, isProgrammeList);
    }

    public PhoenixTvDetailController(Context context, AttributeSet attrs, boolean isInVideoList, boolean isProgrammeList) {
        super(context, attrs, isInVideoList, isProgrammeList);
        // The parent may already hold an AudioManager; one is fetched only when it does not,
        // because the volume read below needs it.
        if (null == audioManager) {
            audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        }
        resumeOnAttach = false;
        // Start muted when the system music volume is already 0 and draw the icon to match; for
        // example, a volume of 0 gives muted = true.
        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        muted = 0 == savedVolume;
        updateMuteIcon(volumeIcon);
    }

    @Override
    protected View getTopLayout() {
        return inflater.inflate(R.layout.controller_phoenix_tv_detail_top_layout, null);
    }

    @Override
    protected View getBottomLayout() {
        return inflater.inflate(R.layout.controller_phoenix_tv_detail_bottom_layout, null);
    }

    @Override
    protected View getNormalLayout() {
        return inflater.inflate(R.layout.controller_phoenix_normal_layout, null);
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        setPlaceDefaultDrawable(R.drawable.list_dark_video_default_drawable);
        // INVISIBLE rather than GONE keeps these views' space in the bottom bar while showing no
        // progress.
        currentTimeText.setVisibility(View.INVISIBLE);
        seekBar.setVisibility(View.INVISIBLE);
        totalTimeText.setVisibility(View.INVISIBLE);

        pauseAdLayout = findViewById(R.id.rl_pause_ad);
        pauseAdImage = findViewById(R.id.pause_ad_img);
        closeAdButton = findViewById(R.id.img_close_pause_ad);
        // The ad starts hidden; only an accepted ad in onAdBack shows it.
        pauseAdLayout.setVisibility(View.GONE);

        sharePointIcon.setVisibility(View.GONE);
        // 隐藏播放器头部
        titleText.setVisibility(View.GONE);
        topView.setVisibility(View.GONE);

        // Clicks on the entrance go to onClick, which passes them to controllerListener when one
        // is set.
        liveFloatEntrance = findViewById(R.id.ifeng_live_float_entrance);
        liveFloatEntrance.setOnClickListener(this);

        updateLiveFloatEntrance();
    }

    @Override
    public void showControls() {
        super.showControls();
        // The share icon appears only when the video carries share info.
        sharePointIcon.setVisibility(videoInfo.getShareInfoBean() == null ? View.GONE : View.VISIBLE);
        updateLiveFloatEntrance();
    }

    @Override
    public void initGestureController() {
        super.initGestureController();
        // Same hiding as in initLayout, applied after the parent's setup.
        currentTimeText.setVisibility(View.INVISIBLE);
        seekBar.setVisibility(View.INVISIBLE);
        totalTimeText.setVisibility(View.INVISIBLE);
        sharePointIcon.setVisibility(videoInfo.getShareInfoBean() == null ? View.GONE : View.VISIBLE);
        updateLiveFloatEntrance();
        bottomSpeedLayout.setVisibility(View.GONE);
        // The back button shows only in full screen.
        backView.setVisibility(fullScreen ? View.VISIBLE : View.GONE);
        updateAdImageSize();
        // Each gesture-controller setup logs one action statistic.
        sendActionStatistic();
    }

    public void sendActionStatistic() {
        // The type is the fullscreen action name in full screen and an empty string otherwise,
        // always with the video's statistic id.
        new ActionStatistic.Builder().addId(videoInfo.getStatisticID())
                .addType(fullScreen ? StatisticUtil.StatisticRecordAction.fullscreen.toString() : "").builder().runStatistics();
    }

    @Override
    public void onBuffering() {
        super.onBuffering();
        shareWxText.setVisibility(View.GONE);
        sharePyqText.setVisibility(View.GONE);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener listener) {
        super.setOnClickListener(listener);
        // The ad views use this controller as their listener rather than the passed one, so their
        // ids reach the switch in onClick.
        pauseAdLayout.setOnClickListener(this);
        pauseAdImage.setOnClickListener(this);
        closeAdButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // The parent handles its own ids first; the cases below cover the ad, the replay button
        // and the live entrance.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.pause_ad_img:
                // The click is reported to the stored log URLs before the link opens; the last two
                // arguments are empty strings.
                ChannelItemRenderUtil.reportAdClick(eventLogUrls, null, adId, adPositionId, "", "");
                openPauseAdLink();
                break;
            case R.id.img_close_pause_ad:
                pauseAdLayout.setVisibility(View.GONE);
                break;
            case R.id.rl_pause_ad:
                // Tapping the ad container dismisses the ad, resumes playback and refreshes the
                // start button.
                pauseAdLayout.setVisibility(View.GONE);
                player.start();
                refreshStartButton();
                break;
            case R.id.reply:
                // Replay hides the end screen, restores the bottom bar, refreshes the start button
                // and hides the controls.
                ViewUtils.setViewVisibility(playEndLayout, View.GONE);
                initBottomLayout();
                refreshStartButton();
                hideControls();
                break;
            case R.id.ifeng_live_float_entrance:
                if (controllerListener != null) {
                    controllerListener.onLiveFloatEntranceClick();
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onVolumeChanged() {
        if (null != audioManager) {
            // The volume is re-read from the system rather than taken from a cached value, and
            // muted is derived from it, with 0 meaning muted.
            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            updateVolume(savedVolume);
            muted = 0 == savedVolume;
            applyMuteVolume();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the volume keys trigger a re-read, and every key still goes to the parent.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            onVolumeChanged();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void openPauseAdLink() {
        // Nothing opens when both links are empty; otherwise a web extension carries dplUrl, and
        // the bundle carries clickUrl under "URL".
        if (TextUtils.isEmpty(dplUrl) && TextUtils.isEmpty(clickUrl)) {
            return;
        }
        Extension extension = new Extension();
        Bundle bundle = new Bundle();
        extension.setType("web");
        bundle.putString("URL", clickUrl);
        extension.setDplUrl(dplUrl);
        LinkRouter.openExtensionInChannelWithBundle(context, extension, 1, null, bundle);
    }

    private void updateLiveFloatEntrance() {
        // The entrance shows only in the small player for non-review videos; either full screen or
        // a review video type hides it.
        boolean hideEntrance = fullScreen || isReviewVideo();
        liveFloatEntrance.setVisibility(hideEntrance ? View.GONE : View.VISIBLE);
    }

    private boolean isReviewVideo() {
        // A null videoInfo counts as not a review, so the entrance can still show.
        return videoInfo != null && "video_phoenix_tv_detail_review".equals(videoInfo.getVideoType());
    }

    @Override
    public void onAdBack(AdPreBackBean adPreBackBean) {
        // An ad that VideoAdHelper rejects leaves the earlier ad fields and the ad's visibility
        // unchanged.
        if (!VideoAdHelper.isPreBackAdValid(adPreBackBean)) {
            return;
        }
        // The image, click, dpl and event-log URLs all come from the first ad in the list.
        imageUrl = adPreBackBean.getAds().get(0).getData().getUrl();
        clickUrl = adPreBackBean.getAds().get(0).getData().getClick();
        dplUrl = adPreBackBean.getAds().get(0).getData().getDpurl();
        adId = adPreBackBean.getAdId();
        adPositionId = adPreBackBean.getAdPositionId();
        eventLogUrls = adPreBackBean.getAds().get(0).getData().getEventlog().getAcurl();
        pauseAdImage.setImageUrl(imageUrl);
        pauseAdLayout.setVisibility(View.VISIBLE);
        updateAdImageSize();
    }

    private void updateAdImageSize() {
        ViewGroup.LayoutParams layoutParams = pauseAdImage.getLayoutParams();
        // Size in dp is 306x172 in full screen and 160x90 otherwise (both close to 16:9),
        // converted to pixels.
        layoutParams.width = DensityUtil.toPixels(isFullScreen() ? 306.0F : 160.0F);
        layoutParams.height = DensityUtil.toPixels(isFullScreen() ? 172.0F : 90.0F);
        pauseAdImage.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams closeLayoutParams = (RelativeLayout.LayoutParams) closeAdButton.getLayoutParams();
        // The close button is square, 22 dp in full screen or 15 dp otherwise, with equal top and
        // right margins of 8 or 6 dp.
        closeLayoutParams.width = DensityUtil.toPixels(isFullScreen() ? 22.0F : 15.0F);
        closeLayoutParams.height = closeLayoutParams.width;
        closeLayoutParams.topMargin = DensityUtil.toPixels(isFullScreen() ? 8.0F : 6.0F);
        closeLayoutParams.rightMargin = closeLayoutParams.topMargin;
        closeAdButton.setLayoutParams(closeLayoutParams);
    }

    @Override
    public void pause(boolean fromUser) {
        super.pause(fromUser);
        // After any pause, whether from the user or not, the ad layout is hidden until onAdBack
        // accepts another ad.
        pauseAdLayout.setVisibility(View.GONE);
    }

    @Override
    public void play() {
        super.play();
    }

    @Override
    public void toggleMute() {
        super.toggleMute();
        // If unmuting leaves the volume at 0, it is raised to the default so the sound is audible;
        // for example, savedVolume 0 with muted now false sets getDefaultVolume() on the music
        // stream with no UI flags.
        if (!muted && 0 == savedVolume) {
            if (null != audioManager) {
                savedVolume = getDefaultVolume();
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, getDefaultVolume(), 0);
            }
        }
        stop();
    }
}
