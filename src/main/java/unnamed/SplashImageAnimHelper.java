/*
 * Runs the image version of the linked splash animation, driven through
 * SplashCircleCropAnimControl. The constructor broadcasts the animation bean after 500 ms.
 * setPosition then stores the target rectangle, and prepareView shows the bean's full-screen image
 * at the usable screen height, building the fly animator once layout has run. startAnim plays it
 * and forwards start and end to the listener, and reset stops it and clears the image. Calling
 * startAnim before setPosition, or before the posted animator build runs, ends the listener at
 * once without animating.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.tortemex.news2.advertise.splash.bean.SplashLinkAnimBean;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;

import java.io.File;

/**
 * 开屏广告图片的联动动画
 *
 */

public class SplashImageAnimHelper implements SplashCircleCropAnimControl {

    private Activity activity;
    public SplashLinkAnimBean animBean;

    public GalleryListRecyclingImageView imageView;
    /**
     * -1 marks an unset target, which isDataInvalid treats as not ready.
     */
    public int targetX = -1, targetY = -1;
    public float targetWidth = -1, targetHeight = -1;

    private AnimatorSet animatorSet;

    public SplashImageAnimHelper(Activity activity, SplashLinkAnimBean animBean, GalleryListRecyclingImageView imageView) {
        this.activity = activity;
        this.animBean = animBean;
        this.imageView = imageView;
        if (imageView != null && animBean != null) {
            // Posted on the view, so nothing is sent if the image view or the bean is null.
            imageView.postDelayed(() -> sendSplashData(animBean), 500);
        }
    }

    private static void sendSplashData(SplashLinkAnimBean splashLinkAnimBean) {
        SplashAnimUtils.sendSplashData(splashLinkAnimBean);
    }

    /**
     * 设置终点位置
     *
     * @param x
     * @param y
     * @param width
     * @param height
     */
    @Override
    public void setPosition(int x, int y, float width, float height) {
        targetX = x;
        targetY = y;
        targetWidth = width;
        targetHeight = height;
        // Every call re-prepares the view and, after the post, replaces animatorSet.
        prepareView();
    }

    /**
     * 初始化图片，并设置动画
     */
    private void prepareView() {
        if (isDataInvalid()) {
            AppLogger.verbose("splash ad", "data is error.");
            return;
        }
        String filePath = animBean.getFullScreenImagePath();
        // Without the file the view stays hidden and no animator is built.
        if (!new File(filePath).exists()) {
            AppLogger.verbose("splash ad", "image file is not exists.");
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        // The image is decoded at a fixed 312 x 176 dp size in RGB_565.
        ImageLoader.load(new GlideImageOptions.Builder(imageView.getContext(), filePath)
                .setOverrideSize(DensityUtil.dp2px(312.0f), DensityUtil.dp2px(176.0f))
                .setImageView(imageView)
                .setPriority(Priority.HIGH)
                .setDecodeFormat(DecodeFormat.PREFER_RGB_565)
                .build3());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        int screenWidth = DensityUtil.getScreenWidth(activity);
        int screenHeight = SplashAdHelper.getAvailableHeight(activity);

        // The width keeps the 312:176 ratio at full screen height. Example at density 3: a 2000 px
        // height gives 2000 / 528 * 936 ≈ 3545 px wide, so on a 1080 px screen both margins become
        // -1232.
        layoutParams.width = (int) ((float) screenHeight / DensityUtil.dp2px(176.0f) * DensityUtil.dp2px(312.0f));
        layoutParams.height = screenHeight;
        // 图片宽于屏幕时左右对称外扩，保持水平居中
        layoutParams.rightMargin = layoutParams.leftMargin = -((layoutParams.width - screenWidth) / 2);
        imageView.setLayoutParams(layoutParams);

        // Posted so the new size and margins are laid out before createFlyAnimator reads the
        // view's size and screen position.
        imageView.post(() -> createAnimator());
    }

    private void createAnimator() {
        animatorSet = SplashAnimUtils.createFlyAnimator(imageView, targetX, targetY, targetWidth, targetHeight);
        AppLogger.verbose("splash ad", "create animator success.");
    }

    @Override
    public void startAnim(SplashCircleCropAnimListener listener) {
        // Ending the listener at once lets the caller proceed even when nothing can be animated.
        if (isDataInvalid() || animatorSet == null) {
            AppLogger.verbose("splash ad", "data is error or AnimatorSet is null.");
            if (listener != null) {
                listener.onAnimEnd();
            }
            return;
        }
        // A set that is already under way gets no new listener; the caller is simply told it
        // ended.
        if (animatorSet.isRunning() || animatorSet.isStarted()) {
            AppLogger.verbose("splash ad", "AnimatorSet is already started.");
            if (listener != null) {
                listener.onAnimEnd();
            }
            return;
        }
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (listener != null) {
                    listener.onAnimStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (listener != null) {
                    listener.onAnimEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();
    }

    /**
     * 检查数据
     *
     * @return
     */
    public boolean isDataInvalid() {
        // Also true once the activity is destroyed, so a stale helper never animates.
        return ViewUtils.isActivityDestroyed(activity) || targetX == -1 || targetY == -1 || targetWidth < 0 || targetHeight < 0 || animBean == null || imageView == null;
    }

    @Override
    public void reset() {
        // end() jumps to the final values and fires the end listeners, so the flown view is
        // hidden, the finished broadcast goes out if not yet sent, and the caller's onAnimEnd
        // runs.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.end();
        }
        if (imageView != null) {
            // Clears the drawable and the loader's request for the view before hiding it.
            imageView.setImageDrawable(null);
            ImageLoader.clearView(imageView.getContext(), imageView);
            ViewUtils.setViewVisibility(imageView, View.GONE);
        }
    }
}
