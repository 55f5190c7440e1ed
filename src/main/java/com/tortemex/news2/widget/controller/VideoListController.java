/*
 * Drives the on-screen controls for an inline or full-screen video player: it inflates the top,
 * bottom, loading, error and normal layouts, wires their views to one click handler, and keeps
 * icons, labels and the seek bar in step with the player. Player callbacks such as onPrepared,
 * updateProgress, onBuffering and onErrorMessage flow into view updates, while clicks flow out to
 * controllerListener or to LinkRouter. Shared state includes videoInfo, player, fullScreen,
 * locked, controlsShown and muted, most of it held by the base class. Network callbacks arrive
 * only between attach and detach, where the listener is registered and removed. Speed choices are
 * stored per video id and restored when playback is prepared.
 */
package com.tortemex.news2.widget.controller;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.entity.VideoFullUnit;
import com.tortemex.news2.listen_audio.data.AudioPlayInfoBean;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import unnamed.AppConfig;
import unnamed.AppLogger;
import unnamed.ChannelItemRenderUtil;
import unnamed.ClickThrottle;
import unnamed.DeviceInfoUtils;
import unnamed.DialogUtil;
import unnamed.LinkRouter;
import unnamed.NetworkListener;
import unnamed.ReceiverManager;
import unnamed.ScreenBrightness;
import unnamed.VideoPreviewSettings;
import unnamed.VideoUtils;
import unnamed.ViewUtils;

/**
 * 播放控制器
 */
@NBSInstrumented
public class VideoListController extends BaseMediaController implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, NetworkListener {

    //进入动画后不可点击播放按钮的标记
    private boolean startClickable = true;

    /**
     * Error views filled by setErrorText; errorRetryView triggers a reload through
     * controllerListener.onRetry.
     */
    protected TextView errCodeText;
    protected TextView errorText;
    protected View errorRetryView;

    protected View titleLayout;
    protected View backView;
    protected TextView titleText;
    protected View moreView;
    protected ImageView liveDpIcon;
    protected ImageView cancelMuteDialogIcon;

    protected TextView currentTimeText;
    protected TextView totalTimeText;
    protected ImageView volumeIcon;
    protected ImageView fullscreenIcon;
    protected SeekBar seekBar;

    protected LinearLayout bottomSpeedLayout;
    protected TextView speedText;

    protected View fullLayout;
    protected GalleryListRecyclingImageView fullImage;
    protected TextView fullText;
    protected LottieAnimationView startButton;
    protected ImageView lockIcon;
    protected ImageView rightAudioIcon;
    protected TextView flowToast;
    /**
     * Starts at -1 and is only read in initGestureController, where a value above zero lets
     * leaving full screen resync brightness through interactionListener.
     */
    protected float pendingSpeed = -1;
    protected TextView speedSuperText;
    protected TextView speedHigherText;
    protected TextView speedHighText;
    protected TextView speedStandardText;
    protected TextView speedLowText;

    protected LinearLayout speedLayout;

    protected LinearLayout playEndLayout;
    protected TextView shareWxText;
    protected TextView sharePyqText;
    protected TextView replyText;

    /**
     * True from the moment a drag starts until 100 ms after it ends; while set,
     * updateProgress(long, long) returns at once so player ticks do not move the bar under the
     * user's finger.
     */
    protected boolean isSeeking;
    protected ImageView sharePointIcon;

    protected ScreenBrightness interactionListener;
    /**
     * Kept so initLoadingLayout can dismiss the ratio popup on detach; the popup is rebuilt on
     * every showRatioPopup call.
     */
    private PopupWindow resizePopup;

    /**
     * Set to true by the six-argument constructor, which every other constructor ends in, so
     * onPrepared resumes from a saved seek time whenever one above zero exists.
     */
    protected boolean resumeOnAttach = false;
    /**
     * Shows the share icon in full screen and makes share clicks in full screen hide the controls
     * first.
     */
    public boolean shareEnabled = true;

    /**
     * Last progress set by a user drag, or 0 after any non-user change, a buffering callback or
     * detach.
     */
    public int dragProgress = 0;

    /**
     * Chains to the three-argument form with portraitVideo false.
     */
    public VideoListController(Context context, AttributeSet attrs) {
        this(context, attrs, false);
    }

    /**
     * Passes null attributes and isInteractive true, so shareEnabled ends up true for this form.
     */
    public VideoListController(Context context, boolean portraitVideo, boolean detailVideo) {
        this(context, null, portraitVideo, detailVideo, true);
    }

    public VideoListController(Context context, AttributeSet attrs, boolean portraitVideo) {
        this(context, attrs, false, portraitVideo);
    }

    /**
     * The two flags are passed on as the first two flags of the six-argument form, with
     * mainTabVideo true and sharing off.
     */
    public VideoListController(Context context, AttributeSet attrs, boolean autoLand, boolean detailVideo) {
        this(context, attrs, autoLand, detailVideo, true, false);
    }

    /**
     * Same as the four-argument form, but isInteractive becomes shareEnabled.
     */
    public VideoListController(Context context, AttributeSet attrs, boolean autoLand, boolean detailVideo, boolean isInteractive) {
        this(context, attrs, autoLand, detailVideo, true, isInteractive);
    }

