/*
 * Drives the show and hide animation of a bottom bar together with a second view that fades. The
 * bar slides by animating its RelativeLayout bottom margin between minus its height and zero, and
 * the other view animates its alpha between 0 and 1. The listener from getScrollListener calls
 * hide or show on each scroll of a PageRecyclerView, depending on whether the trigger index lies
 * above the first visible row. Nothing animates until setTriggerIndex receives a value of zero or
 * more, and no new animation starts while any of the four animators is running.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltavia.view.recyclerview.PageRecyclerView;

/**
 * 底部 bar 动画效果的控制类
 */
public class BottomBarAnimator {
    /**
     * Faded in and out through its alpha, and set GONE once fully transparent.
     */
    private View fadeView;
    /**
     * Slid through its bottom margin, so its layout params must be RelativeLayout.LayoutParams.
     */
    private View bottomBar;
    private ValueAnimator fadeOutAnimator;
    private ValueAnimator fadeInAnimator;
    private ValueAnimator slideInAnimator;
    private ValueAnimator slideOutAnimator;

    /**
     * Starts at -1, which makes isBlocked true, so show, hide and scrolling do nothing until a
     * non-negative index is set.
     */
    private int triggerIndex = -1;

    public BottomBarAnimator(View fadeView, View bottomBar) {
        this.fadeView = fadeView;
        this.bottomBar = bottomBar;
    }

    /**
     * 启动动画的触发Index，和Recycler组件的滚动有关。
     * 当滚动列表，上滑经过该index时，会渐出（fade out）底部Bar。
     * 当滚动列表，下滑经过该index时，会渐入（fade in）底部Bar。
     */
    public void setTriggerIndex(int index) {
        triggerIndex = index;
    }

    /**
     * 显示底部Bar
     */
    public void show() {
        // prepareSlideIn only posts the slide, so the slide animator is not yet running when
        // fadeIn checks isAnimating, and both animations start together.
        prepareSlideIn();
        fadeIn();
    }

    /**
     * 隐藏底部Bar
     */
    public void hide() {
        // As in show, the slide-out is only posted, so the fade-out is still free to start in the
        // same call.
        prepareSlideOut();
        fadeOut();
    }


    private void fadeIn() {
        if (isBlocked() || isAnimating()) {
            return;
        }

        // Made visible before the alpha test, so a view left GONE at full alpha still reappears.
        fadeView.setVisibility(View.VISIBLE);

        if (fadeView.getAlpha() == 1) {
            return;
        }

        // Always runs from 0, so a view at partial alpha first jumps to transparent.
        fadeInAnimator = ValueAnimator.ofFloat(0, 1);
        fadeInAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        fadeInAnimator.setDuration(250);
        fadeInAnimator.addUpdateListener(this::updateAlpha);
        fadeInAnimator.start();
    }

    private void updateAlpha(ValueAnimator animator) {
        float alpha = (Float) animator.getAnimatedValue();
        fadeView.setAlpha(alpha);
    }

    private void fadeOut() {
        if (isBlocked() || isAnimating()) {
            return;
        }

        // 已经透明，则不需要做渐变处理
        if (fadeView.getAlpha() == 0) {
            return;
        }

        fadeOutAnimator = ValueAnimator.ofFloat(1, 0);
        fadeOutAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        fadeOutAnimator.setDuration(250);
        fadeOutAnimator.addUpdateListener(this::updateFadeOut);
        fadeOutAnimator.start();
    }

    /**
     * Sets the view GONE on the frame where alpha reaches 0, which is the last frame of the 1-to-0
     * animation.
     */
    private void updateFadeOut(ValueAnimator animator) {
        float alpha = (float) animator.getAnimatedValue();
        fadeView.setAlpha(alpha);

        if (alpha <= 0) {
            fadeView.setVisibility(View.GONE);
        }
    }

    /**
     * 做渐变动画前，预先将 bottomBar 设置为 view invisible
     */
    private void prepareSlideIn() {
        if (isBlocked() || isAnimating()) {
            return;
        }

        // 显示状态则不需要再执行 slide-in 动画
        if (bottomBar.getVisibility() == View.VISIBLE) {
            return;
        }

        // 设置为 View.INVISIBLE 是为了达到一个效果：
        // 占用了原位置，但却显示不了 view，此时再计算 View.getHeight 即可精确计算出高度。
        bottomBar.setVisibility(View.INVISIBLE);
        // Posting defers slideIn until the INVISIBLE bar has been laid out, so getHeight returns
        // its real height.
        bottomBar.post(this::slideIn);
    }

