/*
 * Animates a view between a fixed rectangle, set at construction, and a full-size layout at the
 * origin. show grows the view from the rectangle to the screen width and available height at
 * (0,0). hide shrinks it from its measured size at position 0 back to the rectangle. Four
 * ValueAnimators for x, y, width and height run together in one AnimatorSet, and the listener
 * hears onAnimationEnd2(hide) when they finish or when animation is not possible.
 * onAnimationSkipped is called when the view or activity is null, and a call made while a previous
 * set is still running is ignored.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

/**
 * x/y/w/h动画
 */
public class ViewTransitionAnimator {
    /**
     * The rectangle's values are in pixels. They are used directly in setX/setY and in the layout
     * params.
     */
    private int targetWidth;
    private int targetHeight;
    private int targetY;
    private int targetX;
    private AnimationListener listener;
    private boolean animationEnabled = true;
    private Activity activity;
    private AnimatorSet animatorSet;

    public ViewTransitionAnimator(Activity activity, int x, int y, int width, int height, AnimationListener listener) {
        this.activity = activity;
        targetX = x;
        targetY = y;
        targetWidth = width;
        targetHeight = height;
        this.listener = listener;
    }

    public void show(View view) {
        animate(view, false);
    }

    public void hide(View view) {
        animate(view, true);
    }

    private void animate(final View view, final boolean hide) {
        // A call made during a running animation is dropped without any listener callback.
        if (animatorSet != null && animatorSet.isRunning()) {
            return;
        }
        if (isViewInvalid(view)) {
            if (listener != null) {
                listener.onAnimationSkipped();
            }
            return;
        }
        // When animation is not allowed, the listener still gets the end event right away, so the
        // caller can apply the final state.
        if (!canAnimate()) {
            if (listener != null) {
                listener.onAnimationEnd2(hide);
            }
            return;
        }
        ValueAnimator animatorX = createTranslationXAnimator(view, hide);
        ValueAnimator animatorY = createTranslationYAnimator(view, hide);
        ValueAnimator animatorW = createWidthAnimator(view, hide);
        ValueAnimator animatorH = createHeightAnimator(view, hide);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorW, animatorH, animatorX, animatorY);
        // Hiding takes 400 ms and showing takes 450 ms. All four animators share this duration.
        animatorSet.setDuration(hide ? 400 : 450);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (listener != null) {
                    listener.onAnimationEnd2(hide);
                }
            }
        });
        animatorSet.start();
    }

    /** 不满足某些条件则不做动画 */
    private boolean canAnimate() {
        // A target size of zero or less turns animation off, because there is no rectangle to
        // animate to or from.
        if (!animationEnabled || targetHeight <= 0 || targetWidth <= 0) {
            return false;
        }
        // 6.0以下无动画
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        //分屏状态下不做动画直接显示
        Activity currentActivity = ActivityStack.getInstance().getTopActivity();
        // isInMultiWindowMode exists only from API 24, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (currentActivity != null && currentActivity.isInMultiWindowMode()) {
                return false;
            }
        }
        if (DeviceInfoUtils.hasSpecialScreen() || DeviceInfoUtils.isHuaweiVrDevice()) {
            return false;
        }
        return true;
    }

    private boolean isViewInvalid(View view) {
        return view == null || activity == null;
    }

    private ValueAnimator createTranslationXAnimator(final View targetView, final boolean hide) {
        // For show, x goes from targetX to 0, and for hide from 0 to targetX. For example, with
        // targetX 100, show goes 100→0.
        ValueAnimator animator = ValueAnimator.ofInt(hide ? 0 : targetX, hide ? targetX : 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyTranslationX(targetView, animation);
            }
        });
        return animator;
    }

    private static void applyTranslationX(View targetView, ValueAnimator animation) {
        int animatedValue = (int) animation.getAnimatedValue();
        // setX places the view's left edge in the parent's coordinates by adjusting its
        // translation.
        targetView.setX(animatedValue);
    }

    private ValueAnimator createTranslationYAnimator(final View targetView, final boolean hide) {
        ValueAnimator animator = ValueAnimator.ofInt(hide ? 0 : targetY, hide ? targetY : 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyTranslationY(targetView, animation);
            }
        });
        return animator;
    }

    private static void applyTranslationY(View targetView, ValueAnimator animation) {
        int animatedValue = (int) animation.getAnimatedValue();
        targetView.setY(animatedValue);
    }

    private ValueAnimator createWidthAnimator(final View targetView, final boolean hide) {
        // Hiding starts from the measured width, not the screen width. For example, with
        // targetWidth 300 and a 1080-pixel screen, show goes 300→1080 and hide goes from the
        // measured width to 300.
        int from = hide ? targetView.getMeasuredWidth() : targetWidth;
        int to = hide ? targetWidth : DensityUtil.getScreenWidth(activity);
        // The same LayoutParams object is changed on every frame and set again, which requests a
        // new layout each time.
        final ViewGroup.LayoutParams layoutParams = targetView.getLayoutParams();
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyWidth(layoutParams, targetView, animation);
            }
        });
        return animator;
    }

    private static void applyWidth(ViewGroup.LayoutParams layoutParams, View targetView, ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        layoutParams.width = value;
        targetView.setLayoutParams(layoutParams);
    }

    private ValueAnimator createHeightAnimator(final View targetView, final boolean hide) {
        int from = hide ? targetView.getMeasuredHeight() : targetHeight;
        // The full height for show comes from SplashAdHelper.getAvailableHeight, not from the raw
        // screen height.
        int to = hide ? targetHeight :
                SplashAdHelper.getAvailableHeight(activity);
        final ViewGroup.LayoutParams layoutParams = targetView.getLayoutParams();
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyHeight(layoutParams, targetView, animation);
            }
        });
        return animator;
    }

    private static void applyHeight(ViewGroup.LayoutParams layoutParams, View targetView, ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        layoutParams.height = value;
        targetView.setLayoutParams(layoutParams);
    }

    /**
     * onAnimationEnd2 receives the direction, true for hide, both after a real animation and when
     * animation was not allowed.
     */
    public interface AnimationListener {
        void onAnimationSkipped();

        void onAnimationEnd2(boolean hideAnimation);
    }
}