    /**
     * The gravity passed to the base combines CENTER with CENTER_VERTICAL; the starting mute state
     * comes from the shared preview settings rather than from an argument.
     */
    public VideoListController(Context context, AttributeSet attrs, boolean isVideoList, boolean autoLand, boolean mainTabVideo, boolean documentation) {
        super(context, attrs, isVideoList, autoLand, mainTabVideo, Gravity.CENTER | Gravity.CENTER_VERTICAL);
        muted = VideoPreviewSettings.getInstance().isMuted();
        resumeOnAttach = true;
        shareEnabled = documentation;
    }

    @Override
    protected View getTopLayout() {
        return inflater.inflate(R.layout.controller_top_layout, null);
    }

    @Override
    protected View getBottomLayout() {
        return inflater.inflate(R.layout.controller_bottom_layout, null);
    }

    @Override
    protected View getLoadingLayout() {
        return inflater.inflate(R.layout.controller_loading_layout, null);
    }

    @Override
    protected View getErrorLayout() {
        return inflater.inflate(R.layout.controller_error_layout, null);
    }

    @Override
    protected View getNormalLayout() {
        return inflater.inflate(R.layout.controller_normal_layout, null);
    }

    @Override
    protected void initLayout() {
        super.initLayout();

        errCodeText = findViewById(R.id.err_code);
        errorText = findViewById(R.id.error_text);
        errorRetryView = findViewById(R.id.error_retry);

        titleLayout = findViewById(R.id.title_layout);
        backView = findViewById(com.calrebex.news.R.id.back);
        titleText = findViewById(R.id.title);
        moreView = findViewById(R.id.more);
        liveDpIcon = findViewById(R.id.ifeng_live_dp);
        cancelMuteDialogIcon = findViewById(R.id.cancel_mute_dialog);

        currentTimeText = findViewById(R.id.current);
        totalTimeText = findViewById(R.id.total);
        volumeIcon = findViewById(com.calrebex.news.R.id.volume);
        fullscreenIcon = findViewById(R.id.fullscreen);
        seekBar = findViewById(R.id.seekbar);
        bottomSpeedLayout = findViewById(R.id.layout_bottom_speed);
        speedText = (TextView) findViewById(R.id.txt_speed);
        fullLayout = findViewById(R.id.full_layout);
        fullImage = findViewById(R.id.full_img);
        fullText = findViewById(R.id.full_text);
        startButton = findViewById(R.id.start);

        lockIcon = findViewById(R.id.lock);
        rightAudioIcon = findViewById(R.id.iv_right_audio);

        flowToast = findViewById(R.id.flow_toast);
        sharePointIcon = findViewById(R.id.detail_share_point);

        speedLayout = findViewById(R.id.layout_speed);
        speedSuperText = findViewById(R.id.txt_controller_speed_supper);
        speedHigherText = findViewById(R.id.txt_controller_speed_higher);
        speedHighText = findViewById(R.id.txt_controller_speed_high);
        speedStandardText = findViewById(R.id.txt_controller_speed_standard);
        speedLowText = findViewById(R.id.txt_controller_speed_low);

        playEndLayout = findViewById(R.id.playend_layout);
        shareWxText = findViewById(com.calrebex.news.R.id.sharewx);
        sharePyqText = findViewById(R.id.sharepyq);
        replyText = findViewById(R.id.reply);

        // The controller starts with the icon matching the current full-screen flag, the loading
        // view shown and every control hidden.
        updateFullscreenIcon(fullscreenIcon);
        showLoading();

        hideControls();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void initClickListener() {
        super.initClickListener();

        // Views used without a null check here must exist in the inflated layouts; the ones
        // checked below may be missing from some of them.
        errorRetryView.setOnClickListener(this);
        volumeIcon.setOnClickListener(this);
        fullscreenIcon.setOnClickListener(this);
        backView.setOnClickListener(this);
        moreView.setOnClickListener(this);
        liveDpIcon.setOnClickListener(this);
        startButton.setOnClickListener(this);
        if(lockIcon != null) {
            lockIcon.setOnClickListener(this);
        }
        if(replyText != null){
            replyText.setOnClickListener(this);
        }
        if(shareWxText != null){
            shareWxText.setOnClickListener(this);
        }
        if(sharePyqText != null){
            sharePyqText.setOnClickListener(this);
        }
        sharePointIcon.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        bottomSpeedLayout.setOnClickListener(this);
        speedSuperText.setOnClickListener(this);
        speedHigherText.setOnClickListener(this);
        speedHighText.setOnClickListener(this);
        speedStandardText.setOnClickListener(this);
        speedLowText.setOnClickListener(this);
        if(fullLayout != null){
            fullLayout.setOnClickListener(this);
        }
        if(rightAudioIcon != null) {
            rightAudioIcon.setOnClickListener(this);
        }
        // While the start button's Lottie animation runs, startClickable is false and onClick
        // ignores taps on it; cancel and repeat leave the flag alone.
        startButton.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                startClickable = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                startClickable = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Runs before the SeekBar's own touch handling, because onTouch2 returns false and never
        // consumes the event.
        seekBar.setOnTouchListener((view, event) -> onTouch2(view, event));
    }

    /**
     * Marks playing true on press and false on release or cancel, and reports the touch to the
     * listener only outside full screen; the second argument is always false here.
     */
    private boolean onTouch2(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                playing = true;
                if (controllerListener != null && !isFullScreen()) {
                    controllerListener.onSeekBarTouched(true, false);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                playing = false;
                if (controllerListener != null && !isFullScreen()) {
                    controllerListener.onSeekBarTouched(false, false);
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the SeekBar still drags and fires its
        // change callbacks.
        return false;
    }

    @Override
    public void setVideoInfo(VideoInfo videoInfo) {
        super.setVideoInfo(videoInfo);
        setTitle(videoInfo.getTitle());
        setFullVideoTag(videoInfo.getVideoFull());
        // The file size goes through VideoUtils.formatKilobytes; an empty result selects the
        // no-size toast text in setFlowToast.
        setFlowToast(VideoUtils.formatKilobytes(videoInfo.getFileSize()));
    }

    @Override
    public void onVideoInfoLoaded(VideoInfo videoInfo) {
        super.onVideoInfoLoaded(videoInfo);
        // A null result still reaches the base method but leaves the stored videoInfo and the
        // full-screen tag untouched.
        if (videoInfo == null) {
            return;
        }
        this.videoInfo = videoInfo;
        setFullVideoTag(videoInfo.getVideoFull());
    }

    /**
     * 设置视频标题
     */
    private void setTitle(String title) {
        titleText.setText(title);
    }


    /**
     * 设置全屏视频标签
     */
    private void setFullVideoTag(VideoFullUnit videoFull) {
        // Both logo and text must be non-empty; otherwise the image and text keep whatever they
        // showed before, and initGestureController also leaves fullLayout's visibility alone in
        // that case.
        if (videoFull != null && !TextUtils.isEmpty(videoFull.getFullScreenLogo())  && !TextUtils.isEmpty(videoFull.getFullScreenText())) {
            if(fullImage != null) {
                fullImage.setImageUrl(videoFull.getFullScreenLogo());
            }
            if(fullText != null) {
                ChannelItemRenderUtil.bindVipText(getContext(), fullText, videoFull.getFullScreenText(), videoFull.getRightsIcon(), videoFull.getFullScreenRightsText());
            }
        }
    }

    /**
     * 展示流量提示Toast
     * @param flowSize 视频文件大小
     */
    public void setFlowToast(String flowSize) {
        // With no size the no-size string is shown; otherwise the size fills the format argument
        // of the other string.
        if (TextUtils.isEmpty(flowSize)) {
            flowToast.setText(String.format(getResources().getString(R.string.mobile_play_toast_no_flow)));
        } else {
            flowToast.setText(String.format(getResources().getString(R.string.mobile_play_toast_text_flow), flowSize));
        }
    }

    /**
     * 设置视频时长
     * @param duration 时长，毫秒
     */
    public void setDuration(long duration) {
        totalTimeText.setText(VideoUtils.formatDurationMs(duration));
    }


    //进度更新

    /**
     * 设置当前进度时间
     * @param time 时间，毫秒
     */
    public void setCurrentTime(long time) {
        currentTimeText.setText(VideoUtils.formatDurationMs(time));
    }

    /**
     * 更新进度条
     * @param time 当前播放时间
     * @param duration 视频总时间
     */
    protected void updateProgress(long time, long duration) {
        // A drag in progress owns the bar, so the player's position is not shown until isSeeking
        // is cleared.
        if(isSeeking) {
            return;
        }
        setCurrentTime(time);
        setDuration(duration);
        // The product is computed in long before the cast, so it cannot overflow; for example,
        // time 30000 and duration 120000 give 3000000 / 120000 = 25. Callers must pass a duration
        // above zero.
        int progress = ((int) (time * 100 / duration));
        // The buffer percentage becomes the secondary progress, so it shares the 0–100 scale used
        // for progress.
        int bufferPercentage = player.getBufferPercent();

        if(miniSeekBar != null) {
            miniSeekBar.setProgress(progress);
        }

        if(seekBar != null) {
            seekBar.setProgress(progress);
            seekBar.setSecondaryProgress(bufferPercentage);
        }
    }


    //界面样式

    /**
     * 刷新倍速显示
     */
    private void initErrorLayout() {
        // Refreshes the speed label and highlights the matching row in the speed panel; it returns
        // early without a player.
        if (player == null){
            return;
        }
        // Every row goes back to white first, so only the matched speed stays highlighted.
        cancelScheduledHide();
        String speedText = context.getString(R.string.speed_standard);
        float speed = player.getSpeed();
        // Exact float matches against the five values offered by onClick; any other speed leaves
        // all rows white and the label at the standard text.
        if (speed == 2.0f) {
            speedText = context.getString(R.string.speed_super);
            speedSuperText.setTextColor(ContextCompat.getColor(getContext(),R.color.day_F54343_night_D33939));
        } else if (speed == 1.5f) {
            speedText = context.getString(R.string.speed_higher);
            speedHigherText.setTextColor(ContextCompat.getColor(getContext(),R.color.day_F54343_night_D33939));
        } else if (speed == 1.25f) {
            speedText = context.getString(R.string.speed_high);
            speedHighText.setTextColor(ContextCompat.getColor(getContext(),R.color.day_F54343_night_D33939));
        } else if (speed == 1.0f) {
            speedText = context.getString(R.string.speed_standard);
            speedStandardText.setTextColor(ContextCompat.getColor(getContext(),R.color.day_F54343_night_D33939));
        } else if (speed == 0.75f) {
            speedText = context.getString(R.string.speed_low);
            speedLowText.setTextColor(ContextCompat.getColor(getContext(),R.color.day_F54343_night_D33939));
        } else if (speed == -1) {
            speedText = context.getString(R.string.speed_standard);
            speedStandardText.setTextColor(ContextCompat.getColor(getContext(),R.color.day_F54343_night_D33939));
        }
        // The field is written through this., because the local string shadows the field name.
        this.speedText.setText(speedText);
    }

    /**
     * 隐藏倍速面板并刷新倍速显示
     */
    private void initNormalLayout() {
        // Hiding the panel also sets controlsShown to false (see hideSpeedLayout).
        hideSpeedLayout();
        initErrorLayout();
    }

    /**
     * Resets all five speed rows to white before one is highlighted again.
     */
    private void cancelScheduledHide() {
        speedSuperText.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
        speedHigherText.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
        speedHighText.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
        speedStandardText.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
        speedLowText.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
    }

    protected void setSpeed(float speed) {
        applySpeed(speed, true);
    }

    /**
     * isChange is false when a saved speed is restored in onPrepared, so the listener only hears
     * about choices the user makes. The label is refreshed from player.getSpeed afterwards, so it
     * shows what the player reports.
     */
    protected void applySpeed(float speed, boolean isChange) {
        if (controllerListener != null && isChange) {
            controllerListener.onSpeedChanged(speed);
        }
        if (player != null) {
            player.setSpeed(speed);
        }
        initNormalLayout();

        // Stored per video id for onPrepared to read back; videoInfo must be non-null here.
        VideoUtils.putSpeed(videoInfo.getId(), speed);
    }

    /**
     * 播放结束界面展示
     * @return 布尔值
     */
    public boolean initTopLayout() {
        // True only when the end layout exists and is visible; showControlsFor and initRotation
        // use it to hide the start button and lock icon.
        return playEndLayout != null && playEndLayout.getVisibility() == VISIBLE;
    }

    @Override
    public void showControlsFor(int timeout) {
        super.showControlsFor(timeout);

        // The start button stays hidden while the data-usage toast is up, while the end layout is
        // visible or while locked.
        boolean needShowStartButton = flowToast.getVisibility() == GONE
                && !initTopLayout() && !locked;
        startButton.setVisibility(needShowStartButton ? VISIBLE : GONE);
        refreshStartButton();

        initErrorLayout();

        if(liveDpIcon != null){
            // The cast-screen icon appears only when VideoUtils.isDetailController accepts this
            // controller.
            liveDpIcon.setVisibility(VideoUtils.isDetailController(this) ? VISIBLE : GONE );
        }
        // Lock and audio icons depend on controlsShown, so they are recomputed after the base
        // class shows the controls.
        notifyFullScreenChanged();
        updateOrientationListener();
    }

    @Override
    public void hideControls() {
        // Besides the base controls this hides the start button, the cancel-mute icon, the speed
        // panel, the lock icon and the audio icon; hideSpeedLayout also clears controlsShown.
        super.hideControls();
        startButton.setVisibility(GONE);
        if(cancelMuteDialogIcon.getVisibility() == VISIBLE){
            cancelMuteDialogIcon.setVisibility(GONE);
        }
        hideSpeedLayout();
        isAutoRotateEnabled();
        hideAudioButton();
    }

    /**
     * 锁屏状态通知
     */
    private void notifyFullScreenChanged() {
        if (lockIcon == null){
            return;
        }
        // Selection mirrors locked, so the icon state matches even when the icon is hidden.
        lockIcon.setVisibility(initRotation() ? VISIBLE : GONE);
        lockIcon.setSelected(this.locked);
    }

    private boolean initRotation() {
        // For example, with controls shown, landscape content and no end layout, the icon shows in
        // full screen or while locked; a portrait video never shows it.
        if (controlsShown && !portraitVideo && !initTopLayout()) {
            return fullScreen || locked;
        }
        return false;

    }

    private void isAutoRotateEnabled() {
        if(lockIcon == null){
            return;
        }
        lockIcon.setVisibility(GONE);
    }

    private void updateOrientationListener() {
        if(rightAudioIcon == null) {
            return;
        }
        // Despite its name, hasPlayUrl is true when locked, when there is no videoInfo or when the
        // audio URL is empty; in each case the audio icon is hidden.
        boolean hasPlayUrl = locked ||videoInfo == null || TextUtils.isEmpty(videoInfo.getAudioPlayUrl());

        // The icon also needs controls to be shown and VideoUtils.isNormalDetailController to
        // accept this controller.
        boolean needShowAudioPlayView = controlsShown && !hasPlayUrl && VideoUtils.isNormalDetailController(this);

        rightAudioIcon.setVisibility(needShowAudioPlayView ? View.VISIBLE : View.GONE);
    }

    private void hideAudioButton() {
        if(rightAudioIcon == null) {
            return;
        }
        rightAudioIcon.setVisibility(GONE);
    }


    //状态更改

    @Override
    public void toggleMute() {
        super.toggleMute();
        // The first time the user turns sound on, the flag is set and saved in the "volume"
        // preferences with mode 0, so this runs at most once while the flag stays true.
        if (!muted && !alreadySwitchedMuteVolume) {
            alreadySwitchedMuteVolume = true;
            context.getSharedPreferences("volume", 0)
                    .edit()
                    .putBoolean("already_switched_mute_volume", alreadySwitchedMuteVolume)
                    .apply();
        }
    }

    @Override
    public void toggleFullScreen() {
        super.toggleFullScreen();
        // Both full-screen paths end here so the icons, speed entry and share point match the new
        // mode.
        initGestureController();
    }

    @Override
    public void switchFullscreen(int orientation) {
        super.switchFullscreen(orientation);
        initGestureController();
    }

    public void initGestureController() {
        updateFullscreenIcon(fullscreenIcon);
        notifyFullScreenChanged();
        updateOrientationListener();

        // The bottom speed entry is shown only when canShowSpeed holds; the panel itself is closed
        // whenever the mode changes.
        bottomSpeedLayout.setVisibility(canShowSpeed() ? View.VISIBLE : View.GONE);
        hideSpeedLayout();
        // videoInfo must be set before any full-screen switch, since it is read here without a
        // null check.
        if (videoInfo.getVideoFull() != null
                && !TextUtils.isEmpty(videoInfo.getVideoFull().getFullScreenLogo())
                && !TextUtils.isEmpty(videoInfo.getVideoFull().getFullScreenText())
                && fullLayout != null) {
            fullLayout.setVisibility(fullScreen ? VISIBLE : GONE);
        }
        // Brightness is resynced with the system only on leaving full screen, and only when
        // pendingSpeed is above zero and a listener is set.
        if (!fullScreen) {
            if(pendingSpeed > 0 && interactionListener != null){
                interactionListener.syncBrightnessWithSystem();
            }
        }
        // The share point shows only in full screen with sharing enabled.
        sharePointIcon.setVisibility(shareEnabled && fullScreen ? View.VISIBLE : View.GONE);
    }

    private boolean canShowSpeed() {
        // Requires VideoUtils.isMarshmallowOrLater, landscape content and full screen, so a
        // portrait video never offers speed.
        return VideoUtils.isMarshmallowOrLater() && !portraitVideo && fullScreen;
    }

    public void updateFullscreenIcon(ImageView imageView) {
        if(imageView != null) {
            // The back view is shown only in full screen, where it acts as the exit button (see
            // onClick).
            imageView.setImageResource(fullScreen ? R.drawable.ivideo_exit_screen : R.drawable.ivideo_full_screen);
        }
        if(backView != null) {
            backView.setVisibility(fullScreen ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void applyMuteVolume() {
        super.applyMuteVolume();
        // 记录用户 mute 状态
        {
            // The user's mute choice is saved only for videos of type "video_list_body"; the
            // literal on the left also copes with a null type.
            if (videoInfo != null && "video_list_body".equals(videoInfo.getVideoType())) {
                VideoPreviewSettings.getInstance().setUserMuted(muted);
            }
        }
        // 取消静音提示
        if (!muted && cancelMuteDialogIcon.getVisibility() == VISIBLE) {
            cancelMuteDialogIcon.setVisibility(GONE);
        }
        updateMuteIcon(volumeIcon);
    }

    public void updateMuteIcon(ImageView imageView) {
        if(imageView != null) {
            imageView.setImageResource(muted ? R.drawable.video_mute : R.drawable.video_unmute);
        }
    }

    @Override
    public void setIsVideoList(boolean value) {
        super.setIsVideoList(value);
        // 记录用户 mute 状态
        {
            // Uses the isVideoList value the base call just stored, so the flag and the saved mute
            // stay in step.
            if (isVideoList) {
                VideoPreviewSettings.getInstance().setUserMuted(muted);
            }
        }
    }

    //事件触发

    @Override
    public void onClick(View view) {
        // Every case ends with break and none returns, so the exit call at the end is always
        // reached after this enter call.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case com.calrebex.news.R.id.back:
                // Back does nothing outside full screen; in full screen it leaves it.
                if (fullScreen) {
                    toggleFullScreen();
                }
                break;
            case R.id.ifeng_live_dp:
                // Records a cast-screen action before routing, then passes the video URL, the
                // whole VideoInfo and its statistic id under fixed bundle keys with the
                // "tv_deep_link" extension type.
                ActionStatistic.newActionStatistic()
                        .addId(videoInfo.getStatisticID())
                        .addType(StatisticUtil.StatisticRecordAction.castscreen.toString()).start();
                Extension extension = new Extension();
                extension.setType("tv_deep_link");
                Bundle bundle = new Bundle();
                bundle.putString("dp_video_url",videoInfo.getUrl());
                bundle.putSerializable("dp_video_info",videoInfo);
                bundle.putString("dp_video_staticid",videoInfo.getStatisticID());
                LinkRouter.openExtensionInChannelWithBundle(getContext(), extension, 1, null, bundle);
                break;
            case R.id.fullscreen:
                toggleFullScreen();
                break;
            case R.id.more:
                showRatioPopup();
                break;
            case R.id.start:
                // Taps during the start animation are ignored.
                if(!startClickable){
                    break;
                }
                // After playback has stopped a tap restarts from zero through initBottomLayout;
                // otherwise it toggles play and pause. The icon refresh is posted, so it reads the
                // player's state after the toggle.
                if (playbackStopped) {
                    initBottomLayout();
                    refreshStartButton();
                }else {
                    togglePlayPause();
                    refreshStartButton();
                }
                showControls();
                break;

            //分享
            case com.calrebex.news.R.id.sharewx:
                if (controllerListener != null) {
                    // Sharing from full screen hides the controls first; the listener gets 0 here,
                    // 1 for the second share button and -1 for the share point.
                    if(shareEnabled && fullScreen){
                        hideControls();
                    }
                    controllerListener.onShare(0);
                }
                break;
            case R.id.sharepyq:
                if (controllerListener != null) {
                    if(shareEnabled && fullScreen){
                        hideControls();
                    }
                    controllerListener.onShare(1);
                }
                break;
            case R.id.reply:
                // Hides the end layout and restarts from zero, as a stopped start tap does.
                ViewUtils.setViewVisibility(playEndLayout, GONE);
                initBottomLayout();
                refreshStartButton();
                showControls();
                break;
            case R.id.detail_share_point:
                if (controllerListener != null) {
                    if(shareEnabled && fullScreen){
                        hideControls();
                    }
                    controllerListener.onShare(-1);
                }
                break;

            //网络异常
            case R.id.error_retry:
                // Loading is shown before the retry request so the error view is replaced at once.
                showLoading();
                if (controllerListener != null) {
                    controllerListener.onRetry();
                }
                break;

            case com.calrebex.news.R.id.volume:
                // The listener gets the mute state after the toggle.
                toggleMute();
                if (controllerListener != null) {
                    controllerListener.onMuteChanged(muted);
                }
                break;

            //底部倍速
            case R.id.layout_bottom_speed:
                // hideControls must run first: it hides the speed panel and clears controlsShown,
                // and showSpeedLayout then shows the panel and sets controlsShown back to true.
                // The listener is told -1.0f when the panel opens.
                hideControls();
                showSpeedLayout();
                if (controllerListener != null) {
                    controllerListener.onSpeedChanged(-1.0f);
                }
                break;
            // These five values are the exact ones initErrorLayout matches when picking the label
            // and highlighted row.
            case R.id.txt_controller_speed_supper:
                setSpeed(2);
                break;
            case R.id.txt_controller_speed_higher:
                setSpeed(1.5f);
                break;
            case R.id.txt_controller_speed_high:
                setSpeed(1.25f);
                break;
            case R.id.txt_controller_speed_standard:
                setSpeed(1);
                break;
            case R.id.txt_controller_speed_low:
                setSpeed(0.75f);
                break;

            case R.id.full_layout:
                // The listener is notified before the switch into or out of full screen.
                if (controllerListener != null) {
                    controllerListener.onFullVideoClick(true);
                }
                toggleFullScreen();
                break;
            case R.id.lock:
                toggleLock();
                break;
            case R.id.iv_right_audio:
                if (controllerListener != null) {
                    if (videoInfo != null) {
                        controllerListener.onAudioPlay(videoInfo);
                    }
                }
                if (fullScreen) {
                    toggleFullScreen();
                }
                bundle = new Bundle();
                // The current position is stamped onto videoInfo before building the audio info,
                // so audio playback can pick up at the same point. This path reads videoInfo and
                // player without null checks.
                videoInfo.setSeekTime(player.getCurrentPosition());
                AudioPlayInfoBean xx = VideoUtils.buildAudioPlayInfo(videoInfo);
                extension = new Extension();
                extension.setType("video_audio_play");
                extension.setTid(videoInfo.getId());
                extension.setAid(videoInfo.getCrowdId());
                bundle.putSerializable("audioPlayBean", xx);

                // Routes with the "video_audio_play" type, the video id as tid and the crowd id as
                // aid; the int argument is 0 here and 1 for the cast route.
                LinkRouter.openExtensionInChannelWithBundle(context, extension, 0, null, bundle);

                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void showSpeedLayout() {
        ViewUtils.setViewVisibility(speedLayout, VISIBLE);
        // Opening the panel counts as controls shown, which affects the lock and audio icon
        // checks.
        controlsShown = true;
    }

    private void hideSpeedLayout() {
        ViewUtils.setViewVisibility(speedLayout, GONE);
        // Closing the panel clears controlsShown, even when other controls are still visible.
        controlsShown = false;
    }

    private void toggleLock() {
        if(lockIcon == null) {
            return;
        }
        // Rapid repeat taps are dropped by ClickThrottle.
        if (ClickThrottle.isThrottled()) {
            return;
        }
        setIsLocked(!locked);

        showControls();
    }

    @Override
    public void setIsLocked(boolean value) {
        super.setIsLocked(value);
        if (lockIcon != null) {
            lockIcon.setSelected(locked);
        }
        // While locked, the gesture layer is hidden so gestures cannot change playback.
        ViewUtils.setViewVisibility(gestureController, locked ? GONE : VISIBLE);
    }

    /**
     * 初始化底部布局(拖回滑块位置)
     */
    protected void initBottomLayout() {
        // Seeks to the start before telling the listener about the replay.
        seekTo(0);
        if (controllerListener != null) {
            controllerListener.onReplay();
        }
    }

    /**
     * 更改开始暂停按钮的状态
     * @param play boolean
     */
    public void setStartPauseBtnState(final boolean play) {
        if (startButton != null) {
            // The icon change is posted to the button's message queue, so it runs on the UI thread
            // after the current work, and this method can be called from any thread.
            startButton.post(() ->
                    setStartIcon(play)
            );
        }
    }

    private void setStartIcon(boolean play) {
        // video_play_01 is used when play is true and video_play_29 otherwise.
        if(play){
            startButton.setBackgroundResource(R.drawable.video_play_01);
        }else {
            startButton.setBackgroundResource(R.drawable.video_play_29);
        }
    }

    public void refreshStartButton() {
        // With no player the icon shows the not-playing state.
        setStartPauseBtnState(player != null && player.isPlaying());
    }

    //画面比例弹窗
    private void showRatioPopup() {
        View popupView = LayoutInflater.from(getContext())
                .inflate(R.layout.popup_ivideo_ratio_resize, null);
        final RadioGroup group = popupView.findViewById(R.id.resize_ratio);
        final RadioButton originalRatio = popupView.findViewById(R.id.resize_original_ratio);
        final RadioButton cutRatio = popupView.findViewById(R.id.resize_cut_ratio);
        final RadioButton spreadRatio = popupView.findViewById(R.id.resize_spread_ratio);
        if (player != null) {
            // Ratio types 0, 1 and 2 map to the original, cut and spread buttons; any other value
            // leaves all three unchecked.
            final int resizeState = player.getRatioType();
            if (resizeState == 0) {
                originalRatio.setChecked(true);
            } else if (resizeState == 1) {
                cutRatio.setChecked(true);
            } else if (resizeState == 2) {
                spreadRatio.setChecked(true);
            }
        }
        // Picking a ratio applies it to the player, then closes the popup and shows the controls
        // again.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.resize_original_ratio:
                        originalRatio.setChecked(true);
                        if (player != null) {
                            player.setRatioType(0);
                        }
                        break;
                    case R.id.resize_cut_ratio:
                        cutRatio.setChecked(true);
                        if (player != null) {
                            player.setRatioType(1);
                        }
                        break;
                    case R.id.resize_spread_ratio:
                        spreadRatio.setChecked(true);
                        if (player != null) {
                            player.setRatioType(2);
                        }
                        break;
                    default:
                        break;
                }
                resizePopup.dismiss();
                showControls();
            }
        });

        int width = getResources().getDimensionPixelSize(R.dimen.ivideo_resize_popup_width);
        // The popup is as wide as the dimension resource and as tall as its content; focusable and
        // outside-touchable let a tap outside close it.
        resizePopup = new PopupWindow(popupView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        resizePopup.setOutsideTouchable(true);
        resizePopup.setFocusable(true);
        // A color drawable of 0 is fully transparent.
        ColorDrawable dw = new ColorDrawable(0);
        resizePopup.setBackgroundDrawable(dw);
        resizePopup.setAnimationStyle(R.style.ivideo_popup_anim_style);
        final Context mContext;
        // The host window is dimmed to 0.7 alpha while the popup is open; the dismiss listener
        // sets it back to 1.
        if (getContext() instanceof Activity) {
            mContext = (Activity) getContext();
            final WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
            lp.alpha = 0.7f;
            ((Activity) mContext).getWindow().setAttributes(lp);
        }
        // Every dismissal, whether from a choice or an outside tap, restores the window alpha and
        // shows the controls.
        resizePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //恢复背景透明度
                if (getContext() instanceof Activity) {
                    final Activity mContext = (Activity) getContext();
                    final WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
                    lp.alpha = 1f;
                    mContext.getWindow().setAttributes(lp);
                }
                resizePopup.dismiss();
                showControls();
            }
        });
        // The navigation bar height is added to the right-edge offset, so with a screen width of
        // 1920, a more-button right edge of 1800 and a bar height of 0, the popup sits 120 px from
        // the right and below the button.
        int navBarHeight = DeviceInfoUtils.getNavigationBarHeight(VideoUtils.asActivity(getContext()));
        int xOffset = 0;
        int yOffset = 0;
        if(moreView != null) {
            xOffset = DeviceInfoUtils.getScreenWidth(getContext()) - moreView.getRight() + navBarHeight;
            yOffset = moreView.getBottom();
        }
        DialogUtil.showPopupSafely(resizePopup, this, Gravity.TOP | Gravity.RIGHT, xOffset, yOffset);
    }

    /**
     * 关闭画面比例弹窗
     */
    public void initLoadingLayout() {
        // Called on detach, so a popup left open does not outlive the view.
        if (null != resizePopup) {
            resizePopup.dismiss();
            resizePopup = null;
        }
    }

    // Progress slider
    protected void initMiniSeekBar() {
        // Sets isSeeking before showing the controls, so progress ticks stop moving the bar during
        // the drag.
        isSeeking = true;

        showControlsFor(0);
        startButton.setVisibility(GONE);
        // The pressed thumb stays until onSeekStop swaps the normal thumb back.
        seekBar.setThumb(ContextCompat.getDrawable(context, R.drawable.ivideo_seek_thumb_pressed));
    }
    protected void onSeekStop(long time) {
        showControls();
        seekTo(time);
        seekBar.setThumb(ContextCompat.getDrawable(context, R.drawable.ivideo_seek_thumb));
        if (handler != null) {
            // isSeeking is cleared 100 ms after the seek, so progress updates that arrive just
            // after release do not overwrite the bar; with a null handler the flag is not cleared
            // here.
            handler.postDelayed(() -> endSeeking(), 100);
        }
    }

    private void endSeeking() {
        isSeeking = false;
    }

    //进度条

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Non-user changes, such as those from updateProgress, reset dragProgress to 0.
        dragProgress = fromUser ? progress : 0;
        if (player == null || !fromUser) {
            return;
        }
        long duration = getVideoDuration();
        // Progress is treated as a percentage; for example, 25 on a 120000 ms video shows 30000 ms
        // while dragging.
        setCurrentTime(duration * progress / 100);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        initMiniSeekBar();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (player == null || seekBar == null) {
            return;
        }
        long duration = getVideoDuration();
        // The same percentage maths as during the drag gives the seek target in milliseconds.
        long time = duration * seekBar.getProgress() / 100;
        onSeekStop(time);
    }

