/*
 * Drives the tip shown over a splash ad according to the unit's show value: "0" hides the tip, "2"
 * asks the user to shake the device, "3" to slide, and any other value shows a jump tip.
 * updateJumpView() picks the mode, and the shake and slide modes inflate their tip views and
 * report gestures through LaunchListener. A lifecycle observer calls release() on ON_DESTROY,
 * which drops the listener, stops the shake detector and clears the tip images and the slide view.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.tortemex.news2.advertise.splash.bean.SplashCoverUnit;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.MovePathView;
import com.calrebex.news.R;

/**
 * 开屏广告遮罩层控制类
 */
public class SplashCoverController {
    /**
     * Minimum movement in pixels, converted from 15 dp, for a touch to count as a slide.
     */
    private final int touchSlopPx = DensityUtil.dpToPx(15.0F);
    private final View rootView;
    private final SplashCoverUnit coverUnit;
    private final TextView jumpTextView;
    private Context context;

    private ShakeDetector shakeSensor;


    private MovePathView movePathView;
    private GalleryListRecyclingImageView slideTipImage;
    private GalleryListRecyclingImageView shakeTipImage;

    private LaunchListener listener;

    public interface LaunchListener {
        void onShake();

        void onSlide();
    }

    public SplashCoverController(View rootView, TextView jumpTv, Lifecycle lifecycle,
                                 SplashCoverUnit coverUnit, LaunchListener launchListener) {
        this.rootView = rootView;
        this.coverUnit = coverUnit;
        this.jumpTextView = jumpTv;
        this.listener = launchListener;

        if (rootView != null) {
            context = this.rootView.getContext();
        }

        if (lifecycle != null) {
            lifecycle.addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        // Removing the observer first stops further lifecycle events from reaching
                        // it after release().
                        source.getLifecycle().removeObserver(this);
                        release();
                    }
                }
            });
        }
    }

    public boolean isCoverHidden() {
        return coverUnit != null && TextUtils.equals(coverUnit.getShow(), "0");
    }

    /**
     * True when there is no unit or the show value is neither "2" nor "3", meaning no shake or
     * slide gesture is expected; a hidden cover also counts as static.
     */
    public boolean isCoverStatic() {
        return coverUnit == null
                || isCoverHidden()
                || (!TextUtils.equals(coverUnit.getShow(), "2")
                && !TextUtils.equals(coverUnit.getShow(), "3"));
    }

    /**
     * 更新跳过文案，如新闻详情还是三方网页
     */
    public void updateJumpView() {
        if (jumpTextView == null) {
            return;
        }

        if (coverUnit == null || context == null || rootView == null) {
            ViewUtils.setViewVisibility(jumpTextView, View.GONE);
            return;
        }

        String show = coverUnit.getShow();
        if (TextUtils.equals("0", show)) {
            ViewUtils.setViewVisibility(jumpTextView, View.GONE);
        } else if (TextUtils.equals("2", show)) {
            setShakeTip(context, jumpTextView);
        } else if (TextUtils.equals("3", show)) {
            setSlideTip(context, jumpTextView);
        } else {
            setJumpTip(context, jumpTextView, coverUnit);
        }
    }

    private void setJumpTip(@NonNull Context context, @NonNull TextView jumpTextView, @NonNull SplashCoverUnit coverUnit) {
        String jumpTip = coverUnit.getJumpTip();
        // With no configured tip, the link decides the text: no link or an empty getDplUrl() value
        // selects the detail tip, otherwise the third-party tip is used.
        if (TextUtils.isEmpty(jumpTip)) {
            if (coverUnit.getLink() == null || TextUtils.isEmpty(coverUnit.getLink().getDplUrl())) {
                jumpTip = context.getResources().getString(R.string.splash_jump_detail_tip);
            } else {
                jumpTip = context.getResources().getString(R.string.splash_jump_thrid_tip);
            }
        }
        ViewUtils.setViewVisibility(jumpTextView, View.VISIBLE);
        jumpTextView.setText(jumpTip);
    }

    private void setShakeTip(@NonNull Context context, @NonNull TextView jumpTextView) {
        ViewUtils.setViewVisibility(jumpTextView, View.VISIBLE);
        // Clears any drawables on the text view so that only the gesture text is shown.
        jumpTextView.setCompoundDrawables(null, null, null, null);
        jumpTextView.setText(context.getResources().getString(R.string.shake_to_launch_app));
        shakeTipImage = (GalleryListRecyclingImageView) ViewUtils.findOrInflateView(rootView, R.id.splash_shake_to_launch_vs, R.id.shake_to_launch_iv);
        if (shakeTipImage == null) {
            return;
        }
        ImageLoader.load(new ExtendedImageRequest.ExtendedBuilder(context, DrawableUtil.getDrawable(R.drawable.shake_to_launch_tip))
                .setImageView(shakeTipImage)
                .setSizeHint(15)
                .createRequest());

        //根据是否签署隐私协议判断注册监听器
        if (PrivacyDialogUtil.isPrivacyAgreed()) {
            shakeSensor = new ShakeDetector(context);
            shakeSensor.start();
            // onShakeTriggered() stops the detector before calling back, so it is only reached
            // while a detector exists.
            shakeSensor.setOnShakeListener(this::onShakeTriggered);
        }
    }

    /**
     * Runs only after the detector has been created, since the listener is attached right after
     * creating it.
     */
    private void onShakeTriggered() {
        shakeSensor.stop();
        if (listener != null) {
            listener.onShake();
        }
    }

    private void setSlideTip(@NonNull Context context, @NonNull TextView jumpTextView) {
        ViewUtils.setViewVisibility(jumpTextView, View.VISIBLE);
        jumpTextView.setCompoundDrawables(null, null, null, null);
        jumpTextView.setText(context.getResources().getString(R.string.slide_to_launch_app));
        slideTipImage = (GalleryListRecyclingImageView) ViewUtils.findOrInflateView(rootView, R.id.splash_slide_to_launch_vs, R.id.slide_to_launch);
        if (slideTipImage == null) {
            return;
        }
        ImageLoader.load(new ExtendedImageRequest.ExtendedBuilder(context, DrawableUtil.getDrawable(R.drawable.slide_to_launch_tip))
                .setImageView(slideTipImage)
                .setSizeHint(15)
                .createRequest());

        // The slide path view is looked up or inflated separately from the tip image; without it,
        // no slide is ever reported.
        movePathView = (MovePathView) ViewUtils.findOrInflateView(rootView, R.id.splash_slide_vs, R.id.splash_move_path_view);
        if (movePathView != null) {
            movePathView.setOnTouchUpListener(this::onMoveTouchUp);
        }
    }

    /**
     * Fires onSlide only when the path view is visible and the finger moved at least touchSlopPx
     * on either axis. With a 45 px slop, a move of 30 px across and 50 px down qualifies, while 30
     * by 40 does not.
     */
    private void onMoveTouchUp(float downX, float downY, float currentX, float currentY) {
        // 判断是否构成手势移动
        boolean gestureFlag = (Math.abs(currentX - downX) >= touchSlopPx)
                || (Math.abs(currentY - downY) >= touchSlopPx);
        // 构成手势移动则触发滑动回调
        if (listener != null && movePathView.getVisibility() == View.VISIBLE && gestureFlag) {
            listener.onSlide();
        }
    }

    /**
     * 释放图片资源，和传感器监听
     */
    public void release() {
        // Clearing the listener first makes gesture callbacks that arrive after release do
        // nothing. release() can be called directly as well as from the lifecycle observer.
        listener = null;
        if (shakeSensor != null) {
            shakeSensor.stop();
        }
        if (slideTipImage != null) {
            slideTipImage.setImageDrawable(null);
        }
        if (shakeTipImage != null) {
            shakeTipImage.setImageDrawable(null);
        }
        if (movePathView != null) {
            // Hiding the view and removing its touch callback stops any further slide gestures.
            movePathView.setVisibility(View.GONE);
            movePathView.setOnTouchUpListener(null);
        }
    }
}
