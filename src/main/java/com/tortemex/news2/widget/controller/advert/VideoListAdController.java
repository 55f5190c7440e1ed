/*
 * Controls a muted list-item advert video with no top or bottom bar, starting in the loading state
 * with controls shown. A tap on the view outside its buttons leaves full screen and reports the ad
 * click. Of the buttons, only error retry acts: it shows loading and asks the listener to retry.
 * The start button appears with the controls or after buffering, but only while the data-usage
 * toast is hidden. A network listener is registered while attached. Losing the connection during
 * playback switches the mute volume and shows the toast for AppConfig.flowToastDelay, and
 * reconnecting hides it and shows the controls again.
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
public class VideoListAdController extends BaseMediaController implements View.OnClickListener, NetworkListener {

    protected TextView errorCode;
    protected TextView errorText;
    protected View errorRetry;

    protected ImageView startButton;
    protected TextView flowToast;

    public VideoListAdController(Context context) {
        // Without a type the controller uses false.
        this(context, false);
    }

    public VideoListAdController(Context context, boolean type) {
        this(context, null, type);
    }

    public VideoListAdController(Context context, AttributeSet attrs, boolean type) {
        super(context, attrs, type, false);
        muted = true; // 默认是静音状态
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
    public View getTopLayout() {
        return null;
    }

    @Override
    public View getBottomLayout() {
        return null;
    }

    @Override
    public void initLayout() {
        super.initLayout();
        errorCode = findViewById(R.id.err_code);
        errorText = findViewById(R.id.error_text);
        errorRetry = findViewById(R.id.error_retry);

        startButton = findViewById(R.id.start);
        flowToast = findViewById(R.id.flow_toast);

        // 默认是loading状态
        showLoading();
        showControls();
    }

    @Override
    public void initClickListener() {
        // The base wiring runs first, then the whole-view tap and the two buttons are hooked up.
        super.initClickListener();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                supportsGesture();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        errorRetry.setOnClickListener(this);
        startButton.setOnClickListener(this);
    }

    private void supportsGesture() {
        // Without a listener or video info the tap is ignored; otherwise full screen is left
        // before the ad click target is reported.
        if (controllerListener == null || videoInfo == null)
            return;

        if (player != null && player.isFullScreen()) {
            toggleFullScreen();
        }
        controllerListener.onAdClick(videoInfo.getAdClick());
    }

    @Override
    public void setVideoInfo(VideoInfo info) {
        super.setVideoInfo(info);
        // An empty formatted size picks the string without a size placeholder.
        setFlowToast(VideoUtils.formatKilobytes(info.getFileSize()));
    }

    private void setFlowToast(String fileSize) {
        if (TextUtils.isEmpty(fileSize)) {
            flowToast.setText(String.format(getResources().getString(R.string.mobile_play_toast_no_flow)));
        } else {
            flowToast.setText(String.format(getResources().getString(R.string.mobile_play_toast_text_flow), fileSize));
        }
    }

    @Override
    public void showControlsFor(int mills) {
        super.showControlsFor(mills);
        // The start button joins the controls only when the flow toast is not showing, so the two
        // never appear together.
        if (flowToast.getVisibility() == GONE) {
            startButton.setVisibility(VISIBLE);
        }
    }

    @Override
    public void hideControls() {
        super.hideControls();
        startButton.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Start-button clicks also arrive here but match nothing, so only error retry acts.
        if (v.getId() == R.id.error_retry) {
            showLoading();
            if (controllerListener != null) {
                controllerListener.onRetry();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onConnected(NetworkInfo info) {
        AppLogger.verbose(tag, "onWifiConnected");
        flowToast.setVisibility(GONE);
        // Unlike the left-image controller, reconnecting always shows the controls, whatever the
        // playback state.
        showControls();
    }

    @Override
    public void onDisconnected(NetworkInfo info) {
        AppLogger.verbose(tag, "onMobileConnected");
        if (AppConfig.mobileDataNoticeDisabled) {
            return;
        }
        // The notice is skipped when disabled in AppConfig, and otherwise raised only during
        // playback.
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
        flowToast.setVisibility(VISIBLE);
        // hideControls also hides the start button, so only the toast remains until the delayed
        // runnable hides it.
        hideControls();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                flowToast.setVisibility(GONE);
            }
        }, AppConfig.flowToastDelay);
    }

    @Override
    public void showNormal() {
        super.showNormal();
        // Entering the normal state hides the controls and the start button.
        hideControls();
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
            // Both values are above zero here, so the division in updateSeekBar is well defined.
            updateSeekBar(currentPosition, duration);
        }
    }

    @Override
    public void onBuffering() {
        super.onBuffering();
        initGestureController();
    }

    public void initGestureController() {
        // Buffering hides the controls fully, then brings back the start button unless the flow
        // toast is visible.
        hideControlsFully();
        if (flowToast.getVisibility() == GONE) {
            startButton.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onErrorMessage(String err) {
        super.onErrorMessage(err);
        setErrorText(err);
    }

    private void setErrorText(String errText) {
        // The error line reads the reason string followed by the error in brackets; the second
        // line shows the video id, or empty without info.
        String videoId = videoInfo != null ? videoInfo.getId() : "";
        errorCode.setText(getResources().getString(R.string.video_detail_error_reason) + "[" + errText + "]");
        errorText.setText(videoId);
    }

    @Override
    public void onVolumeChanged() {
        // do nothing
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The network listener lives only between attach and detach.
        ReceiverManager.getInstance(IfengNewsApp.getInstance()).addNetworkListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ReceiverManager.getInstance(IfengNewsApp.getInstance()).removeNetworkListener(this);
    }

    private void updateSeekBar(long current, long duration) {
        // Only the primary progress is set, e.g. 30000ms of 120000ms gives 25; the buffer percent
        // is fetched but not shown.
        int percent = (int) (current * 100L / duration);
        player.getBufferPercent();
        if (miniSeekBar != null) {
            miniSeekBar.setProgress(percent);
        }
    }
}
