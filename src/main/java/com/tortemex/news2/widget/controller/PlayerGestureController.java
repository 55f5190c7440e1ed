/*
 * Turns touches on a video player into playback gestures: a horizontal drag seeks, a vertical drag
 * on the right half changes the music-stream volume, a vertical drag on the left half changes the
 * window brightness, a single tap toggles the controls, a double tap toggles play and pause, and a
 * long press plays at double speed until the finger lifts. onTouch records where the finger went
 * down. On the first move past 100 pixels it picks one drag mode and keeps it until the finger
 * lifts. On lift it commits the seek, restores the speed and fades the overlays out. setPlayer
 * must be called first, because it supplies the player, its controller and the audio manager that
 * the gesture checks and volume changes read. The controller's type decides which gestures are
 * allowed.
 */
package com.tortemex.news2.widget.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.tortemex.news2.R;
import com.tortemex.news2.ivideo.IPlayerState;
import com.tortemex.news2.widget.PhoenixTvDetailReviewController;

import unnamed.ChannelItemRenderUtil;
import unnamed.CustomMediaPlayer;
import unnamed.ActivityUtil;
import unnamed.DeviceInfoUtils;
import unnamed.AppSettings;
import unnamed.ScreenBrightness;
import unnamed.Logger;

/**
 * 播放器手势控制：双击-控制暂停，滑动-快进、亮度、音量
 */

public class PlayerGestureController extends FrameLayout implements View.OnTouchListener {

    private static final String TAG = "PlayerGestureController";
    /**
     * Playback speed applied while a long press is held; the speed in effect before is kept in
     * mLastSpeed.
     */
    private static final float FAST_SPEED_VALUE = 2.0f;
    private BaseMediaController mMediaController = null;
    private CustomMediaPlayer mCustomMediaPlayer = null;
    private GestureDetector gestureDetector;
    /**
     * Touch-down point of the current gesture; each move measures its drag distance from here.
     */
    private float downX, downY;
    /**
     * 手势操作层左右部分的分界线
     */
    private int screenWidth, screenHeight;
    /**
     * Fixed at touch-down so a vertical drag stays on volume or brightness even if the finger
     * crosses the middle of the screen.
     */
    private boolean touchedRightHalf;
    /**
     * The four mode flags below are mutually exclusive per gesture: a drag mode is chosen only
     * while all are false, and ACTION_DOWN and ACTION_UP clear them.
     */
    private boolean mChangePosition;
    private boolean mChangeVolume;
    private boolean mChangeLight;
    private boolean mChangeSpeed;
    private AudioManager mAudioManager = null;
    private float mLastSpeed = 1.0f;
    /**
     * Position chosen by the current horizontal drag, clamped to [0, duration]; it is passed to
     * onSeekStop when the finger lifts.
     */
    protected int mSeekTarget;
    protected int mStartVolume;
    /**
     * Brightness level (0 to 1) at the start of a left-side drag; each move adds its offset to
     * this base rather than to the last value.
     */
    protected float mBrightnessLevel = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
    protected int mStartPosition;
    protected View mGestureSpeed;
    private LottieAnimationView mGestureSpeedImg;
    protected View mGestureSpeedGuide;
    protected TextView mGestureProgress;
    protected View mBrightView;
    protected ImageView mImageViewBrightness;
    protected ProgressBar mProgressViewBrightness;
    protected View mVolumeView;
    protected ImageView mImageViewVolume;
    protected ProgressBar mProgressViewVolume;
    protected ScreenBrightness mBrightness;
    private Context mContext;

    public PlayerGestureController(@NonNull Context context) {
        this(context, null);
    }

