/*
 * Abstract base for patch adverts that play around a video, showing a countdown and ending through
 * the listener. initLayout asks the subclass to find its views, then shows loading and the
 * controls. initClickListener makes a tap on the whole view report the ad click, then lets the
 * subclass wire its buttons, which relies on initGestureController having found them. Progress
 * updates replace the starting countdown, taken from the video length, with the remaining whole
 * seconds. A playback error ends the ad without autoplay.
 */
package com.tortemex.news2.widget.controller.advert;

import android.content.Context;
import android.view.View;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.widget.controller.BaseMediaController;

public abstract class VideoPatchAdController extends BaseMediaController implements View.OnClickListener {

    public VideoPatchAdController(Context context, boolean type) {
        super(context, null, false, false, type, 17);
    }

    @Override
    public View getTopLayout() {
        return null;
    }

    @Override
    public View getBottomLayout() {
        return null;
    }

    @Override
    public View getLoadingLayout() {
        return inflater.inflate(R.layout.controller_loading_layout, null);
    }

    @Override
    public View getErrorLayout() {
        return null;
    }

    @Override
    public View getNormalLayout() {
        return null;
    }

    @Override
    public void initLayout() {
        super.initLayout();
        // Subclass views are found before the loading state and controls are shown, so overrides
        // of those calls can already use them.
        initGestureController();
        showLoading();
        showControlsFor(0);
    }

    @Override
    public void initClickListener() {
        // A tap on the view outside its buttons goes to initMiniSeekBar, which reports the ad
        // click.
        setOnClickListener(this::onViewClicked);
        supportsGesture();
    }

    private void onViewClicked(View view) {
        initMiniSeekBar();
    }

    @Override
    public void setVideoInfo(VideoInfo info) {
        super.setVideoInfo(info);
        // The first countdown comes from the video info length until updateProgress has real
        // positions.
        setCountdown(info.getLength());
    }

    protected void initMiniSeekBar() {
        // Without a listener or video info nothing happens; otherwise full screen is left before
        // the ad click target is reported.
        if (controllerListener == null || videoInfo == null) {
            return;
        }
        if (player != null && player.isFullScreen()) {
            toggleFullScreen();
        }
        controllerListener.onAdClick(videoInfo.getAdClick());
    }

    protected void skipAd(boolean autoplay) {
        if (controllerListener != null) {
            // autoplay is passed on unchanged; the skip button and errors both pass false.
            controllerListener.onAdEnd(autoplay);
        }
    }

    @Override
    public void showNormal() {
        // Does not call super: the normal state only hides the state views.
        hideStateViews();
    }

    @Override
    public void updateProgress() {
        super.updateProgress();
        if (player == null) {
            return;
        }
        long currentPosition = player.getCurrentPosition();
        long duration = player.getDuration();
        if (currentPosition > 0 && duration > 0) {
            // Remaining seconds are truncated, e.g. duration 60000 and position 15500 give 44; the
            // countdown is left unchanged while either value is zero or less.
            setCountdown(String.valueOf((int) ((duration - currentPosition) / 1000)));
        }
    }

    @Override
    public void onErrorMessage(String err) {
        // Errors skip the base handling and end the ad at once with autoplay off.
        skipAd(false);
    }

    @Override
    public void toggleMute() {
        super.toggleMute();
        // The listener learns the new mute state after each toggle.
        if (controllerListener != null) {
            controllerListener.onMuteChanged(muted);
        }
    }

    @Override
    public void applyMuteVolume() {
        super.applyMuteVolume();
        updateVolumeIcon();
    }

    /**
     * 更新静音按钮图标
     */
    protected abstract void updateVolumeIcon();

    /**
     * 初始化控件
     */
    public abstract void initGestureController();

    /**
     * 设置点击监听
     */
    protected abstract void supportsGesture();

    /**
     * 设置广告播放倒计时
     */
    protected abstract void setCountdown(String time);

}