    private void slideIn() {
        int height = bottomBar.getHeight();

        // A margin of minus the height places the bar just past its parent's bottom before it
        // becomes visible; for example, a height of 120 starts at -120 and animates to 0.
        ViewGroup.LayoutParams lp = bottomBar.getLayoutParams();
        ((RelativeLayout.LayoutParams) lp).bottomMargin = -height;
        bottomBar.setLayoutParams(lp);

        bottomBar.setVisibility(View.VISIBLE);

        slideInAnimator = ValueAnimator.ofInt(-height, 0);
        slideInAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        slideInAnimator.setDuration(250);
        slideInAnimator.addUpdateListener(this::updateBottomMargin);
        slideInAnimator.start();
    }

    private void updateBottomMargin(ValueAnimator animator) {
        int value = (int) animator.getAnimatedValue();

        ViewGroup.LayoutParams lp = bottomBar.getLayoutParams();
        ((RelativeLayout.LayoutParams) lp).bottomMargin = value;
        bottomBar.setLayoutParams(lp);
    }

    /**
     * 滑出动画前的预处理
     */
    private void prepareSlideOut() {
        if (isBlocked() || isAnimating()) {
            return;
        }

        // 已经隐藏，则不需要再执行 slide-out 动画
        if (bottomBar.getVisibility() != View.VISIBLE) {
            return;
        }

        // The bar is already laid out here, so slideOut reads its height when the posted call
        // runs.
        bottomBar.post(this::slideOut);
    }

    private void slideOut() {
        final int height = bottomBar.getHeight();
        slideOutAnimator = ValueAnimator.ofInt(0, -height);
        slideOutAnimator.setInterpolator(new AccelerateInterpolator());
        slideOutAnimator.setDuration(250);
        slideOutAnimator.addUpdateListener(animator -> {
            int value = (int) animator.getAnimatedValue();

            ViewGroup.LayoutParams lp = bottomBar.getLayoutParams();
            ((RelativeLayout.LayoutParams) lp).bottomMargin = value;
            bottomBar.setLayoutParams(lp);

            // Matches only on the final frame, where the animated value equals -height. With a
            // height of 0, the first frame already matches.
            if (value == -height) {
                // 设置为 INVISIBLE 是为了达到一个效果：
                // 占用了原位置，但却显示不了 view，此时再计算 View.getHeight 即可精确计算出高度。
                bottomBar.setVisibility(View.INVISIBLE);
            }
        });
        slideOutAnimator.start();
    }

    /** 视图未设置或触发Index无效时，不执行任何动画逻辑  */
    private boolean isBlocked() {
        return fadeView == null || bottomBar == null || triggerIndex < 0;
    }

    /**
     * Checks all four animators, so a running fade blocks a new slide, and the reverse.
     */
    private boolean isAnimating() {
        return (fadeOutAnimator != null && fadeOutAnimator.isRunning())
                || (fadeInAnimator != null && fadeInAnimator.isRunning())
                || (slideInAnimator != null && slideInAnimator.isRunning())
                || (slideOutAnimator != null && slideOutAnimator.isRunning());
    }

    /**
     * end() jumps each running animator to its final value, so the last update still runs; for
     * example, a fade-out still ends at alpha 0 and GONE.
     */
    public void cancelAnimations() {
        if (fadeOutAnimator != null && fadeOutAnimator.isRunning()) {
            fadeOutAnimator.end();
        }
        if (fadeInAnimator != null && fadeInAnimator.isRunning()) {
            fadeInAnimator.end();
        }
        if (slideInAnimator != null && slideInAnimator.isRunning()) {
            slideInAnimator.end();
        }
        if (slideOutAnimator != null && slideOutAnimator.isRunning()) {
            slideOutAnimator.end();
        }
        // Only later getScrollListener calls see null. A listener already added to a RecyclerView
        // stays attached and keeps calling handleScroll.
        scrollListener = null;
    }

    public RecyclerView.OnScrollListener getScrollListener() {
        return scrollListener;
    }

    /**
     * Called on every scroll step, so show and hide rely on their own guards to avoid restarting
     * animations.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            handleScroll(recyclerView);
        }
    };

    private void handleScroll(RecyclerView recyclerView) {
        if (isBlocked()) {
            return;
        }

        // Only PageRecyclerView supplies the first visible position used here; other lists leave
        // the bar unchanged.
        if (!(recyclerView instanceof PageRecyclerView)) {
            return;
        }

        int firstVisibleItemIndex = ((PageRecyclerView) recyclerView).getFirstVisiblePosition();
        AppLogger.verbose("jdoe", "firstVisiblePosition:"
                + firstVisibleItemIndex + ",index:" + triggerIndex);

        // Example: with trigger 3 and first visible row 5, the bar hides; with first visible row 3
        // or less, it shows.
        if (triggerIndex < firstVisibleItemIndex) {
            hide();
        } else {
            show();
        }
    }
}
