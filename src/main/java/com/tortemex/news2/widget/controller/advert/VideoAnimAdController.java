/*
 * Drives a muted video ad that, at a configured second of playback, shows one of three interactive
 * prompts: a long-press overlay, a swipe path or a shake tip. Completing the prompt opens a
 * full-screen ad fragment. setVideoInfo builds a VideoResourceDownloader, which playback start,
 * attach and network changes start while TouchAdFileUtil reports the ad resources absent; onReady
 * then switches to the normal view. Each progress tick compares the current second with the touch
 * time, and a one-shot flag keeps the prompt from repeating until buffering clears it and seeks to
 * zero. One Handler carries the 5-second auto-hide timers, which touches cancel and reschedule,
 * while network and application lifecycle listeners live from attach to detach.
 */
package com.tortemex.news2.widget.controller.advert;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.fragment.BigImgAnimVideoAdFragment;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.MovePathView;
import com.tortemex.news2.widget.controller.BaseMediaController;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import unnamed.AppConfig;
import unnamed.VideoUtils;
import unnamed.ClickThrottle;
import unnamed.DensityUtil;
import unnamed.PrivacyDialogUtil;
import unnamed.ShakeDetector;
import unnamed.ViewUtils;
import unnamed.ResourceReadyCallback;
import unnamed.VideoResourceDownloader;
import unnamed.TouchAdFileUtil;
import unnamed.ImageLoader;
import unnamed.ExtendedImageRequest;
import unnamed.ImageLoadCallback2;
import unnamed.ReceiverManager;
import unnamed.NetworkListener;
import unnamed.AppLogger;
import com.bumptech.glide.Glide;
import unnamed.DrawableUtil;
import unnamed.AdEntity;

/**
 * 视频互动广告（点击、手势、摇一摇）播放控制
 */

@NBSInstrumented
public class VideoAnimAdController extends BaseMediaController implements View.OnClickListener, ResourceReadyCallback,NetworkListener {

    protected GalleryListRecyclingImageView animImageView;
    protected TextView errorCodeView;
    protected RelativeLayout middleLayout;
    protected MovePathView movePathView;
    protected View errorRetryView;
    protected TextView errorTextView;
    protected TextView flowToastView;
    /**
     * Swipe bounds for the gesture prompt: a swipe counts only when both axes move at least 15 dp
     * and at most 50 dp.
     */
    private final int moveThreshold = DensityUtil.dpToPx(15);
    private final int maxMoveThreshold = DensityUtil.dpToPx(50);
    /**
     * True from the moment the full-screen ad fragment is shown until its callback runs
     * initNormalLayout; isPlayingOrAdShowing reports it.
     */
    private boolean fullScreenShowing = false;

