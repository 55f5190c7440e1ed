/*
 * Draws a grey rounded track between the left and right insets and, over it, a rounded bar in the
 * chosen colour that covers shownPercent of the track. setPercent only stores the share. The bar
 * changes when showProgress copies that share to shownPercent, or when animateProgress grows
 * shownPercent from 0 to it over 600 ms, redrawing at each step.
 */
package com.tortemex.news2.vote;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The result bar of one vote option: a rounded bar filled to the option's share (0 to 100), red for
 * the option the user chose and blue for the others; shown at once or grown from empty.
 */
public class VoteProgress extends View {

    /**
     * The two bar colours as ARGB ints.
     */
    public enum VoteBarColor {
        COLOR_SP_RED(0xFFF54343), COLOR_SP_BLUE(0xFF3091F5);

        final int color;

        VoteBarColor(int color) {
            this.color = color;
        }
    }

    private static final int TRACK_COLOR = 0xFFF0F0F0;
    private static final long ANIMATION_MS = 600;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * The stored share; shownPercent below is what onDraw actually fills.
     */
    private float percent;
    private float shownPercent;
    private int insetLeft;
    private int insetRight;

    public VoteProgress(Context context) {
        this(context, null);
    }

    public VoteProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(TRACK_COLOR);
        barPaint.setColor(VoteBarColor.COLOR_SP_BLUE.color);
    }

    public void setBarInsets(int left, int right) {
        insetLeft = left;
        insetRight = right;
        invalidate();
    }

    public void setVoteBarColor(VoteBarColor color) {
        barPaint.setColor(color.color);
        invalidate();
    }

    /** The option's share in percent; values outside 0..100 are held to it. */
    public void setPercent(float percent) {
        // For example 130 becomes 100 and -5 becomes 0.
        this.percent = Math.max(0f, Math.min(100f, percent));
    }

    public float getPercent() {
        return percent;
    }

    public void showProgress() {
        shownPercent = percent;
        invalidate();
    }

    public void animateProgress() {
        // Takes percent as it is at the time of the call; a later setPercent does not change an
        // animation already running.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, percent);
        animator.setDuration(ANIMATION_MS);
        animator.addUpdateListener(animation -> {
            shownPercent = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = insetLeft;
        float right = getWidth() - insetRight;
        // A radius of half the height makes both ends of the track and the bar semicircles.
        float radius = getHeight() / 2f;
        rect.set(left, 0, right, getHeight());
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // A zero share draws only the track.
        if (shownPercent > 0) {
            // For example, width 300 with insets 10 and 10 at 40% gives a bar from 10 to 122.
            rect.set(left, 0, left + (right - left) * shownPercent / 100f, getHeight());
            canvas.drawRoundRect(rect, radius, radius, barPaint);
        }
    }
}
