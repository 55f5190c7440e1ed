/*
 * Controls a muted advert video shown with an image-style bottom bar and no top bar. A tap on the
 * view outside its buttons leaves full screen and reports the ad click, while the start, ad-layer,
 * retry and volume buttons share onClick. Clicks on start or the ad layer replay from zero once
 * playback has stopped, and then show loading and ask the listener to retry. While attached to a
 * window, the controller listens for network changes. Losing the connection during playback
 * switches the mute volume and shows a data-usage toast for AppConfig.flowToastDelay. Progress
 * updates drive the mini seek bar with both play and buffer percentages.
 */
package com.tortemex.news2.widget.controller.advert;

import android.content.Context;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.widget.controller.BaseMediaController;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import unnamed.AppConfig;
import unnamed.AppLogger;
import unnamed.NetworkListener;
import unnamed.ReceiverManager;
import unnamed.VideoUtils;

@NBSInstrumented
public class VideoLeftImageAdController extends BaseMediaController implements View.OnClickListener, NetworkListener {

    protected TextView errorCode;
    protected TextView errorText;
    protected View errorRetry;

    protected ImageView startButton;
    protected TextView flowToast;
    protected ImageView volumeButton;

    protected View adLayerMedia;

    public VideoLeftImageAdController(Context context, boolean type) {
        this(context, null, type);
    }

