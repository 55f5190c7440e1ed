/*
 * Image view that shows its centre-cropped drawable only inside a circle and makes everything
 * outside the circle transparent. Each draw renders the image into an offscreen layer and then
 * draws the area outside the circle over it with DST_OUT. When the size changes, the circle is
 * centred and sized to just cover the whole view. animateReveal then moves the centre and radius
 * together toward a given point and radius over 500 ms. Every animation frame writes the shared
 * centerX, centerY and radius fields and rebuilds the path through updatePath, and the listener is
 * told when the animation starts and ends.
 */
package com.tortemex.news2.advertise.splash.anim.splash;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatImageView;

import unnamed.SplashCircleCropAnimListener;

/**
 * 圆形裁剪动画Imageview。根据对应位置svg坐标旋转放大加载至全屏
 */
public class SplashCircleCropAnimImageView extends AppCompatImageView {

    /**
     * View rectangle set in onSizeChanged; it serves as the offscreen layer bounds and decides
     * whether a reveal point is accepted.
     */
    private RectF bounds;
    /**
     * Current circle, rebuilt from centerX, centerY and radius on every change.
     */
    private Path path;
    private float centerX;
    private float centerY;
    /**
     * Whole pixels; the radius animator works in ints, so intermediate radii are rounded.
     */
    private int radius;
    private Paint paint;
    /**
     * Null until the first animateReveal call, so isAnimating and hasStarted return false before
     * that.
     */
    private AnimatorSet animatorSet;
    private SplashCircleCropAnimListener animListener;

    public SplashCircleCropAnimImageView(Context context) {
        super(context);
        initView();
    }

    public SplashCircleCropAnimImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SplashCircleCropAnimImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setScaleType(ImageView.ScaleType.CENTER_CROP);
        bounds = new RectF();
        path = new Path();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setAnimListener(SplashCircleCropAnimListener animListener) {
        this.animListener = animListener;
    }

    @SuppressWarnings("unused")
    public void animateReveal(final float x, final float y, final int endRadius) {
        if (bounds == null) {
            return;
        }

        // The animation is posted so it runs on the UI thread after pending layout, when bounds
        // holds the measured size. A point outside the view, or any point while bounds is still
        // empty, returns without animating and without calling the listener.
        post(new Runnable() {
            @Override
            public void run() {
                if (!bounds.contains(x, y)) {
                    return;
                }
                // Each animator starts from the current field value, so the circle moves from
                // wherever it is now to the target.
                ValueAnimator centerXAnim = createCenterXAnimator(x);
                ValueAnimator centerYAnim = createCenterYAnimator(y);
                ValueAnimator radiusAnim = createRadiusAnimator(endRadius);
                animatorSet = new AnimatorSet();
                animatorSet.playTogether(radiusAnim, centerXAnim, centerYAnim);
                // The duration applies to all three child animators, so centre and radius reach
                // their targets together.
                animatorSet.setDuration(500);
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        if (animListener != null) {
                            animListener.onAnimStart();
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (animListener != null) {
                            animListener.onAnimEnd();
                        }
                    }
                });
                animatorSet.start();
            }
        });
    }

    public boolean isAnimating() {
        if (animatorSet != null) {
            return animatorSet.isRunning();
        }
        return false;
    }

    @SuppressWarnings("unused")
    public boolean hasStarted() {
        if (animatorSet != null) {
            return animatorSet.isStarted();
        }
        return false;
    }

    @SuppressWarnings("unused")
    public void cancelAnimation() {
        // end() jumps the animators to their final values, so the circle snaps to the target and a
        // running set still delivers onAnimEnd.
        if (animatorSet != null) {
            animatorSet.end();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (bounds == null) {
            return;
        }
        // A resize recentres the circle and resets it to cover the whole view, replacing any
        // animated centre and radius.
        bounds.set(0, 0, w, h);
        centerX = bounds.centerX();
        centerY = bounds.centerY();
        // Half the diagonal, rounded up. For 1080x1920 this gives 1102, centred at (540, 960): the
        // corners, about 1101 px away, fall inside the circle.
        radius = (int) Math.ceil(Math.hypot(w, h) / 2d);

        updatePath();
    }

    private void updatePath() {
        if (bounds != null && path != null) {
            // The reset is needed; without it each update would add another circle to the same
            // path.
            path.reset();
            path.addCircle(centerX, centerY, radius, Path.Direction.CW);
            // Requests a redraw so the new circle shows on the next frame.
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // Drawing into a separate layer limits DST_OUT to the image pixels, so only the image
            // is cleared outside the circle and not what lies beneath the view. Exceptions during
            // drawing are logged and the frame is skipped.
            canvas.saveLayer(bounds, null, Canvas.ALL_SAVE_FLAG);
            super.onDraw(canvas);
            drawOverlay(canvas);
            canvas.restore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @RequiresApi(api = 19)
    private void drawOverlay(Canvas canvas) {
        // DST_OUT keeps the destination only where the source is transparent, so the opaque
        // overlay erases the image under it.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        Path overlay = new Path();
        overlay.addRect(0, 0, (int) bounds.width(), (int) bounds.height(), Path.Direction.CW);
        // Subtracting the circle from the full rectangle leaves only the area outside the circle
        // to be erased; Path.op needs API 19.
        overlay.op(path, Path.Op.DIFFERENCE);
        canvas.drawPath(overlay, paint);

    }

    private ValueAnimator createCenterXAnimator(float centerX) {
        ValueAnimator animator = ValueAnimator.ofFloat(this.centerX, centerX);
        animator.addUpdateListener(animation -> this.onCenterXUpdate(animation));
        return animator;
    }

    private void onCenterXUpdate(ValueAnimator animation) {
        centerX = (float) animation.getAnimatedValue();
        updatePath();
    }

    private ValueAnimator createCenterYAnimator(float centerY) {
        ValueAnimator animator = ValueAnimator.ofFloat(this.centerY, centerY);
        animator.addUpdateListener(animation -> this.onCenterYUpdate(animation));
        return animator;
    }

    private void onCenterYUpdate(ValueAnimator animation) {
        centerY = (float) animation.getAnimatedValue();
        updatePath();
    }

    private ValueAnimator createRadiusAnimator(int endRadius) {
        // With a 1102 px starting radius and endRadius 0, the radius steps down in whole pixels
        // over the 500 ms.
        ValueAnimator animator = ValueAnimator.ofInt(radius, endRadius);
        animator.addUpdateListener(animation -> this.onRadiusUpdate(animation));
        return animator;
    }

    private void onRadiusUpdate(ValueAnimator animation) {
        radius = (int) animation.getAnimatedValue();
        updatePath();
    }
}
