/*
 * Drives a circular reveal of the full-screen splash image on a SplashCircleCropAnimImageView.
 * Construction stores the ad data and sends it through SplashAnimUtils.sendSplashData half a
 * second later. setPosition must come before startAnim: it records the target rectangle and loads
 * the local image, and startAnim turns that rectangle into a centre and radius for the view's
 * animateReveal. reset cancels any running reveal and hides the view.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.Target;
import com.tortemex.news2.advertise.splash.anim.splash.SplashCircleCropAnimImageView;
import com.tortemex.news2.advertise.splash.bean.SplashLinkAnimBean;

import java.io.File;

public class SplashCircleCropAnimPresenter implements SplashCircleCropAnimControl {
    private Activity activity;
    public SplashCircleCropAnimImageView animView;
    public SplashLinkAnimBean bean;
    /**
     * -1 marks an unset position; isInvalid rejects it until setPosition runs.
     */
    public int startX = -1;
    public int startY = -1;
    public float width = -1;
    public float height = -1;
    private String imagePath;

    public SplashCircleCropAnimPresenter(Activity activity, SplashLinkAnimBean bean, SplashCircleCropAnimImageView view) {
        this.activity = activity;
        this.animView = view;
        this.bean = bean;
        if (animView != null && this.bean != null) {
            imagePath = bean.getFullScreenImagePath();
            // Posted through the view so it runs on the UI thread after 500 ms; skipped when the
            // view or bean is null.
            view.postDelayed(this::reportBean, 500);
        }
    }

    private void reportBean() {
        SplashAnimUtils.sendSplashData(bean);
    }

    @Override
    public void setPosition(int startX, int startY, float width, float height) {
        this.startX = startX;
        this.startY = startY;
        this.width = width;
        this.height = height;
        loadImage();
    }

    private void loadImage() {
        if (isInvalid()) {
            AppLogger.verbose("splash ad", "data is error.");
            return;
        }
        // imagePath is a local file; if it is missing the view stays as it was and nothing is
        // loaded.
        if (!new File(imagePath).exists()) {
            AppLogger.verbose("splash ad", "image file is not exists.");
            return;
        }
        animView.setVisibility(View.VISIBLE);
        ImageLoader.load(new GlideImageOptions
                .Builder(animView.getContext(), imagePath)
                .setOverrideSize(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .setImageView(animView)
                .setPriority(Priority.HIGH)
                .setDecodeFormat(DecodeFormat.PREFER_RGB_565)
                .build3());
    }

    @Override
    public void startAnim(SplashCircleCropAnimListener listener) {
        // Every early exit still calls onAnimEnd so the caller's flow can continue.
        if (isInvalid() || animView == null) {
            AppLogger.verbose("splash ad", "data is error or mAnimView is null.");
            if (listener != null) {
                listener.onAnimEnd();
            }
            return;
        }
        if (animView.isAnimating() || animView.hasStarted()) {
            AppLogger.verbose("splash ad", "AnimatorSet is already started.");
            if (listener != null) {
                listener.onAnimEnd();
            }
            return;
        }
        animView.setAnimListener(listener);
        // E.g. startX 900, startY 1800, width 120, height 100, status bar 60: radius max(60, 50) =
        // 60, centre x 900+60 = 960, centre y 1800+50-60 = 1790.
        int targetR = (int) Math.max(width / 2f, height / 2f);
        int circleX = (int) (startX + width / 2f);
        int circleY = (int) (startY + height / 2f) - DeviceInfoUtils.getStatusBarResHeight(animView.getContext());
        AppLogger.verbose("splash ad", "SplashCircleCropAnim circleX = " + circleX + " , circleY = " + circleY + " , targetR = " + targetR);
        animView.animateReveal(circleX, circleY, targetR);

    }

    /**
     * A destroyed activity, unset position, negative size, or missing view, bean or image path
     * each make the presenter invalid.
     */
    public boolean isInvalid() {
        return ViewUtils.isActivityDestroyed(activity) ||
                startX == -1 ||
                startY == -1 ||
                width < 0 ||
                height < 0 ||
                bean == null ||
                animView == null ||
                TextUtils.isEmpty(imagePath);
    }

    @Override
    public void reset() {
        if (animView != null && animView.isAnimating()) {
            animView.cancelAnimation();
        }
        if (animView != null) {
            animView.setImageDrawable(null);
            ImageLoader.clearView(animView.getContext(), animView);
            ViewUtils.setViewVisibility(animView, View.GONE);
        }
    }
}