    //播放器回调
    @Override
    public void updateProgress() {
        super.updateProgress();

        if (player != null) {
            // Any progress tick with a player hides the end layout, so playback after a replay
            // clears it.
            ViewUtils.setViewVisibility(playEndLayout, GONE);
            long time = player.getCurrentPosition();
            long duration = getVideoDuration();

            // A duration of 0, or one not known yet, skips the update, which keeps
            // updateProgress(long, long) from dividing by zero.
            if (time >= 0 && duration > 0) {
                updateProgress(time, duration);
            }
        }
    }

    //网络状态变化回调

    @Override
    public void onConnected(NetworkInfo info) {
        AppLogger.verbose(tag, "onWifiConnected");
        // Connecting hides the data-usage toast and brings back the controls, which lets the start
        // button show again.
        flowToast.setVisibility(GONE);
        showControls();
    }

    @Override
    public void onStateChanged(NetworkInfo info) {

    }

    @Override
    public void onDisconnected(NetworkInfo info) {
        AppLogger.verbose(tag, "onMobileConnected");
        // The mobile data toast can be switched off through AppConfig, in which case nothing
        // changes.
        if (AppConfig.mobileFlowToastDisabled) {
            return;
        }
        setSwitchedMuteVolume();
    }

    @Override
    public void setSwitchedMuteVolume() {
        super.setSwitchedMuteVolume();
        // The start button is hidden while the toast is up; showControlsFor and resetControls keep
        // it hidden for as long as the toast is visible.
        ViewUtils.setViewVisibility(startButton, GONE);
        flowToast.setVisibility(VISIBLE);
        hideControls();
        if (handler != null) {
            // The toast hides itself after AppConfig.flowToastDuration; with a null handler it
            // stays until onConnected.
            handler.postDelayed(() -> hideFlowToast(), AppConfig.flowToastDuration);
        }
    }

