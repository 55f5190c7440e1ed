/*
 * Controller for ad videos shown inside web content: muted by default, with a bottom bar, loading,
 * error and normal layouts, a data-size toast and a "playing" GIF. A tap anywhere on the view
 * opens the ad, leaving full screen first. The start and retry buttons instead show loading and
 * ask the listener to play, and start replays from 0 once playback has stopped. The view registers
 * as a network listener when attached and unregisters when detached. A disconnect during playback
 * mutes and shows the data toast for a configured time; a connect hides it and reapplies the mute
 * volume.
 */
package com.tortemex.news2.widget.controller.advert;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.controller.BaseMediaController;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import unnamed.AppConfig;
import unnamed.AppLogger;
import unnamed.NetworkListener;
import unnamed.ReceiverManager;
import unnamed.VideoUtils;

@NBSInstrumented
public class VideoWebAdController extends BaseMediaController implements View.OnClickListener, NetworkListener {

    // 错误信息
    protected TextView errCode;
    protected TextView errorText;
    protected View errorRetry;

    // 开始/重播按钮
    protected ImageView playButton;
    protected TextView flowToast;
    protected GalleryListRecyclingImageView playingAnim;

    public VideoWebAdController(Context context) {
        this(context, false);
    }

    public VideoWebAdController(Context context, boolean displayAtLeft) {
        this(context, null, displayAtLeft);
    }

    public VideoWebAdController(Context context, AttributeSet attrs, boolean displayAtLeft) {
        super(context, attrs, displayAtLeft, false);
        muted = true; // 网页广告视频默认均静音
    }

    @Override
    public View getBottomLayout() {
        return inflater.inflate(R.layout.controller_web_ad_bottom_layout, null);
    }

    @Override
    public void hideControls() {
    }

    @Override
    public View getTopLayout() {
        return null;
    }

    @Override
    public View getLoadingLayout() {
        return inflater.inflate(R.layout.controller_loading_layout, null);
    }

    @Override
    public View getErrorLayout() {
        return inflater.inflate(R.layout.controller_error_layout, null);
    }

    @Override
    public View getNormalLayout() {
        return inflater.inflate(R.layout.controller_normal_layout, null);
    }

    @Override
    public void initLayout() {
        super.initLayout();
        // Chooses the dark placeholder in immersion contexts and the normal one elsewhere.
        if(VideoUtils.isImmersionContext(getContext())) {
            setPlaceDefaultDrawable(R.drawable.list_dark_video_default_drawable);
        } else {
            setPlaceDefaultDrawable(R.drawable.list_normal_video_default_drawable);
        }
        this.errCode = findViewById(R.id.err_code);
        this.errorText = findViewById(R.id.error_text);
        this.errorRetry = findViewById(R.id.error_retry);

        this.playButton = findViewById(R.id.start);
        this.flowToast = findViewById(R.id.flow_toast);
        this.playingAnim = findViewById(R.id.playing_anim);
        // 初始化加载中状态
        showLoading();
    }

    @Override
    public void initClickListener() {
        super.initClickListener();
        // Listener on the whole controller; errorRetry and playButton have their own listeners, so
        // taps on them go to onClick below instead of opening the ad.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // 点击播放区域进入网页广告(或全屏动作)
                handleAdClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        this.errorRetry.setOnClickListener(this);
        this.playButton.setOnClickListener(this);
    }

    private void handleAdClick() {
        if (controllerListener != null && videoInfo != null) {
            // 全屏时先退出全屏
            if (player != null && player.isFullScreen()) {
                toggleFullScreen();
            }
            controllerListener.onAdClick(videoInfo.getAdClick());
        }
    }

    @Override
    public void setVideoInfo(VideoInfo videoInfo) {
        super.setVideoInfo(videoInfo);
        // The formatted file size feeds the data toast; an empty result selects the text without a
        // size.
        setFlowToast(VideoUtils.formatKilobytes(videoInfo.getFileSize()));
    }

    private void setFlowToast(String szie) {
        // Empty size uses the plain "no flow" string; otherwise the size is formatted into the
        // flow string.
        if (TextUtils.isEmpty(szie)) {
            flowToast.setText(String.format(getResources().getString(R.string.mobile_play_toast_no_flow)));
        } else {
            flowToast.setText(String.format(getResources().getString(R.string.mobile_play_toast_text_flow), szie));
        }
    }

    @Override
    public void onVolumeChanged() {
    }

    // 视频播放位置的更新
    private void setMiniProgress(long position, long duration) {
        // Multiplies before dividing in long arithmetic: position 30000, duration 120000 gives
        // 3000000 / 120000 = 25; duration must be positive, which updateProgress checks.
        int currentProgress = (int) (position * 100 / duration);
        player.getBufferPercent();
        if (miniSeekBar != null) {
            miniSeekBar.setProgress(currentProgress);
        }
    }

