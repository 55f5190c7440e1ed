/*
 * Runs a compact player controller with no top or bottom bars, worked mainly by touch gestures. A
 * single tap toggles playback after a 200 ms delay; a double tap cancels that pending tap, plays a
 * heart animation and then reports a like to the controller listener. A start button, a retry view
 * and a mobile-data toast come from the layouts found in initLayout. While attached to a window,
 * the controller is registered as a network listener, and the disconnect callback shows the data
 * toast for a configured time. The toast text uses the file size given in setVideoInfo. Errors
 * show the video id colored at the end of the message.
 */
package com.tortemex.news2.widget.controller;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.NetworkInfo;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.video.VideoInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Random;

import unnamed.AppConfig;
import unnamed.Logger;
import unnamed.NetworkListener;
import unnamed.ReceiverManager;
import unnamed.VideoUtils;

@NBSInstrumented
public class VideoSmallController extends BaseMediaController implements View.OnClickListener, NetworkListener {

    protected ImageView startButton;
    protected View retryView;
    protected TextView errorTextView;

    protected TextView flowToastView;
    private GestureDetector gestureDetector;
    /**
     * Set by a double tap and cleared 600 ms later or by the next single tap; while it is set, a
     * single tap does not toggle playback.
     */
    private boolean doubleTapPending = false;

    public VideoSmallController(Context context, boolean fullScreen) {
        this(context, null, fullScreen);
    }

    public VideoSmallController(Context context, AttributeSet attrs) {
        this(context, attrs, false);
    }

    public VideoSmallController(Context context, AttributeSet attrs, final boolean fullScreen) {
        super(context, attrs, fullScreen, false, false, Gravity.BOTTOM);
        muted = false;
        // Always starts unmuted and marks itself initialized at construction.
        initialized = true;
    }

    @Override
    protected View getBottomLayout() {
        return null;
    }

    @Override
    protected View getTopLayout() {
        return null;
    }

    @Override
    protected View getLoadingLayout() {
        return inflater.inflate(R.layout.controller_small_video_loading_layout, null);
    }

    @Override
    protected View getErrorLayout() {
        return inflater.inflate(R.layout.controller_small_video_error_layout, null);
    }

    @Override
    protected View getNormalLayout() {
        return inflater.inflate(R.layout.controller_small_video_normal_layout, null);
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        errorTextView = findViewById(R.id.error_text);
        retryView = findViewById(R.id.error_retry);
        startButton = findViewById(R.id.start);
        flowToastView = findViewById(R.id.flow_toast);

        // The loading view is shown as soon as the layout is built.
        showLoading();
    }

    @Override
    protected void initClickListener() {
        super.initClickListener();
        // Setting a null click listener still marks the view clickable, so it keeps getting the
        // rest of each touch sequence even when the gesture detector returns false for the down
        // event.
        setOnClickListener(null);
        initGestureDetector();
        retryView.setOnClickListener(this);
        startButton.setOnClickListener(this);
    }