    public VideoLeftImageAdController(Context context, AttributeSet attrs, boolean type) {
        super(context, attrs, type, true);
        // Starting muted means applyMuteVolume sets the player volume to 0 until the volume button
        // toggles it.
        muted = true;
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
    public View getBottomLayout() {
        return inflater.inflate(R.layout.controller_left_image_ad_bottom_layout, null);
    }

    @Override
    public View getTopLayout() {
        return null;
    }

    @Override
    public void initLayout() {
        super.initLayout();
        // The placeholder drawable follows the context: a dark one in an immersion context, the
        // normal one otherwise.
        if (VideoUtils.isImmersionContext(getContext())) {
            setPlaceDefaultDrawable(R.drawable.list_dark_video_default_drawable);
        } else {
            setPlaceDefaultDrawable(R.drawable.list_normal_video_default_drawable);
        }
        errorCode = findViewById(R.id.err_code);
        errorText = findViewById(R.id.error_text);
        errorRetry = findViewById(R.id.error_retry);

        startButton = findViewById(R.id.start);
        flowToast = findViewById(R.id.flow_toast);
        // The volume id comes from the com.calrebex.news R class, not this package's R.
        volumeButton = findViewById(com.calrebex.news.R.id.volume);
        adLayerMedia = findViewById(R.id.ad_layer_media);

        showLoading();
    }

    @Override
    public void initClickListener() {
        // Clickable children such as the buttons take their own taps, so this handler sees only
        // taps on the rest of the view.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                initGestureController();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        errorRetry.setOnClickListener(this);
        startButton.setOnClickListener(this);
        volumeButton.setOnClickListener(this);
        adLayerMedia.setOnClickListener(this);
    }

    /**
     * Does nothing without a listener or video info; otherwise it first leaves full screen, then
     * reports the ad click target.
     */
    private void initGestureController() {
        if(controllerListener == null || videoInfo == null)
            return;

        if(player != null && player.isFullScreen()) {
            toggleFullScreen();
        }
        controllerListener.onAdClick(videoInfo.getAdClick());
    }

    @Override
    public void setVideoInfo(VideoInfo info) {
        super.setVideoInfo(info);
        // The file size is formatted as kilobytes; an empty result picks the string without a size
        // placeholder.
        setFlowToast(VideoUtils.formatKilobytes(info.getFileSize()));
    }

    private void setFlowToast(String fileSize){
        if (TextUtils.isEmpty(fileSize)) {
            flowToast.setText(String.format(getResources().getString(R.string.mobile_play_toast_no_flow)));
        } else {
            flowToast.setText(String.format(getResources().getString(R.string.mobile_play_toast_text_flow), fileSize));
        }
    }

    private void updateSeekBar(long current, long duration) {
        // Multiplying as long before dividing keeps the percent exact, e.g. 15000ms of 60000ms
        // gives 25; the secondary bar takes the player's buffer percent as is.
        int percent = (int) (current * 100L / duration);
        int secondPercent = player.getBufferPercent();
        if (miniSeekBar != null) {
            miniSeekBar.setProgress(percent);
            miniSeekBar.setSecondaryProgress(secondPercent);
        }
    }

    @Override
    public void showControlsFor(int mills) {
        // Showing controls also swaps the replay affordances out: seek bar and volume appear,
        // start and the ad layer go away, and the bottom view is shown when present.
        super.showControlsFor(mills);
        miniSeekBar.setVisibility(VISIBLE);
        volumeButton.setVisibility(VISIBLE);
        startButton.setVisibility(GONE);
        adLayerMedia.setVisibility(GONE);
        if(bottomView != null){
            bottomView.setVisibility(VISIBLE);
        }
    }

    /**
     * Deliberately does not call super, so controls once shown stay, and the hideControls call in
     * setSwitchedMuteVolume has no effect here.
     */
    @Override
    public void hideControls() {
        // do nothing
    }

    @Override
    public void onConnected(NetworkInfo info) {
        AppLogger.verbose(tag, "onWifiConnected");
        flowToast.setVisibility(GONE);
        // Controls come back after reconnecting only while playback hasn't stopped, so a finished
        // video keeps its replay state.
        if(!playbackStopped) {
            showControls();
        }
    }

    @Override
    public void onDisconnected(NetworkInfo info) {
        AppLogger.verbose(tag, "onMobileConnected");
        // The mobile-data notice is skipped entirely when disabled in AppConfig, and otherwise
        // only raised while a video is playing.
        if (AppConfig.mobileDataNoticeDisabled) {
            return;
        }
        if (isPlaying()) {
            setSwitchedMuteVolume();
        }
    }

    @Override
    public void onStateChanged(NetworkInfo info) {
    }

    @Override
    public void setSwitchedMuteVolume() {
        super.setSwitchedMuteVolume();
        startButton.setVisibility(GONE);
        adLayerMedia.setVisibility(GONE);
        flowToast.setVisibility(VISIBLE);
        hideControls();
        // The toast hides itself after AppConfig.flowToastDelay through the base handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                flowToast.setVisibility(GONE);
            }
        }, AppConfig.flowToastDelay);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.start:
            case R.id.ad_layer_media:
                // Start and ad-layer taps replay from position 0 only when playback has stopped,
                // but in every case they fall through to the loading and retry steps after the
                // switch, like error_retry.
                if(playbackStopped){
                    seekTo(0L);
                    if(controllerListener != null) {
                        controllerListener.onReplay();
                    }
                }
                break;
            case R.id.error_retry:
                break;
            case com.calrebex.news.R.id.volume:
                // Volume toggles mute, reports the new state, and returns early so no loading or
                // retry follows; unknown ids also return early.
                toggleMute();
                if(controllerListener != null) {
                    controllerListener.onMuteChanged(muted);
                }
                NBSActionInstrumentation.onClickEventExit();
                return;
            default:
                NBSActionInstrumentation.onClickEventExit();
                return;
        }
        showLoading();
        if(controllerListener != null){
            controllerListener.onRetry();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void applyMuteVolume() {
        super.applyMuteVolume();
        // The icon and the player volume both follow muted: 1 when unmuted, 0 when muted.
        setSoundIcon(volumeButton);
        if(!muted) {
            player.setVolume(1f);
        } else {
            player.setVolume(0f);
        }
    }

    public void setSoundIcon(ImageView iv) {
        if(iv != null) {
            iv.setImageResource(muted ? R.drawable.video_mute : R.drawable.video_unmute);
        }
    }

    @Override
    public void showNormal() {
        super.showNormal();
        // Start and the ad layer are hidden before showControlsFor(0), whose override then shows
        // the seek bar and volume button.
        startButton.setVisibility(GONE);
        adLayerMedia.setVisibility(GONE);
        showControlsFor(0);
    }

    @Override
    public void updateProgress() {
        super.updateProgress();
        if (player != null) {
            long currentPosition = player.getCurrentPosition();
            long duration = player.getDuration();
            // 位置或时长未知时不更新
            if (currentPosition <= 0 || duration <= 0) {
                return;
            }
            // duration is above zero here, so updateSeekBar never divides by zero from this path.
            updateSeekBar(currentPosition, duration);
        }
    }

    @Override
    public void onBuffering() {
        super.onBuffering();
        // Buffering switches to the replay look: the start button gets the replay background, the
        // ad layer is shown and the volume button hidden.
        startButton.setVisibility(VISIBLE);
        setReplayIcon(startButton);
        adLayerMedia.setVisibility(VISIBLE);
        volumeButton.setVisibility(GONE);
    }

    @Override
    public void onErrorMessage(String err) {
        super.onErrorMessage(err);
        setErrorText(err);
    }

    private void setErrorText(String errText) {
        // The error line reads the reason string followed by the error in brackets; the second
        // line shows the video id, or an empty string without video info.
        String videoId = videoInfo != null ? videoInfo.getId() : "";
        errorCode.setText(getResources().getString(R.string.video_detail_error_reason) + "[" + errText + "]");
        errorText.setText(videoId);
    }

    public void setReplayIcon(ImageView start) {
        if(start != null) {
            start.setBackgroundResource(R.drawable.ivideo_left_replay);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The network listener is held only between attach and detach, so detached controllers get
        // no network callbacks.
        ReceiverManager.getInstance(IfengNewsApp.getInstance()).addNetworkListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ReceiverManager.getInstance(IfengNewsApp.getInstance()).removeNetworkListener(this);
    }

    @Override
    public void onVolumeChanged() {
        // do nothing
    }

}
