/*
 * Drives the interactive hint on a splash cover, chosen by the cover's show value: hide the jump
 * view, arm a shake detector, wire a slide gesture on a path view, or show a plain jump tip. The
 * constructor stores the views and cover data and, when given a lifecycle, registers an observer
 * that calls release on ON_DESTROY. The caller then invokes updateJumpView, which sets up exactly
 * one of those branches. Shake and slide gestures both end in the shared LaunchListener. release
 * nulls that listener first, so late gestures are dropped, then stops detection and clears the
 * images and the path view's touch callback.
 */
package com.tortemex.news2.advertise.splash;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.tortemex.news2.R;
import com.tortemex.news2.advertise.splash.bean.SplashCoverUnit;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.MovePathView;

import unnamed.ActivityUtil;
import unnamed.DensityUtil;
import unnamed.ImageLoadOptions;
import unnamed.ImageLoader;
import unnamed.ResUtil;
import unnamed.ShakeDetector;
import unnamed.ShakeUtil;

/**
 * <p>处理闪屏启动广告的摇一摇和滑动动效
 */
public class SplashAdLaunchHelper {

    /**
     * 摇一摇、滑动跳转的回调
     */
    public LaunchListener listener;
    /**
     * Minimum movement in pixels on either axis for a touch-up to count as a slide, converted from
     * 15dp once per instance.
     */
    public final int touchSlop = DensityUtil.dp2px(15.0f);  // 滑动阈值
    /**
     * These three values are compared with coverUnit.getShow(); any other value, including null,
     * falls through to the plain jump tip in updateJumpView.
     */
    public static final String SHOW_HIDE = "0";        // 闪屏封面隐藏
    public static final String SHOW_SHAKE = "2";       // 闪屏封面摇一摇跳转
    public static final String SHOW_SLIDE = "3";       // 闪屏封面滑动跳转
    public final View rootView;                        // 根视图
    public final SplashCoverUnit coverUnit;
    public final TextView jumpView;                    // 倒计时、跳转提示
    /**
     * Taken from rootView and left null when rootView is null, which makes updateJumpView hide the
     * jump view.
     */
    public Context context;
    /**
     * This field and the three view fields below stay null until the matching hint branch sets
     * them up, so release null-checks each one.
     */
    public ShakeDetector shakeDetector;
    public GalleryListRecyclingImageView shakeImage;
    public GalleryListRecyclingImageView slideImage;
    public MovePathView movePathView;