    private void hideFlowToast() {
        flowToast.setVisibility(GONE);
    }

    @Override
    public void showNormal() {
        super.showNormal();
        if (player != null) {
            // Duration and the play icon are refreshed only when a player exists.
            setDuration(getVideoDuration());
            refreshStartButton();
        }
    }

    //开始
    @Override
    public void onPrepared() {
        super.onPrepared();
        long seekTime = videoInfo != null ? videoInfo.getSeekTime() : 0;
        // A saved seek time resumes playback there; 0 or a negative value starts from the
        // beginning.
        if (resumeOnAttach && seekTime > 0) {
            seekTo(seekTime);
        }
        updateFullscreenIcon(fullscreenIcon);
        if (videoInfo != null) {
            // Restores the speed saved for this video without notifying the listener, because the
            // user made no change.
            // A video with no speed of its own plays at the default speed of the video settings.
            float speed = VideoUtils.getSpeed(videoInfo.getId());
            applySpeed(speed > 0 ? speed : VideoUtils.getPlaybackSpeed(context), false);
        }
        // The label is refreshed again even when videoInfo is null and applySpeed was skipped.
        initErrorLayout();
        onBufferingDone();
    }

    @Override
    public void onBuffering() {
        super.onBuffering();
        // Hides loading and shows the start button unless the data-usage toast is visible.
        resetControls();
        ViewUtils.setViewVisibility(startButton, GONE);
        // This callback shows the end layout and fills the bar by passing the duration as the
        // current time, which gives progress 100.
        ViewUtils.setViewVisibility(playEndLayout, VISIBLE);
        if (player != null) {
            long duration = getVideoDuration();
            if (duration > 0) {
                // Guarded like updateProgress() so a duration of 0 never reaches the division.
                updateProgress(duration, duration);
            }
        }
        dragProgress = 0;
    }