    public PlayerGestureController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(@NonNull Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.controller_gesture_layout, this);
        setContentDescription(TAG);
        setClickable(true);
        mGestureProgress = findViewById(R.id.gesture_progress);
        mGestureSpeed = findViewById(R.id.gesture_speed);
        mGestureSpeedImg = findViewById(R.id.gesture_speed_img);
        mGestureSpeedGuide = findViewById(R.id.gesture_speed_guide);
        mBrightView = findViewById(R.id.gesture_bright);
        mProgressViewBrightness = findViewById(R.id.pb_bright);
        mImageViewBrightness = findViewById(R.id.img_bright);
        mVolumeView = findViewById(R.id.gesture_volume);
        mProgressViewVolume = findViewById(R.id.pb_volume);
        mImageViewVolume = findViewById(R.id.img_volume);
        // Taps, double taps and long presses go through this detector; onTouch handles the drags
        // itself and feeds every event to it afterwards.
        gestureDetector = new GestureDetector(getContext(), new GestureListener());
        setOnTouchListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Hides any overlay left up by an unfinished gesture, so it is not still showing if the
        // view is attached again.
        super.onDetachedFromWindow();
        fadeOutView(mGestureProgress);
        fadeOutView(mVolumeView);
        fadeOutView(mBrightView);
        fadeOutView(mGestureSpeed);
    }

    /**
     * Gates seeking. It is blocked once playback has completed and for live controllers. The
     * review controller is tested before PhoenixTvDetailController, so a controller matching both
     * is still allowed.
     */
    private boolean isGestureAllowed() {
        if (isPlaybackCompleted()) {
            return false;
        }
        if (mMediaController instanceof IfengTvLiveController) {
            return false;
        }
        if (mMediaController instanceof PhoenixTvDetailReviewController) {
            return true;
        }
        if (mMediaController instanceof PhoenixTvDetailController) {
            return false;
        }
        return true;
    }

    /**
     * True only when a controller is set and reports full screen; this gates brightness drags.
     */
    private boolean isControllerPlaying() {
        return mMediaController != null && mMediaController.isFullScreen();
    }

    /**
     * Same full-screen test as isControllerPlaying; this gates volume drags.
     */
    private boolean isControllerPlaybackActive() {
        return mMediaController != null
            && mMediaController.isFullScreen();
    }

    /**
     * Gates the double-tap play and pause toggle: it needs a player, playback not completed, and
     * neither Phoenix TV detail controller.
     */
    private boolean canShowGestureOverlay() {
        if (isPlaybackCompleted()) {
            return false;
        }
        if (mMediaController instanceof PhoenixTvDetailReviewController) {
            return false;
        }
        if (mMediaController instanceof PhoenixTvDetailController) {
            return false;
        }
        return mCustomMediaPlayer != null;
    }

    /**
     * Long-press double speed needs the player to be playing and is refused for both Phoenix TV
     * detail controllers.
     */
    private boolean canChangeSpeed() {
        if (mMediaController instanceof PhoenixTvDetailReviewController) {
            return false;
        }
        if (mMediaController instanceof PhoenixTvDetailController) {
            return false;
        }
        return isPlayerReady();
    }

    public void setPlayer(CustomMediaPlayer mediaPlayer) {
        mCustomMediaPlayer = mediaPlayer;
        if (mCustomMediaPlayer != null) {
            mMediaController = mCustomMediaPlayer.getMediaController();
        }
        if (mMediaController != null) {
            mAudioManager = mMediaController.audioManager;
        }
        // Runs each time a player is set; the guide itself appears at most once because a settings
        // flag is stored.
        showFastForwardGuide();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On down and on every move the parent is asked not to intercept, so a scrolling list
        // around the player cannot take over a drag part way through.
        final int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if ((action != MotionEvent.ACTION_UP) && (action == MotionEvent.ACTION_MOVE)) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Screen size is read on every event, so a rotation is picked up by the next drag's
        // scaling.
        screenWidth = DeviceInfoUtils.getScreenWidth(mContext);
        screenHeight = DeviceInfoUtils.getScreenHeight(mContext);
        boolean isGestureAllowed = isGestureAllowed();
        boolean isPlaybackActive = isControllerPlaybackActive();
        boolean isPlaying = isControllerPlaying();
        boolean canChangeSpeed = canChangeSpeed();
        final float x = event.getX();
        final float y = event.getY();
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                mChangeVolume = false;
                mChangeLight = false;
                mChangePosition = false;
                mChangeSpeed = false;
                // Example: with a screen width of 1080, x = 700 is in the right half (volume) and
                // x = 400 is in the left half (brightness).
                touchedRightHalf = (x > screenWidth / 2);
                break;
            case MotionEvent.ACTION_UP:
                fadeOutView(mGestureProgress);
                // The seek is applied only when the drag ends; while moving, only the labels and
                // seek bar are updated.
                if (mChangePosition && isGestureAllowed()) {
                    if (mMediaController instanceof VideoListController) {
                        ((VideoListController) mMediaController).onSeekStop((long) mSeekTarget);
                    }
                }
                fadeOutView(mVolumeView);
                fadeOutView(mBrightView);
                fadeOutView(mGestureSpeed);
                // This must run before mChangeSpeed is cleared below, because restoreSpeed does
                // nothing unless that flag is still set.
                restoreSpeed();
                mChangeVolume = false;
                mChangeLight = false;
                mChangePosition = false;
                mChangeSpeed = false;
                // Swiping in the host is enabled again only when not in full screen; a seek drag
                // turned it off.
                ChannelItemRenderUtil.setSwipeEnabled(
                        !(mMediaController != null && mMediaController.isFullScreen()), mContext);
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaX = x - downX;
                float deltaY = y - downY;
                final float absDeltaX = Math.abs(deltaX);
                final float absDeltaY = Math.abs(deltaY);
                // A mode is chosen once per gesture, the first time the drag passes 100 pixels on
                // either axis while no mode is active yet. Later moves skip this block and only
                // update the mode already chosen.
                if ((isPlaying || isGestureAllowed || isPlaybackActive || canChangeSpeed)
                    && !(mChangePosition || mChangeVolume || mChangeLight || mChangeSpeed)
                    && ((absDeltaX > 100f) || (absDeltaY > 100f))
                ) {
                    hideSeekOverlay();
                    // Horizontal wins whenever the X distance reaches 100, even if the Y distance
                    // is larger.
                    if (absDeltaX >= 100.0f) {
                        // 快退、快进继续
                        if (isGestureAllowed) {
                            mChangePosition = true;
                            if (mCustomMediaPlayer != null) {
                                mStartPosition = (int) getCurPosition();
                            }
                        }
                    } else {
                        if (touchedRightHalf) {
                            // 右侧音量继续
                            if (isPlaybackActive) {
                                mChangeVolume = true;
                                mStartVolume = getStreamVolume();
                            }
                        } else {
                            // 左侧亮度继续
                            if (isPlaying) {
                                mChangeLight = true;
                                if (mBrightness == null) {
                                    Activity activity = ActivityUtil.asActivityFromThemeWrapper(mContext);
                                    mBrightness = new ScreenBrightness(activity);
                                }
                                if (mBrightness.getWindow() != null) {
                                    mBrightnessLevel = mBrightness.getWindowBrightness();
                                    // With no window override set, the base level is taken from
                                    // the system brightness scaled to 0 to 1 by the device
                                    // maximum.
                                    if (mBrightnessLevel == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE) {
                                        float systemBrightness = mBrightness.getSystemBrightness();
                                        float maxBrightness = DeviceInfoUtils.getMaxScreenBrightness();
                                        mBrightnessLevel = systemBrightness / maxBrightness;
                                    }
                                }
                            }
                        }
                    }
                }
                if (mChangePosition) {
                    ChannelItemRenderUtil.setSwipeEnabled(false, mContext);
                    int newPosition;
                    int duration = (int) getDuration();
                    // The full screen width maps to the whole duration. Example: with duration
                    // 600000, width 1080 and deltaX = 540, the target moves 300000 past the start,
                    // then is clamped to [0, duration].
                    int toPosition = (int) (mStartPosition + deltaX * duration / screenWidth);
                    if (toPosition < 0) {
                        toPosition = 0;
                    } else if (toPosition > duration) {
                        toPosition = duration;
                    }
                    newPosition = toPosition;
                    mSeekTarget = newPosition;
                    // A zero duration skips the display update, which also keeps the percentage
                    // division in updateSeekProgress from dividing by zero.
                    if (duration > 0) {
                        updateSeekProgress(mSeekTarget, duration);
                    }
                }
                if (mChangeVolume) {
                    // Screen Y grows downward, so the sign is flipped to make an upward swipe
                    // raise the volume.
                    deltaY = -deltaY;
                    int maxVolume = getStreamMaxVolume();
                    // A third of the screen height spans the full volume range. Example: max 15,
                    // height 2000, upward drag 400 gives 15 * 400 * 3 / 2000 = 9 steps.
                    int deltaVolume = (int) (maxVolume * deltaY * 3 / screenHeight);
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mStartVolume + deltaVolume, 0);
                    // Shown as a percent: start level plus drag share. Example: start 5 of 15
                    // gives 33 in integer math, plus 400 * 3 * 100 / 2000 = 60, for 93.
                    int volumePercent = (int) (mStartVolume * 100 / maxVolume + deltaY * 3 * 100 / screenHeight);
                    updateVolumeView(volumePercent);
                }
                if (mChangeLight) {
                    // Like volume, a third of the screen height upward gives +1, the whole
                    // brightness range; updateBrightnessView ignores offsets beyond ±1.
                    float deltaBrightness = -deltaY * 3 / screenHeight;
                    updateBrightnessView(deltaBrightness);
                }
                break;
        }
        // The detector sees every event, including those in a drag, so a long press can still fire
        // if the finger has not moved enough.
        boolean genericGestureHandled = (gestureDetector != null) && gestureDetector.onTouchEvent(event);
        // The return value is true while any drag mode is active or when the detector consumed the
        // event; the speed flag alone does not count.
        boolean isGestureHandled = (mChangePosition || mChangeLight || mChangeVolume) || genericGestureHandled;
        String logMsg = String.format(
            "onTouch --> action=%s, mChangePosition=%s, mChangeLight=%s, mChangeVolume=%s, mChangeSpeed=%s, isGestureHandled=%s",
            MotionEvent.actionToString(action), mChangePosition, mChangeLight, mChangeVolume, mChangeSpeed, isGestureHandled);
        // Events the detector consumed are logged at info level, all others at verbose.
        if (genericGestureHandled) {
            Logger.info(TAG, logMsg);
            return isGestureHandled;
        }
        Logger.verbose(TAG, logMsg);
        return isGestureHandled;
    }

    private void togglePlayback() {
        if (!canShowGestureOverlay()) {
            return;
        }
        if (mMediaController == null) {
            return;
        }
        mMediaController.togglePlayPause();
        // Lets a list controller redraw its start button for the new play or pause state.
        notifySeekFinished();
    }

    private void toggleControls() {
        if (mMediaController == null) {
            return;
        }
        if (mMediaController.isControlsShown()) {
            mMediaController.hideControls();
        } else {
            mMediaController.showControls();
        }
    }

    /**
     * Enters double-speed mode. restoreSpeed undoes it on ACTION_UP using the speed saved here.
     */
    private void startFastSpeed() {
        if (!canChangeSpeed()) {
            return;
        }
        mChangeSpeed = true;
        // The current speed is saved rather than assumed to be 1, so a speed the user picked
        // elsewhere comes back after the long press.
        mLastSpeed = mCustomMediaPlayer.getSpeed();
        mCustomMediaPlayer.setSpeed(FAST_SPEED_VALUE);
        showSpeedGuide();
        Logger.info(TAG, String.format("onTouch --> changeSpeed %s, lastSpeed=%s", FAST_SPEED_VALUE, mLastSpeed));
    }

    private void restoreSpeed() {
        if (mChangeSpeed) {
            if (mCustomMediaPlayer != null) {
                mCustomMediaPlayer.setSpeed(mLastSpeed);
                Logger.info(TAG, String.format("onTouch --> restoreSpeed %s", mLastSpeed));
            }
            mChangeSpeed = false;
        }
    }

    private void notifySeekFinished() {
        if (mMediaController instanceof VideoListController) {
            ((VideoListController) mMediaController).refreshStartButton();
        }
    }

    /**
     * Hides the list controller's centre start button once a drag begins, so it does not cover the
     * gesture overlays.
     */
    private void hideSeekOverlay() {
        if (mMediaController instanceof VideoListController) {
            ((VideoListController) mMediaController).startButton.setVisibility(View.GONE);
        }
    }

    /**
     * With no audio manager this returns 0 instead of throwing.
     */
    private int getStreamMaxVolume() {
        if (mAudioManager != null) {
            return mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        return 0;
    }

    private int getStreamVolume() {
        if (mAudioManager != null) {
            return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        return 0;
    }

    /**
     * 快进进度更新
     */
    private void updateSeekProgress(int newPosition, int duration) {
        if (mGestureProgress == null) {
            return;
        }
        fadeInView(mGestureProgress);
        // The label shows target and total as two formatted durations separated by a slash.
        final String message = ActivityUtil.formatDurationMs((long) mSeekTarget) + "/" + ActivityUtil.formatDurationMs((long) duration);
        mGestureProgress.setText(message);
        if (mMediaController instanceof VideoListController) {
            VideoListController videoListController = (VideoListController) mMediaController;
            videoListController.initMiniSeekBar();
            videoListController.setCurrentTime(newPosition);
            if (mCustomMediaPlayer != null && videoListController.seekBar != null) {
                // Example: position 300000 of 600000 gives 50. The secondary progress shows the
                // player's buffered percent.
                int percentSeek = (newPosition * 100) / duration;
                videoListController.seekBar.setProgress(percentSeek);
                int bufferPercent = mCustomMediaPlayer.getBufferPercent();
                videoListController.seekBar.setSecondaryProgress(bufferPercent);
            }
        }
    }

    /**
     * 音量更新
     */
    private void updateVolumeView(int volumePercent) {
        if (mVolumeView == null) {
            return;
        }
        fadeInView(mVolumeView);
        Drawable drawableByResId = ContextCompat.getDrawable(mContext, R.drawable.icon_mid_sound);
        // Icon choice: 0 or below shows muted, above 50 shows loud, and every other value keeps
        // the mid icon loaded first.
        if (volumePercent <= 0) {
            drawableByResId = ContextCompat.getDrawable(mContext, R.drawable.icon_no_sound);
        } else if (volumePercent > 1 && volumePercent <= 50) {
            drawableByResId = ContextCompat.getDrawable(mContext, R.drawable.icon_mid_sound);
        } else if (volumePercent > 50) {
            drawableByResId = ContextCompat.getDrawable(mContext, R.drawable.icon_high_sound);
        }
        mImageViewVolume.setImageDrawable(drawableByResId);
        mProgressViewVolume.setProgress(volumePercent);
    }

    /**
     * 屏幕亮度更新
     *
     * @param deltaBrightness 亮度变化值（-1~1）
     */
    private void updateBrightnessView(float deltaBrightness) {
        if (mBrightView == null) {
            return;
        }
        // Offsets outside ±1 come from drags longer than a third of the screen; they leave the
        // last applied brightness unchanged.
        if (deltaBrightness > 1 || deltaBrightness < -1) {
            return;
        }
        fadeInView(mBrightView);
        // Example: base 0.6 plus offset 0.5 gives 1.1, which is clamped to 1; the moon icon is
        // used up to 0.5 and the sun icon above it.
        float currentBrightness = mBrightnessLevel + deltaBrightness;
        if (currentBrightness > 1) {
            currentBrightness = 1;
        }
        if (currentBrightness < 0) {
            currentBrightness = 0;
        }
        if (mBrightness != null) {
            mBrightness.setWindowBrightness(currentBrightness);
            mProgressViewBrightness.setProgress((int) (currentBrightness * 100));
            Drawable drawableByResId = (currentBrightness <= 0.5) ? ContextCompat.getDrawable(mContext, R.drawable.icon_moon)
                : ContextCompat.getDrawable(mContext, R.drawable.icon_sun);
            mImageViewBrightness.setImageDrawable(drawableByResId);
        }
    }

    /**
     * 快进提示
     */
    private void showSpeedGuide() {
        // Any first-run guide still showing is dismissed, since a long press means the user has
        // found the gesture.
        fadeOutView(mGestureSpeedGuide);
        if (mGestureSpeed == null) {
            return;
        }
        if (!isPlayerReady()) {
            return;
        }
        if (mMediaController != null) {
            mMediaController.hideControls();
        }
        fadeInView(mGestureSpeed);
    }

    /**
     * 长按快进指导
     */
    private void showFastForwardGuide() {
        //是否显示过指导
        if (AppSettings.getBoolean3(mContext, "hasShowedFastForwardGuide", false)) {
            return;
        }
        // The guide appears only for the detail controller. The flag is saved as soon as the guide
        // is shown, and a delayed task fades it out after 3 seconds.
        if (mMediaController instanceof VideoDetailController) {
            fadeInView(mGestureSpeedGuide);
            AppSettings.putBoolean(mContext, "hasShowedFastForwardGuide", true);
            mGestureSpeedGuide.postDelayed(() -> PlayerGestureController.this.hideSpeedGuide(), 3000L);
        }
    }

    private void hideSpeedGuide() {
        fadeOutView(mGestureSpeedGuide);
    }

    private boolean isPlayerReady() {
        return (mCustomMediaPlayer != null) && mCustomMediaPlayer.isPlaying();
    }

    private boolean isPlaybackCompleted() {
        return (mCustomMediaPlayer != null) && (mCustomMediaPlayer.getPlayerState() == IPlayerState.STATE_COMPLETED);
    }

    /**
     * A list controller's own position and duration are preferred over the player's; with neither,
     * both return 0.
     */
    private long getCurPosition() {
        if (mMediaController instanceof VideoListController) {
            return ((VideoListController) mMediaController).getCurPosition();
        }
        if (mCustomMediaPlayer != null) {
            return mCustomMediaPlayer.getCurrentPosition();
        }
        return 0L;
    }

    private long getDuration() {
        if (mMediaController instanceof VideoListController) {
            return ((VideoListController) mMediaController).getVideoDuration();
        }
        if (mCustomMediaPlayer != null) {
            return mCustomMediaPlayer.getDuration();
        }
        return 0L;
    }

    /**
     * Turns the detector's tap and press callbacks into actions on the player and controller.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private GestureListener() {}

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Logger.info(TAG, "onTouch --> onSingleTapConfirmed");
            toggleControls();
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Logger.info(TAG, "onTouch --> onDoubleTap");
            togglePlayback();
            return super.onDoubleTap(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            Logger.info(TAG, "onTouch --> onLongPress");
            startFastSpeed();
        }
    }

    /**
     * Acts only when the visibility actually changes, so repeated calls on every move do not
     * restart the fade animation.
     */
    private void fadeInView(View view) {
        if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
            Animation fadeInAnim = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
            view.startAnimation(fadeInAnim);
        }
    }

    /**
     * The fade-out starts before the view is set to GONE; calling it on a view already gone does
     * nothing.
     */
    private void fadeOutView(View view) {
        if (view != null && view.getVisibility() != View.GONE) {
            Animation fadeOutAnim = AnimationUtils.loadAnimation(mContext, R.anim.fade_out);
            view.startAnimation(fadeOutAnim);
            view.setVisibility(View.GONE);
        }
    }
}