    /**
     * Auto-hide timers for the three prompts: what 1 hides the touch overlay, 2 the swipe path,
     * and 3 stops the shake detector. Every message then hides the animation image and calls
     * pause(false). The no-argument Handler binds to the Looper of the thread that constructs the
     * controller.
     */
    @SuppressLint("HandlerLeak")
    Handler hideHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1:
                    middleLayout.setVisibility(GONE);
                    break;
                case 2:
                    movePathView.setVisibility(GONE);
                    break;
                case 3:
                    if (null != shakeDetector) {
                        shakeDetector.stop();
                    }
                    break;
            }
            animImageView.setVisibility(GONE);
            pause(false);
        }
    };
    /**
     * adShown lets the prompt appear once per playback and is cleared in onBuffering; touchDownX
     * and touchDownY hold the raw screen position of the last press on the touch overlay.
     */
    ShakeDetector shakeDetector;
    boolean adShown = false;
    int touchDownX = 0,touchDownY = 0;
    /**
     * Resolved once by initBottomLayout and kept afterwards; for non-shake types it may become a
     * local cached path.
     */
    private String touchGifUrl;
    /**
     * Set when the long-press animation finishes, so a later finger lift does not detach the
     * overlay or restart its timer.
     */
    private boolean touchHandled = false;
    private VideoResourceDownloader touchAdManager;

    /**
     * Registered on the application in onAttachedToWindow and removed in onDetachedFromWindow;
     * only onActivityPaused does anything.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Any activity pausing, not just the host, tears down a visible prompt: the views are
            // hidden, the touch layout is detached, every pending handler message is dropped and
            // shake detection stops.
            if(animImageView.getVisibility() == VISIBLE) {
                ViewUtils.setViewVisibility(animImageView, GONE);
                ViewUtils.removeFromParent(middleLayout);
                ViewUtils.setViewVisibility(middleLayout, GONE);
                ViewUtils.setViewVisibility(movePathView, GONE);
                pause(false);
                hideHandler.removeCallbacksAndMessages(null);
                if (null != shakeDetector) {
                    shakeDetector.stop();
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    public VideoAnimAdController(Context context, boolean fullScreen) {
        this(context, null, fullScreen);
    }
    public VideoAnimAdController(Context context, AttributeSet attrs, boolean fullScreen) {
        super(context, attrs, fullScreen, false);
        // Ads start muted; onVolumeChanged forces this back to true.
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
        return inflater.inflate(R.layout.controller_normal_anim_layout, null);
    }

    @Override
    public void initLayout() {
        super.initLayout();
        // The placeholder drawable matches either an immersive context or the normal list style.
        if(VideoUtils.isImmersionContext(getContext())) {
            setPlaceDefaultDrawable(R.drawable.list_dark_video_default_drawable);
        }else {
            setPlaceDefaultDrawable(R.drawable.list_normal_video_default_drawable);
        }
        animImageView = findViewById(R.id.gitAnim);
        middleLayout = findViewById(R.id.middle_layout);
        movePathView = findViewById(R.id.pathView);
        errorCodeView = findViewById(R.id.err_code);
        errorTextView = findViewById(R.id.error_text);
        errorRetryView = findViewById(R.id.error_retry);
        flowToastView = findViewById(R.id.flow_toast);
        // The controller starts in the loading state; onReady later switches it to the normal
        // view.
        showLoading();
    }

    @Override
    public void initClickListener() {
        super.initClickListener();
        // The controller itself ignores taps; only the retry button listens here, and prompt
        // interaction goes through the prompt views' own listeners.
        setClickable(false);
        errorRetryView.setOnClickListener(this);
    }

    @Override
    public void setVideoInfo(VideoInfo videoInfo) {
        // videoInfo must be non-null here. A new downloader is built for each video, with this
        // controller as its ready callback.
        super.setVideoInfo(videoInfo);
        setFlowToast(VideoUtils.formatKilobytes(videoInfo.getFileSize()));
        touchAdManager = new VideoResourceDownloader(videoInfo, this);
    }

    private void setFlowToast(String fileSize) {
        // Without size text, the message without a size is used; otherwise the formatted size
        // fills the string's format slot.
        if (TextUtils.isEmpty(fileSize)) {
            flowToastView.setText(String.format(getResources().getString(R.string.mobile_play_toast_no_flow)));
            return;
        }
        flowToastView.setText(String.format(getResources().getString(R.string.mobile_play_toast_text_flow), fileSize));
    }

    @Override
    public void showControlsFor(int offset) {
        super.showControlsFor(offset);
    }

    @Override
    public void onConnected(NetworkInfo networkInfo) {
        AppLogger.verbose(tag, "onWifiConnected");
        flowToastView.setVisibility(View.GONE);
        showControls();
        supportsGesture();
    }

    @Override
    public void onDisconnected(NetworkInfo networkInfo) {
        AppLogger.verbose(tag, "onMobileConnected");
        // When mobile playback is allowed, the disconnect is ignored; otherwise a playing ad shows
        // the flow warning, and the resource download is still started.
        if (AppConfig.mobilePlayAllowed) {
            return;
        }
        if (isPlaying()) {
            setSwitchedMuteVolume();
        }
        supportsGesture();
    }

    @Override
    public void setSwitchedMuteVolume() {
        // hideControls is empty in this class, so only the toast changes; notifyFullScreenChanged,
        // which only hides the toast, runs after AppConfig.flowToastDuration.
        super.setSwitchedMuteVolume();
        flowToastView.setVisibility(View.VISIBLE);
        hideControls();
        handler.postDelayed(() -> notifyFullScreenChanged(), AppConfig.flowToastDuration);
    }

    private void notifyFullScreenChanged() {
        flowToastView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Retry puts the view back into loading and leaves reloading to the controller listener,
        // if there is one.
        if (v.getId() == R.id.error_retry) {
            showLoading();
            if (controllerListener != null) {
                controllerListener.onRetry();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public View getBottomLayout() {
        return null;
    }

    @Override
    public View getTopLayout() {
        return null;
    }

    /**
     * Left empty, so calls to hideControls on this controller do nothing, including the one in
     * setSwitchedMuteVolume.
     */
    @Override
    public void hideControls() {
    }

    @Override
    public void showNormal() {
        super.showNormal();
        showControlsFor(0);
    }

    @Override
    public void onStateChanged(NetworkInfo networkInfo) {

    }

    private void supportsGesture() {
        // The download starts only when a downloader exists and initErrorLayout reports the
        // resources absent; otherwise nothing happens.
        if (touchAdManager == null || initErrorLayout()) {
            return;
        }
        touchAdManager.start();
    }

    @Override
    public void updateProgress() {
        super.updateProgress();
        if (player == null) {
            return;
        }
        long current = player.getCurrentPosition();
        long duration = player.getDuration();
        // Ticks before playback has a position or a known duration are skipped.
        if (current <= 0 || duration <= 0) {
            return;
        }
        showTouchAd(current);
    }

    private void showTouchAd(long current) {
        // Runs once per playback, because adShown blocks repeats until onBuffering clears it.
        // isTouchTime compares whole seconds, so the prompt appears only if a progress tick falls
        // inside the configured second.
        if (adShown || videoInfo == null) {
            return;
        }
        if (!isTouchTime(videoInfo, current)) {
            return;
        }
        adShown = true;
        play();
        animImageView.setVisibility(VISIBLE);
        // The GIF URL is resolved before the branch because the touch and swipe prompts load it.
        // Any showType other than videoTouch or videoGesture gets the shake prompt, and showType
        // must be non-null.
        initBottomLayout();
        String showType = videoInfo.getShowType();
        if(showType.equals("videoTouch")) {
            initTopLayout();
        }else if(showType.equals("videoGesture")){
            initMiniSeekBar();
        }else{
            showShakeAd();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void showShakeAd() {
        // The shake prompt is an 80 by 90 dp image centered in the controller.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(80),DensityUtil.dpToPx(90));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        animImageView.setLayoutParams(layoutParams);

        ImageLoader.load(new ExtendedImageRequest.ExtendedBuilder(animImageView.getContext(), DrawableUtil.getDrawable(R.drawable.shake_to_launch_tip))
                .setImageView(animImageView).setSizeHint(50).createRequest());

        // The detector is created only after privacy consent; without consent the tip image is
        // still shown and then hidden by the 5-second timer.
        if(PrivacyDialogUtil.isPrivacyAgreed()) {
            shakeDetector = new ShakeDetector(context);
            shakeDetector.start();
            animImageView.setOnClickListener(v -> onShakeClick(v));
            shakeDetector.setOnShakeListener(() -> cancelScheduledHide());
        }

        // Message 3 hides the prompt after 5000 ms unless a shake cancels it; tapping the image
        // restarts this window through onShakeClick.
        hideHandler.sendEmptyMessageDelayed(3,5000);
    }

    private void onShakeClick(View v) {
        // Replaces the pending timeout with a fresh 5-second one, so each tap extends the prompt.
        hideHandler.removeMessages(3);
        hideHandler.sendEmptyMessageDelayed(3, 5000);
    }

    private void cancelScheduledHide() {
        // A shake opens the full-screen ad, hides the prompt, cancels the timeout and stops the
        // detector, which is non-null because it registered this listener.
        initLoadingLayout();
        animImageView.setVisibility(GONE);
        hideHandler.removeMessages(3);
        shakeDetector.stop();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initMiniSeekBar() {
        movePathView.setVisibility(VISIBLE);
        // The touch listener pauses the auto-hide while a finger is down; the touch-up listener
        // judges the finished swipe.
        movePathView.setOnTouchListener((v, event) -> onGestureTouch(v, event));
        movePathView.setOnTouchUpListener((startX, startY, endX, endY) -> onGestureUp(startX, startY, endX, endY));
        Glide.with(animImageView.getContext()).asGif().load(touchGifUrl).into(animImageView);
        hideHandler.sendEmptyMessageDelayed(2, 5000);
    }

    private boolean onGestureTouch(View v, MotionEvent event) {
        // A press cancels message 2 and a release reschedules it for 5 s; returning false leaves
        // the event for MovePathView's own handling.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                hideHandler.removeMessages(2);
                break;
            case MotionEvent.ACTION_UP:
                hideHandler.sendEmptyMessageDelayed(2,5000);
                break;
        }
        return false;
    }

    // 滑动距离在上下阈值之间视为有效手势，结合 isClosed 决定是否进入全屏广告
    private void onGestureUp(float startX, float startY, float endX, float endY) {
        // Both axes must move between moveThreshold and maxMoveThreshold: a swipe of 20 dp across
        // and 30 dp down is valid, while one of 10 dp across is not. The ad opens when validity
        // equals isClosed, so with isClosed false only an out-of-range swipe opens it.
        boolean aboveMoveThreshold = (Math.abs(endY - startY) >= moveThreshold && Math.abs(endX - startX) >= moveThreshold);
        boolean belowMaxMoveThreshold = Math.abs(endY -  startY) <= maxMoveThreshold && Math.abs(endX - startX) <= maxMoveThreshold;
        boolean valid = aboveMoveThreshold && belowMaxMoveThreshold;
        boolean closed = videoInfo.isClosed();
        if((closed && valid) || (!closed && !valid)) {
            movePathView.setVisibility(GONE);
            animImageView.setVisibility(GONE);
            hideHandler.removeMessages(2);
            initLoadingLayout();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initTopLayout(){
        // The screen position is read before ViewUtils.removeFromParent and captured by the
        // long-click lambda; showTouchAnim measures the press against it.
        middleLayout.setOnTouchListener((v, event) -> onTouch2(v, event));
        int[] location = new int[2];
        middleLayout.getLocationOnScreen(location);
        ViewUtils.removeFromParent(middleLayout);
        middleLayout.setVisibility(VISIBLE);
        middleLayout.setOnLongClickListener((v) -> showTouchAnim(location,v));
        Glide.with(animImageView.getContext()).asGif().load(touchGifUrl).into(animImageView);
        // Message 1 hides the overlay after 5 s unless a press cancels it.
        hideHandler.sendEmptyMessageDelayed(1, 5000);
    }

    private boolean onTouch2(View v, MotionEvent event) {
        switch (event.getAction()) {
            // A press records the raw touch point for showTouchAnim, clears touchHandled and stops
            // the timer. On release, unless the animation has finished, the overlay is detached
            // and the timer restarts. Returning false lets the view still detect the long press.
            case MotionEvent.ACTION_DOWN:
                touchHandled = false;
                touchDownX = (int) event.getRawX();
                touchDownY = (int) event.getRawY();
                hideHandler.removeMessages(1);
                break;
            case MotionEvent.ACTION_UP:
                if(!touchHandled) {
                    ViewUtils.removeFromParent(middleLayout);
                    hideHandler.sendEmptyMessageDelayed(1, 5000);
                }
                break;
        }
        return false;
    }

    private boolean showTouchAnim(int[] location, View v) {
        ImageView imageView = new ImageView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(148),DensityUtil.dpToPx(148));
        // The 148 dp image is centered on the press: half its side, 74 dp, is subtracted from the
        // press position relative to the saved origin. If 74 dp is 222 px, a press at (500, 900)
        // over an origin of (0, 300) gives margins of 278 and 378.
        layoutParams.leftMargin = touchDownX - location[0] - DensityUtil.dpToPx(74);
        layoutParams.topMargin = touchDownY - location[1] - DensityUtil.dpToPx(74);
        ImageLoader.load(new ExtendedImageRequest.ExtendedBuilder(imageView.getContext(), DrawableUtil.getDrawable(R.drawable.touch_anim))
                .setImageView(imageView).setTransform(new ImageLoadCallback2() {
            @Override
            public void onAnimationStart2() {

            }

            @Override
            public void onAnimationFrame(AdEntity frameAdEntity, int nextDelayMillis) {

            }

            @Override
            public void onAnimationStop() {
                // When the touch animation ends, the prompt is cleared, the timer cancelled and
                // the full-screen ad opened; touchHandled makes a later release leave the overlay
                // alone.
                touchHandled = true;
                animImageView.setVisibility(GONE);
                hideHandler.removeMessages(1);
                middleLayout.setVisibility(GONE);
                initLoadingLayout();
            }

            @Override
            public void onLoadFailed() {

            }

            @Override
            public void onEmpty() {

            }

        }).setSizeHint(1).createRequest());
        // A new animation view is added to middleLayout on each long press; the false return
        // leaves the long click unconsumed.
        middleLayout.addView(imageView,layoutParams);
        return false;
    }

    private boolean isTouchTime(@NonNull VideoInfo videoInfo, long current) {
        // Integer division truncates, so with a touch time of 12 any position from 12000 to 12999
        // ms matches.
        long second = current / 1000;
        return second == videoInfo.getTouchtime();
    }

    private void initBottomLayout() {
        if(videoInfo == null) {
            return;
        }
        // A non-empty URL means it was already resolved, so this runs once per controller. Shake
        // ads keep the remote URL; other types switch to a locally cached file when
        // TouchAdFileUtil returns a path.
        if(!TextUtils.isEmpty(touchGifUrl)) {
            return;
        }
        touchGifUrl = videoInfo.getTouchgifurl();
        if(videoInfo.getShowType().equals("videoShake")) {
            return;
        }
        String path = TouchAdFileUtil.getImagePath(touchGifUrl);
        if (!TextUtils.isEmpty(path)) {
            touchGifUrl = path;
        }

        AppLogger.verbose(VideoResourceDownloader.TAG, "touchGifUrl : " + touchGifUrl);
    }


    private void initLoadingLayout() {
        AppLogger.verbose(VideoResourceDownloader.TAG, "toFullScreenVideo");
        // A call inside the ClickThrottle 1500 ms window returns without opening anything.
        if (ClickThrottle.isThrottledWithin(1500)) {
            return;
        }
        Context context = getContext();
        // Without video info or a context, only pause(false) is called.
        if (videoInfo == null || context == null) {
            pause(false);
            return;
        }
        // The fragment receives this controller, the video and initNormalLayout as its callback.
        // It is shown only when the context is a FragmentActivity; otherwise it is built but never
        // shown, and fullScreenShowing stays unchanged.
        BigImgAnimVideoAdFragment bigImgAnimVideoAdFragment = BigImgAnimVideoAdFragment.newInstance(this, videoInfo,() -> initNormalLayout());
        if (context instanceof FragmentActivity) {
            fullScreenShowing = true;
            bigImgAnimVideoAdFragment.show(((FragmentActivity) context).getSupportFragmentManager(), null);
        }
    }

    private void initNormalLayout() {
        // Callback passed to the full-screen fragment: it clears fullScreenShowing, hides all
        // three prompt views and calls pause(false).
        fullScreenShowing = false;
        ViewUtils.setViewVisibility(animImageView, GONE);
        ViewUtils.setViewVisibility(middleLayout, GONE);
        ViewUtils.setViewVisibility(movePathView, GONE);
        pause(false);
    }


    @Override
    public void onBuffering() {
        super.onBuffering();
        // Buffering clears adShown and seeks to 0, so playback restarts and the prompt can appear
        // again at its touch time.
        adShown = false;
        seekTo(0);
    }

    @Override
    public void onErrorMessage(String errorMessage) {
        super.onErrorMessage(errorMessage);
        setErrorText(errorMessage);
    }

    private void setErrorText(String errorMessage) {
        // With the message "timeout", errorCodeView ends in "[timeout]"; errorTextView shows the
        // video id, or an empty string when there is no video info.
        String id = videoInfo != null ? videoInfo.getId() : "";
        errorCodeView.setText(getResources().getString(R.string.video_detail_error_reason) + "[" + errorMessage + "]");
        errorTextView.setText(id);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The network and lifecycle listeners registered here are removed in onDetachedFromWindow,
        // which also cancels the download.
        ReceiverManager.getInstance(IfengNewsApp.getInstance()).addNetworkListener(this);
        supportsGesture();
        IfengNewsApp.getInstance().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ReceiverManager.getInstance(IfengNewsApp.getInstance()).removeNetworkListener(this);
        if (touchAdManager != null) {
            touchAdManager.cancel();
        }
        IfengNewsApp.getInstance().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public boolean isPlayingOrAdShowing() {
        // True while the player plays, or while the full-screen fragment is up even if playback is
        // paused.
        if(isPlaying()) {
            return true;
        }
        return fullScreenShowing;
    }

    @Override
    public void onVolumeChanged() {
        // Any volume change is overridden, so the ad stays muted.
        muted = true;
        applyMuteVolume();
    }

    @Override
    public void onPlayStarted() {
        super.onPlayStarted();
        // When the resources are absent, the thumbnail stays visible, play() is called, the
        // download starts and the loading view is shown until onReady. touchAdManager must already
        // be set by setVideoInfo at this point.
        if(!initErrorLayout()) {
            ViewUtils.setViewVisibility(thumbView,VISIBLE);
            play();
            AppLogger.verbose(VideoResourceDownloader.TAG, "资源未就绪,准备资源");
            touchAdManager.start();
            showLoading();
        }
    }

    private boolean initErrorLayout() {
        // True only when video info and a downloader exist and TouchAdFileUtil reports the
        // resources for this show type, full video URL and GIF URL as present.
        return null != videoInfo && touchAdManager != null
                && TouchAdFileUtil.hasAdResource(videoInfo.getShowType(),videoInfo.getFullvideourl(), videoInfo.getTouchgifurl());
    }

    @Override
    public void onReady() {
        AppLogger.verbose(VideoResourceDownloader.TAG, "资源已就绪，自动播放");
        pause(false);
        showNormal();
        hideThumb();
    }
}
