/*
 * A drag is handled in two steps. onInterceptTouchEvent records where the finger went down, and
 * claims the gesture once it has moved down by the touch slop while the list is at its top.
 * onTouchEvent then moves the panel through translationY and, on release or cancel, slides it out
 * or back with slideTo. onLayout refreshes the height, top margin and resting translation used by
 * the release test and the spring-back.
 */
package com.tortemex.news2.comment.new_comment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;

/**
 * The panel of a comment list or a login sheet that is dragged down to close. It takes over a
 * downward drag when its bound list is scrolled to the top, or always when no list is bound; let
 * go below a quarter of its height it slides out and tells its listener, else it springs back.
 */
public class CommentSlidingLayout extends RelativeLayout {
    /**
     * Smallest finger move in pixels that counts as a drag, scaled to the screen and read once.
     */
    private final float touchSlop;
    private View listView;
    private LottieAnimationView lottieView;
    private CommentSlidingListener slidingListener;
    private float touchDownY;
    private float restTranslationY;
    private int topMargin;
    private int panelHeight;

    public interface CommentSlidingListener {
        void onSlideClose();
    }

    public CommentSlidingLayout(Context context) {
        this(context, null);
    }

    public CommentSlidingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentSlidingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** The list whose top decides when a drag moves the panel, and the pull animation it drives. */
    public void bindScrollViews(View list, LottieAnimationView lottie) {
        this.listView = list;
        this.lottieView = lottie;
    }

    public void setCommentSlidingListener(CommentSlidingListener listener) {
        this.slidingListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        ViewGroup.LayoutParams params = getLayoutParams();
        topMargin = params instanceof MarginLayoutParams ? ((MarginLayoutParams) params).topMargin : 0;
        panelHeight = getMeasuredHeight();
        restTranslationY = getTranslationY();
    }

    private boolean listAtTop() {
        // canScrollVertically(-1) is false when the list cannot scroll further up; with no list
        // bound this always returns true.
        return listView == null || !listView.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Y grows downward, so only a downward move intercepts: with a slop of 24, moving
                // from 100 to 124 is taken and moving to 123 is not.
                if (ev.getY() - touchDownY >= touchSlop && listAtTop()) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            // getY is measured in the already moved view, so adding the translation gives the
            // finger's whole move since down: down at 200, panel at 50 and finger now at 210 give
            // 60.
            float transY = event.getY() - touchDownY + getTranslationY();
            // Negative results are ignored, so the panel is never pulled above zero translation.
            if (transY >= 0) {
                setTranslationY(transY);
                updateLottie(transY);
            }
            return true;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            float dragged = getTranslationY() + event.getY() - touchDownY;
            // The threshold is a quarter of the height minus the top margin: height 1200 and
            // margin 200 give 250, so a 260 pixel drag closes and a 240 pixel drag springs back.
            if (dragged > (panelHeight - topMargin) / 4f) {
                slideTo(panelHeight, true);
            } else {
                slideTo(restTranslationY, false);
            }
        }
        return true;
    }

    private void updateLottie(float transY) {
        if (lottieView != null && transY >= 0) {
            // Progress is 1 minus a hundredth of the offset, clamped: offset 0 gives 1, 40 gives
            // 0.6, and 100 or more gives 0.
            lottieView.setProgress(Math.max(0f, Math.min(1f, 1f - transY / 100f)));
        }
    }

    private void slideTo(float target, final boolean closing) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), target);
        // Only the spring-back drives the pull animation; while closing, it keeps the value the
        // drag left.
        if (!closing) {
            animator.addUpdateListener(a -> updateLottie((Float) a.getAnimatedValue()));
        }
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (closing && slidingListener != null) {
                    slidingListener.onSlideClose();
                }
            }
        });
        animator.setDuration(300);
        animator.start();
    }
}
