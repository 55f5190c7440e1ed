/*
 * Drives a small floating player bar. show moves the playing video view into the bar's container,
 * gives it a float-type controller and slides the bar in by animating its bottom margin from minus
 * its height to zero. The play/pause, close and title taps update the icon, call back into
 * DocVideoController or the FloatVideoListener, and record an action statistic. animateOut slides
 * the bar out and hides it, whether called directly or from the handler message that
 * scheduleAutoHide posts. The show, hide, state and scheduling methods first check onStop2 and do
 * nothing once the root, its context or its Activity is gone.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.util.StatisticUtil;
import com.calrebex.news.R;

public class FloatVideoController {

    /**
     * The bar whose bottom margin is animated; its layout params must be RelativeLayout params, or
     * the casts in the animations fail.
     */
    private LinearLayout floatRoot;
    /**
     * Looked up on each show and null until the first one, which markPaused and markPlaying guard
     * against.
     */
    private ImageView playPauseButton;
    private VideoActionListener videoActions;


    /**
     * Serves as both the message code and, doubled, the delay: scheduleAutoHide posts code 1000 to
     * fire after 2000 ms.
     */
    private final int hideDelay = 1000;


    /**
     * Runs on the looper of the thread that created this object. Only the hide code triggers
     * animateOut, and returning false lets the handler's own handling continue.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == hideDelay) {
                animateOut();
            }
            return false;
        }
    });
    /**
     * Set by markPaused, so markPlaying changes the icon only after a pause it recorded.
     */
    private boolean paused = false;
    private FloatVideoListener listener;

    FloatVideoController(LinearLayout floatRoot, VideoActionListener listener) {
        this.floatRoot = floatRoot;
        videoActions = listener;
    }

    /**
     * 将视频移入浮窗并显示浮窗
     */
    public void show(final DocVideoController videoController, MediaPlayerFrameLayout videoPlayer, final int position) {
        // Also skipped when the bar is already visible or nothing is playing.
        if (onStop2()) {
            return;
        }
        if (videoController == null || videoPlayer == null || floatRoot.getVisibility() == View.VISIBLE) {
            return;
        }
        VideoInfo vi = videoPlayer.getPlayingVideoInfo();
        if (vi == null) {
            return;
        }
        AppLogger.info("DocVideoFloat", String.format("showVideoFloatRootLayout %s", ""));
        FrameLayout container = (FrameLayout) floatRoot.findViewById(R.id.layout_video_float_player_container);

        playPauseButton = (ImageView) floatRoot.findViewById(R.id.float_video_play_or_pause_btn);
        ImageView closeBtn = (ImageView) floatRoot.findViewById(R.id.float_video_close_btn);
        TextView Title = (TextView) floatRoot.findViewById(R.id.float_video_title);
        Title.setText(vi.getTitle());

        // State 2 shows the play icon and state 1 the pause icon; any other state leaves the
        // previous icon.
        int playingState = videoController.getPlayState();
        if (playingState == 2) {
            playPauseButton.setImageResource(R.drawable.detail_float_video_play);
        } else if (playingState == 1) {
            playPauseButton.setImageResource(R.drawable.detail_float_video_pause);
        }
        playPauseButton.setOnClickListener(v -> onPlayPauseClick(videoController, v));
        closeBtn.setOnClickListener(v -> onCloseClick(videoController, v));
        // The lambdas capture this call's controller and position, so each show replaces the
        // earlier handlers.
        floatRoot.setOnClickListener(v -> onTitleClick(position, v));

        // A view can have only one parent, so the player leaves its current host before joining
        // the container.
        ViewGroup old = (ViewGroup) videoPlayer.getParent();
        if (old != null) {
            old.removeView(videoPlayer);
        }
        container.addView(videoPlayer);
        ViewGroup.LayoutParams videoParam = videoPlayer.getLayoutParams();
        videoParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
        videoParam.height = ViewGroup.LayoutParams.MATCH_PARENT;
        videoPlayer.setLayoutParams(videoParam);

        // The type is changed on the playing info itself, and a new float controller built from it
        // replaces the player's current controller.
        vi.setVideoType("video_doc_h5_float");
        videoPlayer.setMediaController(VideoControllerFactory.createController(container.getContext(), vi, true), "video_doc_h5_float", false);
        videoController.setShowMode(1);
        onPlay();
    }

    private void onPlayPauseClick(DocVideoController videoController, View touchBtn) {
        int playingState = videoController.getPlayState();
        // In state 2 the tap asks the controller to schedule auto-hide and records a start; in
        // state 1 it marks the controller paused and records a stop.
        if (playingState == 2) {
            videoController.scheduleAutoHide();
            playPauseButton.setImageResource(R.drawable.detail_float_video_pause);
            recordAction(StatisticUtil.StatisticRecordAction.upvideo_start);
        } else if (playingState == 1) {
            videoController.markPaused();
            playPauseButton.setImageResource(R.drawable.detail_float_video_play);
            recordAction(StatisticUtil.StatisticRecordAction.upvideo_stop);
        }
    }

    private void onCloseClick(DocVideoController videoController, View touchView) {
        // Slides out, marks the controller paused, sets show mode 0, ends playback through the
        // listener, then shows the list.
        animateOut();
        videoController.markPaused();
        videoController.setShowMode(0);
        if (videoActions != null) {
            videoActions.finishPlayback();
        }
        videoController.showList();
        recordAction(StatisticUtil.StatisticRecordAction.upvideo_off);
    }

    private void onTitleClick(int position, View touchView) {
        // Positions of zero or less are not forwarded, but the title statistic is recorded either
        // way.
        if (position > 0) {
            FloatVideoListener l = listener;
            if (l != null) l.onFloatClick(position);
        }
        recordAction(StatisticUtil.StatisticRecordAction.upvideo_title);
    }

    /**
     * 视频播放浮窗退出动画
     */
    public void animateOut() {
        if(onStop2()){
            return;
        }
        // Ignored while the bar is hidden or a slide-out is still running, so repeated calls start
        // only one animation.
        if (floatRoot.getVisibility() != View.VISIBLE) {
            return;
        }
        if (slideAnimator != null && slideAnimator.isRunning()) {
            return;
        }
        // Posted so that runHideAnimation reads the height of a laid-out view.
        floatRoot.post(()->runHideAnimation());
    }

    private void runHideAnimation() {
        final int h = floatRoot.getHeight();
        // For a 180 px bar the margin runs from 0 to -180 over 250 ms.
        slideAnimator = ValueAnimator.ofInt(0, -h);
        slideAnimator.setInterpolator(new AccelerateInterpolator());
        slideAnimator.setDuration(250);
        slideAnimator.addUpdateListener(v -> onHideAnimationUpdate(h, v));
        slideAnimator.start();
    }

    private void onHideAnimationUpdate(int h, ValueAnimator v) {
        int bottomMargin = (Integer) v.getAnimatedValue();
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) floatRoot.getLayoutParams();
        p.bottomMargin = bottomMargin;
        floatRoot.setLayoutParams(p);
        // The last frame is exactly -h; at that point the bar is hidden and the listener gets true
        // for done.
        if (bottomMargin == -h) {
            floatRoot.setVisibility(View.GONE);
        }
        if (listener != null) {
            listener.onFloatSlideStep(h, bottomMargin, bottomMargin == -h);
        }
    }

    void markPaused() {
        if(onStop2()){
            return;
        }
        if (floatRoot.getVisibility() != View.VISIBLE) return;
        ImageView pp = playPauseButton;
        if (pp == null) return;
        paused = true;
        pp.setImageResource(R.drawable.detail_float_video_play);
    }

    void markPlaying() {
        if(onStop2()){
            return;
        }
        // Unlike markPaused, this needs a prior pause; the flag is cleared only after the icon
        // changes.
        if (!paused) return;
        if (floatRoot.getVisibility() != View.VISIBLE) return;
        ImageView pp = playPauseButton;
        if (pp == null) return;
        pp.setImageResource(R.drawable.detail_float_video_pause);
        paused = false;
    }

    /**
     * 发送延迟消息，到时收起浮窗
     */
    void scheduleAutoHide() {
        if(onStop2()){
            return;
        }
        // Repeated calls queue more messages; each calls animateOut, which ignores calls while
        // hidden or sliding.
        handler.sendEmptyMessageDelayed(hideDelay, hideDelay * 2);
    }

    void setListener(FloatVideoListener listener) {
        this.listener = listener;
    }


    public void release() {
        // A null token removes every pending message, so no auto-hide fires after release.
        handler.removeCallbacksAndMessages(null);
        listener = null;
        videoActions = null;
    }

    /**
     * 浮窗滑入动画
     */
    private void onPlay() {
        if(onStop2()){
            return;
        }
        // The animating flag blocks a second slide-in started before the first one reaches margin
        // 0.
        if (floatRoot.getVisibility() == View.VISIBLE || animating) {
            return;
        }
        animating = true;
        // INVISIBLE views still take part in layout, so the posted runnable can read a real height
        // while nothing is drawn.
        floatRoot.setVisibility(View.INVISIBLE);
        floatRoot.post(new Runnable() {
            @Override
            public void run() {
                final int h = floatRoot.getHeight();
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) floatRoot.getLayoutParams();
                // Starting from -h, e.g. -180 for a 180 px bar, the margin animates up to 0 over
                // 250 ms.
                final int start = -h;
                p.bottomMargin = start;
                floatRoot.setLayoutParams(p);

                floatRoot.setVisibility(View.VISIBLE);
                ValueAnimator animator = ValueAnimator.ofInt(start, 0);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.setDuration(250);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        int bottomMargin = (Integer) valueAnimator.getAnimatedValue();
                        // The flag clears on the final frame, which is exactly 0.
                        if (bottomMargin == 0) {
                            animating = false;
                        }
                        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) floatRoot.getLayoutParams();
                        p.bottomMargin = bottomMargin;
                        floatRoot.setLayoutParams(p);
                        if (listener != null) {
                            listener.onFloatSlide(h, bottomMargin, bottomMargin == 0);
                        }
                    }
                });

                animator.start();
            }
        });
    }

    /**
     * True when there is no root, no context, or the context is a destroyed Activity; a context
     * that is not an Activity counts as alive.
     */
    private boolean onStop2() {
        if (floatRoot == null) {
            return true;
        }
        Context context = floatRoot.getContext();
        if (context == null) {
            return true;
        }
        return context instanceof Activity && ViewUtils.isActivityDestroyed((Activity) context);
    }
    /**
     * Kept so animateOut can detect a running slide-out; slide-ins use a local animator.
     */
    private ValueAnimator slideAnimator;


    private void recordAction(StatisticUtil.StatisticRecordAction action) {
        ActionStatistic.newActionStatistic().addType(action).start();
    }

    public interface FloatVideoListener {
        void onFloatClick(int position);

        void onFloatSlide(int dropDownHeight, int bottomMargin, boolean closing);

        void onFloatSlideStep(int dropDownHeight, int bottomMargin, boolean done);
    }

    /**
     * Set when a slide-in starts and cleared on its last frame.
     */
    private boolean animating = false;

}