    protected void initGestureDetector() {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // If the next single tap comes before the 600 ms reset after a double tap, that
                // tap only clears the flag and does not toggle playback.
                if (!doubleTapPending) {
                    // The toggle is delayed 200 ms so that a double tap in that window can remove
                    // it; a stopped video is seeked to the start instead of toggled.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (playbackStopped) {
                                seekTo(0L);
                            } else {
                                togglePlayPause();
                                updatePlayIcon(startButton);
                            }
                        }
                    }, 200);
                } else {
                    // 取消单击事件
                    handler.removeCallbacksAndMessages(null);
                    // removeCallbacksAndMessages(null) drops every pending handler task, including
                    // the 600 ms reset, so the flag is cleared here directly.
                    doubleTapPending = false;
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(final MotionEvent e) {
                // 展示爱心
                showDoubleTapHeart(e.getRawX(), e.getRawY());
                // 取消单击事件
                handler.removeCallbacksAndMessages(null);
                doubleTapPending = true;
                // 恢复接受双观事件
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doubleTapPending = false;
                    }
                }, 600);
                return super.onDoubleTap(e);
            }
        });
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch goes through the detector, and its return value decides whether this
                // listener consumed the event.
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    public void updatePlayIcon(ImageView startButton) {
        // Shows the pause icon while playing and the start icon otherwise; callers run it right
        // after togglePlayPause, so it reflects the new state.
        if (null != startButton) {
            startButton.setImageResource(player.isPlaying()
                    ? R.drawable.ivideo_pause
                    : R.drawable.ivideo_start);
        }
    }

    @Override
    public void pause(boolean userOperated) {
        super.pause(userOperated);
        // The start button is hidden on pause and shown on play; showNormal hides it again.
        startButton.setVisibility(GONE);
    }

    @Override
    public void play() {
        super.play();
        startButton.setVisibility(VISIBLE);
    }

    @Override
    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
        if (null != thumbView) {
            thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The thumbnail is cropped to fill the view. videoInfo must not be null, because it is
            // dereferenced here and below.
            VideoUtils.loadThumbnail(getContext(), thumbView, videoInfo.getThumbnail(), false, 0);
        }
        // The data toast text is prepared now, so it is ready when the disconnect callback shows
        // it.
        setFlowToast(VideoUtils.formatKilobytes(videoInfo.getFileSize()));
    }

    private void setFlowToast(String flow) {
        // An empty formatted size uses the message without a size; otherwise the size fills the
        // format string's placeholder.
        if (TextUtils.isEmpty(flow)) {
            flowToastView.setText(String.format(getResources().getString(R.string.mobile_play_toast_no_flow)));
        } else {
            flowToastView.setText(String.format(getResources().getString(R.string.mobile_play_toast_text_flow), flow));
        }
    }

    @Override
    public void onConnected(NetworkInfo networkInfo) {
        Logger.debug(tag, "onWifiConnected");
        flowToastView.setVisibility(GONE);
    }

    @Override
    public void onDisconnected(NetworkInfo networkInfo) {
        Logger.debug(tag, "onMobileConnected");
        // When the config flag is set, the disconnect callback leaves the toast and the button
        // unchanged.
        if (AppConfig.skipMobileToast) {
            return;
        }
        setSwitchedMuteVolume();
    }

    @Override
    public void onStateChanged(NetworkInfo networkInfo) {

    }

    @Override
    public void setSwitchedMuteVolume() {
        super.setSwitchedMuteVolume();
        // The start button stays hidden while the toast shows, and both are hidden once
        // AppConfig.flowToastDuration has passed.
        startButton.setVisibility(GONE);
        flowToastView.setVisibility(View.VISIBLE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startButton.setVisibility(GONE);
                flowToastView.setVisibility(GONE);
            }
        }, AppConfig.flowToastDuration);
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.start:
                togglePlayPause();
                updatePlayIcon(startButton);
                break;
            case R.id.error_retry:
                // Retry returns to the loading view before asking the listener to reload; with no
                // listener, only the loading view changes.
                showLoading();
                if (controllerListener != null) {
                    controllerListener.onRetry();
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void showNormal() {
        super.showNormal();
        startButton.setVisibility(GONE);
    }

    @Override
    public void onBuffering() {
        super.onBuffering();
        // Each buffering event seeks back to position 0 after the parent has handled it.
        seekTo(0L);
    }

    @Override
    public void onErrorMessage(String error) {
        super.onErrorMessage(error);
        setErrorText(error);
    }

    private void setErrorText(String error) {
        String videoId = videoInfo != null ? videoInfo.getId() : "";
        SpannableString errorText = new SpannableString(context.getString(R.string.video_error_reason_error_code, error, videoId));
        int color = context.getResources().getColor(R.color.video_error_text);
        // Colors the last videoId.length() characters, which needs the formatted message to end
        // with the id. For id "123", the last three characters are colored; with no video info,
        // the span covers no characters.
        errorText.setSpan(new ForegroundColorSpan(color), errorText.length() - videoId.length(), errorText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        errorTextView.setText(errorText);
    }

    /**
     * 展示小爱心动画
     */
    private void showDoubleTapHeart(float x, float y) {
        Logger.debug(tag, "x = " + x + ", y = " + y);
        // A new heart view is created and added for each double tap.
        final ImageView iv = new ImageView(context);
        iv.setClickable(false);
        // The view stays hidden until the rotation step ends, so the random tilt is applied before
        // the heart appears.
        iv.setVisibility(GONE);
        Drawable drawable = getResources().getDrawable(R.drawable.short_video_double_click_heart);
        iv.setImageDrawable(drawable);
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        // 再适当调整一下位置
        layoutParams.leftMargin = (int) x - width / 2;
        // With a 100x80 px drawable and a tap at raw (500, 900), the margins are 450 and 820,
        // which puts the heart's bottom center at the touch point.
        layoutParams.topMargin = (int) y - height;
        // The pivot is at the bottom center, so scaling grows the heart upward and sideways from
        // that point.
        iv.setPivotX(width / 2);
        iv.setPivotY(height);
        addView(iv, layoutParams);
        // 设置出现、放大、消失动画
        AnimatorSet set = createHeartAnimation(iv);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The view is removed when the whole set ends, and only then does the listener
                // receive the like.
                removeView(iv);
                if (controllerListener != null) {
                    controllerListener.onDoubleTapLike();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();
    }

    private AnimatorSet createHeartAnimation(final View view) {
        AnimatorSet set = new AnimatorSet();

        // 第一组 缩放旋转
        AnimatorSet zoomRotationSet = new AnimatorSet();
        // A random tilt from -30 to 29 degrees is applied in 1 ms; its end listener makes the view
        // visible before scaling starts.
        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(view, "rotation", 0f, new Random().nextInt(60) - 30).setDuration(1);
        rotationAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", 0.8f, 1f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", 0.8f, 1f);
        // Scales the heart from 0.8 to 1 over 200 ms.
        zoomRotationSet.setDuration(200).playTogether(scaleXAnim, scaleYAnim);
        // 第二组 消失
        AnimatorSet disappearSet = new AnimatorSet();
        ObjectAnimator scaleXAnim2 = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.8f);
        ObjectAnimator scaleYAnim2 = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.8f);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        // After an 800 ms hold, the heart grows to 1.8x and fades out over 600 ms with
        // deceleration; the whole sequence lasts about 1601 ms.
        disappearSet.setDuration(600).playTogether(scaleXAnim2, scaleYAnim2, alphaAnim);
        // 设置延迟
        disappearSet.setStartDelay(800);
        disappearSet.setInterpolator(new DecelerateInterpolator());

        // 组合三种事件
        set.playSequentially(rotationAnim, zoomRotationSet, disappearSet);
        return set;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is added on attach and removed on detach, so network callbacks only reach
        // an attached controller.
        ReceiverManager.getInstance(IfengNewsApp.getInstance()).addNetworkListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ReceiverManager.getInstance(IfengNewsApp.getInstance()).removeNetworkListener(this);
    }

    /**
     * 设置"播放按钮"是否显示
     */
    public void setStartBtnVisible(boolean visable) {
        if (null != startButton) {
            startButton.setVisibility(visable ? VISIBLE : GONE);
            // 显示停止按钮时，icon永远是"播放"
            if (visable) {
                startButton.setImageResource(R.drawable.ivideo_start);
            }
        }
    }
}