    @Override
    public void showControlsFor(int ms) {
        super.showControlsFor(ms);
        // Every time the controls are shown, including showControlsFor(0) from showNormal, the
        // start button is hidden.
        playButton.setVisibility(GONE);
    }

    @Override
    public void onConnected(NetworkInfo info) {
        AppLogger.verbose(tag, "onWifiConnected");
        // On connect the toast is hidden and the current mute state is reapplied.
        flowToast.setVisibility(GONE);
        applyMuteVolume();
    }

    @Override
    public void onDisconnected(final NetworkInfo info) {
        AppLogger.verbose(tag, "onMobileConnected");
        // A config switch turns off the disconnect handling entirely.
        if(AppConfig.disableFlowToast) {  // 关闭流量弹屏
            return;
        }
        // Only mutes while playing; a paused or stopped video is left as is.
        if (isPlaying()) {
            setSwitchedMuteVolume(); // 静音，非用户主动
        }
    }

    @Override
    public void setSwitchedMuteVolume() {
        super.setSwitchedMuteVolume();
        // 处理流量提示框
        playButton.setVisibility(GONE);
        flowToast.setVisibility(VISIBLE);
        hideControls();
        // Each call schedules its own delayed hide, so the toast disappears after
        // flowToastDuration from the latest or earlier call, whichever fires first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                flowToast.setVisibility(GONE);
            }
        }, AppConfig.flowToastDuration);
    }

    @Override
    public void onStateChanged(NetworkInfo info) {
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            // Retry just breaks into the shared tail below, so it shows loading and requests play
            // like start does.
            case R.id.error_retry:
                break;
            case R.id.start:
                // Only after playback has stopped does start rewind and report a replay; otherwise
                // it just requests play.
                if (playbackStopped) {
                    // 播放结束后从头重播
                    seekTo(0L);
                    if (controllerListener != null)
                        controllerListener.onReplay();
                }
                break;
            // Clicks on any other id return here, skipping showLoading and requestPlay.
            default:
                NBSActionInstrumentation.onClickEventExit();
                return;
        }
        showLoading();
        if (controllerListener != null)
            controllerListener.requestPlay();
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void showNormal() {
        super.showNormal();
        playButton.setVisibility(GONE);
        // Entering the normal state starts the GIF and shows the controls, which also hides the
        // start button.
        toggleLoadingAnim(true);
        showControlsFor(0);
    }

    private void toggleLoadingAnim(boolean playing) {
        Drawable drawable = playingAnim.getDrawable();
        // Only a GifDrawable is started or stopped; any other drawable leaves playingAnim's
        // visibility unchanged.
        if (drawable instanceof GifDrawable) {
            GifDrawable gifDrawable = (GifDrawable) drawable;
            if (playing) {
                playingAnim.setVisibility(VISIBLE);
                gifDrawable.start();
            } else {
                playingAnim.setVisibility(GONE);
                gifDrawable.stop();
            }
        }
    }

    @Override
    public void updateProgress() {
        super.updateProgress();
        if (player != null) {
            long position = player.getCurrentPosition();
            long duration = player.getDuration();
            // Both must be positive; this guard keeps setMiniProgress from dividing by zero or
            // showing negative progress.
            if (position > 0 && duration > 0) {
                setMiniProgress(position, duration);
            }
        }
    }

    @Override
    public void onBuffering() {
        super.onBuffering();
        // Shows the start button with the replay background and stops the GIF, so a tap on it
        // after playback stops takes the replay branch in onClick.
        playButton.setVisibility(VISIBLE);
        showReplayIcon(playButton);
        toggleLoadingAnim(false);
    }

    @Override
    public void onErrorMessage(String errorMsg) {
        super.onErrorMessage(errorMsg);
        setErrorText(errorMsg);
    }

    private void setErrorText(String errorMsg) {
        // Stays empty when there is no video info, so errorText is then blank.
        String videoId = "";
        if (videoInfo != null) {
            videoId = videoInfo.getId();
        }
        // Shows the reason label followed by the message in brackets, e.g. label + "[timeout]";
        // the video id goes in errorText.
        this.errCode.setText(getResources().getString(R.string.video_detail_error_reason) + "[" + errorMsg + "]");
        this.errorText.setText(videoId);
    }

    public void showReplayIcon(ImageView view) {
        if (view != null) {
            // Sets the background, not the image source, of the given view.
            view.setBackgroundResource(R.drawable.ivideo_replay);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the removal in onDetachedFromWindow, so network callbacks only arrive while
        // attached.
        ReceiverManager.getInstance(IfengNewsApp.getInstance()).addNetworkListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        toggleLoadingAnim(false);
        ReceiverManager.getInstance(IfengNewsApp.getInstance()).removeNetworkListener(this);
    }
}
