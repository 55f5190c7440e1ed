/*
 * Chooses and drives the splash-linked animation on the main screen. If a linked image ad is
 * already stored in AppConfig.splashData, the constructor shows an image controller at once and
 * registers nothing. Otherwise it registers a broadcast receiver that builds a controller from the
 * ad type when data arrives, then forwards the finished, pre-end and close broadcasts to it. The
 * receiver is unregistered when the given lifecycle is destroyed, and the query methods read
 * whichever controller is current.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.advertise.splash.bean.SplashLinkAnimBean;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.widget.IfengAdsLayout;

public class SplashAnimManager {
    /**
     * Null until the constructor or a data broadcast with a known ad type creates one; every
     * forwarded call checks for null.
     */
    private SplashAnimController animController;
    private View container;
    private Fragment fragment;
    private Channel channel;
    private IfengAdsLayout adsLayout;

    /**
     * 广播接收器 接收开屏数据和开屏动画状态广播
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                case "com.tortemex.news2.splashToMain.data_send":
                    //开屏广告数据获取，创建动画控制器
                    SplashLinkAnimBean bean = (SplashLinkAnimBean) intent.getSerializableExtra("intent_extra_splash_video_ad_data");
                    // A null bean or an unknown type leaves the previous controller, if any, in
                    // place, and setData is then called on that one.
                    createAnimController(bean);
                    if (animController != null) {
                        animController.setData(bean);
                        releaseAdsLayout();
                        AppLogger.verbose("splash ad", "DATA_SEND");
                    }
                    break;
                case "com.tortemex.news2.splashToMain.anim.finished":
                    //开屏广告完成，展示开屏动画
                    if (animController != null) {
                        animController.show();
                        AppLogger.verbose("splash ad", "ANIM_FINISHED");
                    }
                    break;
                case "com.tortemex.news2.splashToMain.anim.pre_end":
                    //开屏动画即将结束，执行所需操作
                    if (animController != null) {
                        animController.onPreEnd();
                        AppLogger.verbose("splash ad", "SPLASH_AD_PRE_END");
                    }
                    break;
                case "com.tortemex.news2.splashToMain.anim.close_float_video_ad":
                    if (animController != null) {
                        animController.close();
                    }
                default:
                    break;
            }
        }
    };

    /**
     * 创建开屏动画管理类
     *
     * @param container 承载动画的布局
     * @param fragment  Fragment容器，检测动画所需的各种状态
     */
    public SplashAnimManager(View container, Fragment fragment, Channel channel, Lifecycle lifecycle) {
        if (container == null || fragment == null) {
            return;
        }
        this.container = container;
        this.fragment = fragment;
        this.channel = channel;


        // splashData is set by SplashImageAnimController.setData and cleared by its close button,
        // so a manager created while a linked image is still pending re-shows it without
        // broadcasts.
        if (AppConfig.splashData != null) {
            String adType = AppConfig.splashData.getAdType();
            if (TextUtils.equals(adType, "linkplayvideo") || TextUtils.equals(adType, "linkplayimage")) {
                animController = new SplashImageAnimController(container, fragment, channel);
                animController.setData(AppConfig.splashData);
                animController.show();
                // Returning here skips receiver registration, so this manager never reacts to
                // later splash broadcasts.
                return;
            }
        }
        // Registered on the application instance, so with a null lifecycle it stays registered
        // until unregisterReceiver is called.
        SplashAnimUtils.registerSplashReceiver(IfengNewsApp.getInstance(), receiver);
        if (lifecycle != null) {
            lifecycle.addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (event.equals(Lifecycle.Event.ON_DESTROY)) {
                        // Removes itself first so the cleanup runs only once.
                        source.getLifecycle().removeObserver(this);
                        unregisterReceiver();
                    }
                }
            });
        }
    }

    public void closeAnim() {
        if (animController != null) {
            animController.close();
        }
    }

    public void unregisterReceiver() {
        SplashAnimUtils.unregisterSplashReceiver(IfengNewsApp.getInstance(), receiver);
        adsLayout = null;
    }

    public boolean isAnimUnavailable() {
        if (animController != null) {
            return animController.isUnavailable();
        }
        // No controller yet counts as unavailable.
        return true;
    }

    public boolean isVideoAd() {
        if (isAnimUnavailable()) {
            return false;
        }
        // Video controllers are created only for the linkageh5 type.
        return animController instanceof SplashVideoAnimController;
    }

    public boolean isImageAnim() {
        // True only while an image icon has data and has not been closed.
        if (animController instanceof SplashImageAnimController) {
            return ((SplashImageAnimController) animController).isPending();
        }
        return false;
    }

    public void setAdsLayout(IfengAdsLayout adsLayout) {
        this.adsLayout = adsLayout;
    }

    private void releaseAdsLayout() {
        // Dismisses the other layout only when the image icon can really be shown, so it stays up
        // if the icon file is missing.
        if (adsLayout != null && animController instanceof SplashImageAnimController && !animController.isUnavailable()) {
            adsLayout.dismiss();
            adsLayout = null;
        }
    }

    /**
     * Maps linkageh5 to the video controller and linkplayvideo or linkplayimage to the image
     * controller; other types create nothing.
     */
    private void createAnimController(SplashLinkAnimBean animBean) {
        if (animBean == null) {
            return;
        }

        String type = animBean.getAdType();
        if (TextUtils.equals(type, "linkageh5")) {
            animController = new SplashVideoAnimController(container, fragment, channel);
        } else if (TextUtils.equals(type, "linkplayvideo") || TextUtils.equals(type, "linkplayimage")) {
            animController = new SplashImageAnimController(container, fragment, channel);
        }
    }
}
