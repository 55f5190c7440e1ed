/*
 * Lets a row slide its content sideways to uncover a strip up to 76 dp wide on its right, by
 * changing the layout's own horizontal scroll offset. All dragging is driven from
 * onInterceptTouchEvent. A press records its start point and stops any settle animation, and moves
 * more than 20 pixels sideways scroll the content between 0 and the full width. On release or
 * cancel the offset animates to fully open or closed, with lastX, downX, intercepted and
 * settleAnimator carrying state between events of one gesture.
 */
package com.tortemex.news2.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import unnamed.LogUtils;

public class SlideDelLayout extends LinearLayout {

    private final String tag = "SlideDelLayout";
    private float lastX = 0;
    private float lastY = 0;
    private float downX = 0;
    private float downY = 0;
    /**
     * Set once this gesture has scrolled the content, so the release can be claimed from the
     * children.
     */
    private boolean intercepted = false;
    private int maxDistance = 0;
    /**
     * The open or close animation in flight, kept so the next press can stop it.
     */
    private ValueAnimator settleAnimator;
    private void log(String log) {
        LogUtils.log("SlideDelLayout", log);
    }

    public SlideDelLayout(Context context) {
        super(context);
    }

    public SlideDelLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideDelLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The open width in pixels, for example 228 at density 3. It is set only here, so a layout
        // never inflated from XML keeps 0 and its content cannot be slid.
        maxDistance = (int) (getResources().getDisplayMetrics().density * 76.0F);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean result = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                log("onInterceptTouchEvent ACTION_DOWN");
                lastX = event.getX();
                lastY = event.getY();
                downX = event.getX();
                downY = event.getY();
                intercepted = false;
                // Listeners are removed before cancel because cancelling fires onAnimationEnd,
                // which would otherwise snap the offset fully open or closed under the new finger.
                if (settleAnimator != null) {
                    settleAnimator.removeAllUpdateListeners();
                    settleAnimator.removeAllListeners();
                    settleAnimator.cancel();
                    settleAnimator = null;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                log("onInterceptTouchEvent ACTION_MOVE" + getScrollX());
                result = shouldIntercept(event);
                if (result) {
                    moveContent(event);
                    getParent().requestDisallowInterceptTouchEvent(true);
                    intercepted = true;
                    // Returns the superclass's answer rather than true, so later moves keep
                    // passing through this method, which does the scrolling itself.
                    return super.onInterceptTouchEvent(event);
                } else {
                    // Keeping lastX current below the threshold means the first scroll step covers
                    // only the distance since the previous move, not the whole 20 pixels already
                    // travelled.
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                log("onInterceptTouchEvent ACTION_UP");
                // fall through
            case MotionEvent.ACTION_CANCEL:
                settleScroll();
                getParent().requestDisallowInterceptTouchEvent(false);
                // Returning true at release after a drag makes the framework send the touched
                // child a cancel, so a sideways drag does not end as a click on it.
                if (intercepted) {
                    log("onInterceptTouchEvent ACTION_CANCEL return true");
                    result = true;
                    intercepted = false;
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    result = false;
                    log("onInterceptTouchEvent ACTION_CANCEL");
                }
            default:
                break;
        }
        return ! result ? super.onInterceptTouchEvent(event) : result;
    }

    /**
     * Compares only horizontal distance from the press point, in raw pixels. A press at x=100 and
     * a move at x=125 gives 25 and intercepts. Vertical position is ignored, and moving back
     * within 20 pixels of the start stops the scrolling again.
     */
    private boolean shouldIntercept(MotionEvent event) {
        float cX = event.getX();
        float cY = event.getY();
        boolean needIntercept = false;
        log("needIntercept x : " + lastX + " - " + "y : " + lastY + " downX : " + downX  + " - " + "cY : " + cY);
        if (Math.abs(cX - downX) > 20) {
            needIntercept = true;
        } else {
            needIntercept = false;
        }
        log("needIntercept flag : " + needIntercept);
        return needIntercept;
    }

    private void moveContent(MotionEvent event) {
        float cX = event.getX();
        float moveX = lastX - cX;
        log("move moveX : " + moveX + " - " + getScrollX());
        lastX = event.getX();
        lastY = event.getY();
        // moveX is positive when the finger goes left, opening the row. The step is clamped so the
        // offset stays in 0..maxDistance; with maxDistance 228 and offset 200, a step of 40
        // becomes 28.
        if (moveX > 0f) {
            if (getScrollX() == maxDistance) {
                return;
            } else if (getScrollX() + moveX > maxDistance) {
                moveX = maxDistance - getScrollX();
            }
        } else if (moveX < 0f) {
            if (getScrollX() <= 0) {
                this.scrollTo(0, 0);
                return;
            } else if (getScrollX() - Math.abs(moveX) < 0f) {
                moveX = 0 - getScrollX();
            }
        }
        this.scrollBy((int) moveX, 0);
    }

    private void settleScroll() {
        lastX = 0;
        lastY = 0;
        log("scrollerOver moveX : " + getScrollX());
        int scrolledX = getScrollX();
        // With maxDistance 228, offsets 114 to 227 animate open, 1 to 113 animate closed, and 0 or
        // 228 are left as they are.
        if (scrolledX < maxDistance && scrolledX >= maxDistance / 2 ) {
            openDelete(scrolledX);
        } else if (scrolledX > 0 && scrolledX < maxDistance / 2) {
            closeDelete(scrolledX);
        }
    }

    private void openDelete(final int scrollX) {
        log("openDel : " + scrollX);
        final int distance = maxDistance - scrollX;
        // The animated property of this throwaway view does not matter; the animator serves only
        // as a timer, and the offset comes from its elapsed play time.
        ObjectAnimator animator = ObjectAnimator.ofFloat(new View(getContext()), View.TRANSLATION_X, 0f);
        final long duration = calcAnimatorTime(scrollX, true);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animation.getAnimatedFraction();
                log("onAnimationUpdate : " + animation.getCurrentPlayTime() + " - " + ((1.0f * animation.getCurrentPlayTime() / duration) * distance));
                scrollTo(scrollX + (int) ((1.0f * animation.getCurrentPlayTime() / duration) * distance), 0);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Snaps to the exact end, since the truncated position of the last frame may fall
                // short.
                scrollTo(maxDistance, 0);
            }
        });
        settleAnimator = animator;
        animator.start();
    }

    private void closeDelete(final int scrollX) {
        log("closeDel : " + scrollX);
        ObjectAnimator animator = ObjectAnimator.ofFloat(new View(getContext()), View.TRANSLATION_X, 0f);
        final long duration = calcAnimatorTime(scrollX,false);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animation.getAnimatedFraction();
                log("onAnimationUpdate : " + animation.getCurrentPlayTime() + " - " +  (scrollX * (1 - 1.0f * animation.getCurrentPlayTime() / duration)));
                scrollTo((int) (scrollX * (1 - 1.0f * animation.getCurrentPlayTime() / duration)), 0);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                scrollTo(0, 0);
            }
        });
        settleAnimator = animator;
        animator.start();
    }

    /**
     * Scales 300 ms by the share of the way still to go. Closing from 114 of 228 takes 150 ms,
     * while opening from 171 gives aTime 225 and, inverted, 75 ms.
     */
    private long calcAnimatorTime(int scrollX, boolean inverse) {
        long duration = 300;
        long aTime = (long) ((1.0f * scrollX / maxDistance) * duration);
        log("getAnimatorTime : " + aTime);
        return Math.abs((inverse ? (duration - aTime) : aTime)) ;
    }


}