    public SplashAdLaunchHelper(View rootView, TextView jumpView, Lifecycle lifecycle, SplashCoverUnit coverUnit, LaunchListener l) {
        this.rootView = rootView;
        this.coverUnit = coverUnit;
        this.jumpView = jumpView;
        listener = l;

        if (rootView != null) context = rootView.getContext();
        if (lifecycle != null) {
            lifecycle.addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        // The observer removes itself before releasing, so it does not stay
                        // attached to the lifecycle after destruction.
                        source.getLifecycle().removeObserver(this);
                        release();
                    }
                }
            });
        }
    }

    /**
     * Uses the cover's own jump tip text when it is non-empty; otherwise it picks between two
     * string resources based on the cover's link.
     */
    private void showJumpTip(@NonNull Context context, @NonNull TextView tipView, @NonNull SplashCoverUnit coverUnit) {
        // TipContent
        String jumpContent = coverUnit.getJumpTip();
        if (TextUtils.isEmpty(jumpContent)) {
            // The link is null-checked before its deep-link URL is read. A non-empty URL selects
            // the third-party tip; a null link or empty URL selects the detail tip.
            if (coverUnit.getLink() != null && !TextUtils.isEmpty(coverUnit.getLink().getDplUrl())) {
                jumpContent = context.getResources().getString(R.string.splash_jump_thrid_tip);
            } else {
                jumpContent = context.getResources().getString(R.string.splash_jump_detail_tip);
            }
        }
        ActivityUtil.setVisibility(tipView, View.VISIBLE);
        tipView.setText(jumpContent);
    }

    private void showShakeHint(@NonNull Context context, @NonNull TextView launchView) {
        ActivityUtil.setVisibility(launchView, View.VISIBLE);
        // Clears any icons left on the shared tip view so that only the hint text shows.
        launchView.setCompoundDrawables(null, null, null, null);
        launchView.setText(context.getResources().getString(R.string.shake_to_launch_app));
        shakeImage = (GalleryListRecyclingImageView) ActivityUtil.findViewFromStub(rootView, R.id.splash_shake_to_launch_vs, R.id.shake_to_launch_iv);
        // If the stub yields no image view, the method returns before any shake detection is
        // armed, so only the text hint is shown.
        if (shakeImage == null) return;

        ImageLoadOptions.Builder aBuilder = new ImageLoadOptions.Builder(context, ResUtil.getResUri(R.drawable.shake_to_launch_tip));
        ImageLoader.load(aBuilder.into(shakeImage).setType(15).build());
        // Without shake enabled, the hint image still shows but no shake can reach the listener.
        if (ShakeUtil.isShakeEnabled()) {
            shakeDetector = new ShakeDetector(context);
            shakeDetector.start();
            shakeDetector.setOnShakeListener(() -> {
                // Stops the detector on the first shake, so onShake fires at most once for each
                // start.
                shakeDetector.stop();
                if (listener != null) listener.onShake();
            });
        }
    }

    private void showSlideHint(@NonNull Context context, @NonNull TextView tipView) {
        ActivityUtil.setVisibility(tipView, View.VISIBLE);
        tipView.setCompoundDrawables(null, null, null, null);
        tipView.setText(context.getResources().getString(R.string.slide_to_launch_app));
        slideImage = (GalleryListRecyclingImageView) ActivityUtil.findViewFromStub(rootView, R.id.splash_slide_to_launch_vs, R.id.slide_to_launch);
        // With no guide image, the path view is never looked up and no slide callback is wired.
        if (slideImage == null) return;
        // Guide
        ImageLoadOptions.Builder sBuilder = new ImageLoadOptions.Builder(context, ResUtil.getResUri(R.drawable.slide_to_launch_tip));
        ImageLoader.load(sBuilder.into(slideImage).setType(15).build());
        // Slide
        movePathView = (MovePathView) ActivityUtil.findViewFromStub(rootView, R.id.splash_slide_vs, R.id.splash_move_path_view);
        if (movePathView != null) {
            movePathView.setOnTouchUpListener((downX, downY, upX, upY) -> {
                // The visibility check drops touches after release hides the view. Example: with a
                // touchSlop of 45 px, a touch going down at (100,200) and up at (110,260) has dy =
                // 60 ≥ 45, so it counts as a slide even though dx is only 10.
                if (listener != null && movePathView.getVisibility() == View.VISIBLE) {
                    boolean isSlide = Math.abs(upX - downX) >= touchSlop
                            || Math.abs(upY - downY) >= touchSlop;
                    if (isSlide) listener.onSlideComplete();
                }
            });
        }
    }

    /**
     * 判断封面是否为隐藏类型
     *
     * @return true show 为 SHOW_HIDE
     */
    public boolean isSplashHidden() {
        return coverUnit != null && TextUtils.equals(coverUnit.getShow(), SHOW_HIDE);
    }

    /**
     * 判断是否不是摇一摇、滑动跳转类型
     *
     * @return true 无封面数据、隐藏类型或非摇一摇、滑动跳转类型
     */
    public boolean isNoCoverShow() {
        // True for a null cover, a hidden cover, or any show value other than "2" or "3". For
        // example, "1" or null returns true, while "3" returns false.
        return (coverUnit == null || isSplashHidden())
                || (!TextUtils.equals(coverUnit.getShow(), SHOW_SHAKE) && !TextUtils.equals(coverUnit.getShow(), SHOW_SLIDE));
    }

    /**
     * 释放资源
     */
    public void release() {
        // The listener is cleared first, so a shake or slide callback that is already queued finds
        // it null and does nothing.
        listener = null;
        if (shakeDetector != null) shakeDetector.stop();
        if (slideImage != null) slideImage.setImageDrawable(null);
        if (shakeImage != null) shakeImage.setImageDrawable(null);
        if (movePathView != null) {
            movePathView.setVisibility(View.GONE);
            movePathView.setOnTouchUpListener(null);
        }
    }

    /**
     * Needs jumpView to do anything. It hides jumpView when the cover, context or root view is
     * missing, and otherwise dispatches on the show value.
     */
    public void updateJumpView() {
        if (jumpView == null) {
            return;
        }
        if (coverUnit == null || context == null || rootView == null) {
            ActivityUtil.setVisibility(jumpView, View.GONE);
            return;
        }
        String show = coverUnit.getShow();

        if (TextUtils.equals(SHOW_HIDE, show)) {
            ActivityUtil.setVisibility(jumpView, View.GONE);
        } else if (TextUtils.equals(SHOW_SHAKE, show)) {
            showShakeHint(context, jumpView);
        } else if (TextUtils.equals(SHOW_SLIDE, show)) {
            showSlideHint(context, jumpView);
        } else {
            showJumpTip(context, jumpView, coverUnit);
        }
    }

    /**
     * 回调接口
     */
    public interface LaunchListener {
        /**
         * 滑动跳转、完成
         */
        void onSlideComplete();

        /**
         * 摇一摇检测
         */
        void onShake();
    }
}
