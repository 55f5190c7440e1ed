/*
 * Lets a bottom sheet be dragged down to dismiss. onInterceptTouchEvent takes over the gesture
 * once the finger moves down past the touch slop and the bound list is scrolled to its top, or
 * whenever no list is bound. onTouchEvent then moves the view through translationY. On release it
 * animates the view either down by its height, calling CloseListener, or back to where it rests. A
 * bound Lottie view shows drag progress: fully played at rest and rewinding as the sheet is
 * pulled. onLayout captures the margin, height and rest translation these steps use.
 */
package com.tortemex.news2.comment.new_comment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

public class DialogSlidingLayout extends LinearLayout {
    private LinearLayoutManager layoutManager = null;
    private CloseListener closeListener;
    private RecyclerView recyclerView = null;
    private float initialTranslationY;
    private int topMargin;
    private int measuredHeight;
    private final float touchSlop;
    private float touchDownY;
    private LottieAnimationView lottieView = null;

    public interface CloseListener {
        void onClose();
    }

    public DialogSlidingLayout(Context context) {
        this(context, null);
    }

    public DialogSlidingLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DialogSlidingLayout(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.touchSlop = (float) ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The cast requires the parent to supply MarginLayoutParams. The values are refreshed on
        // every layout.
        this.topMargin = ((ViewGroup.MarginLayoutParams) getLayoutParams()).topMargin;
        this.measuredHeight = getMeasuredHeight();
        this.initialTranslationY = getTranslationY();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Action 0 is ACTION_DOWN and 2 is ACTION_MOVE. The down position is recorded here because
        // onTouchEvent measures drags from it.
        if (action == 0) {
            this.touchDownY = (float) ((int) ev.getY());
        } else if (action != 2) {
            return super.onInterceptTouchEvent(ev);
        } else {
            float dis = ((int) ev.getY()) - this.touchDownY;
            boolean isDownDragging = dis >= this.touchSlop;
            if (this.layoutManager != null) {
                // The list counts as at its top when item 0 is fully visible, so a downward drag
                // inside a scrolled list keeps scrolling the list.
                boolean isAtTop = this.layoutManager.findFirstCompletelyVisibleItemPosition() == 0;
                if (isDownDragging && isAtTop) {
                    return true;
                }
            } else if (isDownDragging) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float dis;
        if (action != 1) {
            if (action == 2) {
                dis = event.getY() - this.touchDownY;
                // getY() minus getTop() is the current translation, so the new translation adds
                // the finger's offset to it. Negative results are ignored, so the sheet never
                // rises above its laid-out place.
                float transY = (dis + getY()) - ((float) getTop());
                if (transY >= 0.0f) {
                    setTranslationY(transY);
                    updateLottieProgress(transY);
                }
                return true;
            } else if (action != 3) {
                return true;
            }
        }
        // Action 1 is ACTION_UP and 3 is ACTION_CANCEL; both settle the sheet. With measuredHeight
        // 1600 and topMargin 400, the threshold is (1600 - 400) / 4 = 300, so the sheet closes
        // once the finger offset plus getY() exceeds 700.
        dis = (event.getY() - this.touchDownY) + getY();
        // Close once dragged down past a quarter of the available height
        if (dis - ((float) this.topMargin) > (float) ((this.measuredHeight - this.topMargin) / 4)) {
            animateTranslation((float) this.measuredHeight, true);
        } else {
            animateTranslation(this.initialTranslationY, false);
        }
        return true;
    }

    private void updateLottieProgress(float transY) {
        if (transY < 0.0f || this.lottieView == null) {
            return;
        }
        // Progress falls linearly over the first 100 pixels: at 0 it is 1, at 40 it is 0.6, and at
        // 100 it reaches 0.
        float progress = 1.0f - (transY / 100.0f);
        if (progress >= 1.0f) {
            this.lottieView.setProgress(1.0f);
        } else {
            this.lottieView.setProgress(progress);
        }
    }

    private void animateTranslation(float targetY, final boolean closing) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", new float[]{getTranslationY(), targetY});
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Only the return animation drives the Lottie progress. A closing sheet leaves it
                // where the drag stopped.
                if (!closing) {
                    DialogSlidingLayout.this.updateLottieProgress(((Float) valueAnimator.getAnimatedValue()).floatValue());
                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The close callback fires only after a closing animation ends. A cancelled
                // animation does not call it.
                if (DialogSlidingLayout.this.closeListener != null && closing) {
                    DialogSlidingLayout.this.closeListener.onClose();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animator.setDuration(300);
        animator.start();
    }

    public void bindScrollViews(RecyclerView recyclerView2, LottieAnimationView lottieAnimationView) {
        this.recyclerView = recyclerView2;
        this.lottieView = lottieAnimationView;
        if (recyclerView2 != null) {
            // The list's layout manager must be a LinearLayoutManager. Without a list, any
            // downward drag past the slop is intercepted.
            this.layoutManager = (LinearLayoutManager) recyclerView2.getLayoutManager();
        }
    }

    public void setCommentSlidingListener(CloseListener listener) {
        this.closeListener = listener;
    }
}
