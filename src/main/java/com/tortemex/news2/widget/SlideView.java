/*
 * A ViewFlow pager that can also be dragged vertically and sent off screen. onInterceptTouchEvent
 * claims a gesture as a vertical slide once it is steep enough and past the touch slop.
 * onTouchEvent then moves the view through translationY, and on release either animates it off
 * screen and reports onSlideEnd, or animates it back to the Y captured at layout. Gestures that
 * are not slides go to ViewFlow. The touching flag lets the image-loader callbacks hold off
 * changing images until the finger lifts.
 */
package com.tortemex.news2.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.tortemex.news2.R;

import unnamed.ImageLoader;
import unnamed.LogUtil;

public class SlideView extends ViewFlow implements ImageLoader.DisplayCallback {

    private float downX;

    private float downY;

    /**
     * System touch slop in pixels, the vertical travel a move must exceed before a slide can
     * start.
     */
    private int touchSlop2;

    /**
     * Off by default; setCanSlideVertical must turn it on before vertical slides are recognised.
     */
    private boolean canSlideVertical = false;

    /**
     * True from the move that qualifies as a vertical slide until UP or CANCEL. While it is set,
     * moves bypass ViewFlow.
     */
    private boolean sliding = false;

    private SlideVerticalListener verticalListener;

    private int viewWidth, viewHeight;

    /**
     * Translation captured at each layout; released or cancelled slides animate back to it.
     */
    private float startY;

    private float downTranslateY;

    /**
     * Drag distance relative to half the view height, passed to onSlideDrag.
     */
    private float movePercent;

    public SlideView(Context context) {
        super(context);
        init();
    }

    public SlideView(Context context, int sideBuffer) {
        super(context, sideBuffer);
        init();
    }

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        touchSlop2 = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Adapts the AdapterView listener onto ViewFlow's switch callback, passing the position as
     * both position and id. A null listener still installs a callback, which then does nothing.
     */
    @Override
    public void setOnItemSelectedListener(final AdapterView.OnItemSelectedListener listener) {
        setOnViewSwitchListener(new ViewFlow.OnViewSwitchListener() {
            @Override
            public void onSwitched(View view, int position) {
                if (listener != null) {
                    listener.onItemSelected(SlideView.this, view, position, position);
                }
            }
        });
    }

    /**
     * Size and resting translation are refreshed on every layout, and the touch thresholds read
     * them.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        startY = getTranslationY();
    }

    /**
     * DOWN records the start point and defers to ViewFlow. When sliding is enabled, a move becomes
     * a slide once dy/dx is at least height/width and dy exceeds the slop: in a 1080x600 view the
     * ratio is about 0.56, so dx 100 with dy 60 qualifies when the slop is under 60. A purely
     * vertical move has dx 0, which gives an infinite ratio that passes. Once sliding, result
     * stays true and the events are intercepted.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = true;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                result = super.onInterceptTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                int curX = (int) ev.getX();
                int curY = (int) ev.getY();
                float dx = Math.abs(curX - downX);
                float dy = Math.abs(curY - downY);

                if (canSlideVertical && !sliding) {
                    if (dy / dx >= (float) viewHeight / viewWidth && dy > touchSlop2) {
                        sliding = true;
                    }
                }

                if (!sliding) {
                    result = super.onInterceptTouchEvent(ev);
                }
                break;
            default:
                result = super.onInterceptTouchEvent(ev);
                break;
        }
        return result;
    }

    /**
     * Read by the image callbacks and ImageSetter. DOWN and MOVE set it, and UP and CANCEL clear
     * it.
     */
    boolean touching = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                break;
            case MotionEvent.ACTION_MOVE:
                touching = true;
                // New translation: the finger's offset from the down point plus the view's current
                // translation.
                float s = event.getY() - downY + getTranslationY();
                // Uses integer half-height: in a 600 px view, s = 150 gives 0.5.
                movePercent = Math.abs(s) / (viewHeight / 2);
                LogUtil.debug("SlideView", "movePercent=" + movePercent);
                if (sliding) {
                    setTranslationY(s);
                    if (verticalListener != null) {
                        verticalListener.onSlideDrag(s, movePercent);
                    }
                } else {
                    result = super.onTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                touching = false;
                s = event.getY() - downY + getTranslationY();
                if (sliding) {
                    // The dismiss threshold is a quarter of the height. In a 600 px view, s = 200
                    // animates to 600, off the bottom, and ends with onSlideEnd, while s = -100
                    // springs back to startY.
                    if (s > viewHeight / 4 || s < -viewHeight / 4) {
                        // remove
                        if (s > 0) {
                            animateTo(true, viewHeight);
                        } else if (s < 0) {
                            animateTo(true, -viewHeight);
                        }
                    } else {
                        // reset
                        animateTo(false, startY);
                        if (verticalListener != null) {
                            verticalListener.onSlideOffset(startY);
                        }
                    }
                    sliding = false;
                } else {
                    // Taps and horizontal gestures reach ViewFlow only when no slide is in
                    // progress.
                    result = super.onTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                // Cancel ends the drag and springs the view back to startY.
                if (sliding) {
                    animateTo(false, startY);
                    if (verticalListener != null) {
                        verticalListener.onSlideOffset(startY);
                    }
                }
                sliding = false;
                break;
            default:
                break;
        }
        return result;
    }

    public void setCanSlideVertical(boolean canSlideVertical) {
        this.canSlideVertical = canSlideVertical;
    }

    /**
     * Animates translationY from its current value to y over 300 ms. Only when end is true does
     * finishing report onSlideEnd; spring-backs notify through onSlideOffset instead.
     */
    private void animateTo(final boolean end, final float y) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), y);
        animator.setDuration(300);
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (end && verticalListener != null) {
                    verticalListener.onSlideEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    public void setOnSlideVerticalListener(SlideVerticalListener listener) {
        this.verticalListener = listener;
    }

    /**
     * onSlideDrag gets the translation and movePercent on each slide move, onSlideOffset gets the
     * resting Y when a slide is abandoned, and onSlideEnd fires after the off-screen animation.
     */
    public interface SlideVerticalListener{
        void onSlideDrag(float translationY, float percent);
        void onSlideEnd();
        void onSlideOffset(float offset);
    }

    /**
     * Clears the image at once unless a touch is in progress. During a touch it posts an
     * ImageSetter carrying no drawable, which waits for the touch to end.
     */
    @Override
    public void onLoadStart(ImageView img) {
        if (touching) {
            post(new ImageSetter(img, null));
        } else {
            img.setImageBitmap(null);
        }
    }

    /**
     * Only a non-null drawable is applied, with the fade_in animation; null leaves the current
     * image as it is.
     */
    @Override
    public void onLoadComplete(ImageView img, Drawable drawable, Context context) {
        if (drawable != null) {
            img.setImageDrawable(drawable);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
            img.startAnimation(animation);
        }
    }

    @Override
    public void onLoadFailed(ImageView img) {

    }

    // Defers applying the drawable until the user stops touching the view.
    class ImageSetter implements Runnable {
        ImageView view;
        Drawable drawable;

        public ImageSetter(ImageView v, Drawable d) {
            this.view = v;
            this.drawable = d;
        }

        @Override
        public void run() {
            // While touching, it re-posts itself every 20 ms; removing it first keeps at most one
            // copy of this runnable queued.
            if (touching) {
                removeCallbacks(this);
                postDelayed(this, 20);
            } else {
                SlideView.this.onLoadComplete(view, drawable, getContext());
            }
        }

    }
}