    protected void resetControls() {
        hideLoading();
        // The start button returns only when the data-usage toast is hidden.
        if (flowToast.getVisibility() == GONE) {
            ViewUtils.setViewVisibility(startButton, VISIBLE);
        }
    }

    @Override
    public void onErrorMessage(String errorCode) {
        super.onErrorMessage(errorCode);
        setErrorText(errorCode);
    }

    /**
     * 设置错误原因与视频id
     */
    private void setErrorText(String errorCode) {
        String videoId = videoInfo != null ? videoInfo.getId() : "";
        // Shows the reason string with the code in square brackets, plus the video id, or an empty
        // string when videoInfo is null.
        errCodeText.setText(getResources().getString(R.string.video_detail_error_reason) + "[" + errorCode + "]");
        errorText.setText(videoId);
        errorRetryView.setVisibility(VISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Network callbacks are received only while attached; detach removes the same listener.
        ReceiverManager.getInstance(IfengNewsApp.getInstance()).addNetworkListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ReceiverManager.getInstance(IfengNewsApp.getInstance()).removeNetworkListener(this);
        // Closes any open ratio popup and clears dragProgress, so a later attach starts clean.
        initLoadingLayout();
        dragProgress = 0;
    }

    @Override
    public void onPlaybackPaused() {
        super.onPlaybackPaused();
        // The play icon goes to its not-playing state on pause.
        setStartPauseBtnState(false);
    }

    @Override
    public void onPlayResumed() {
        super.onPlayResumed();
        // player is read without a null check; the icon is refreshed only while the position is
        // before the end.
        if (player.getCurrentPosition() < getVideoDuration()) {
            refreshStartButton();
        }
    }

    public long getVideoDuration() {
        if (player != null) {
            // Both getters return 0 when there is no player, which makes the duration checks above
            // skip their work.
            return player.getDuration();
        }
        return 0L;
    }

    public long getCurPosition() {
        if (player != null) {
            return player.getCurrentPosition();
        }
        return 0L;
    }

}
