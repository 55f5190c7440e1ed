/*
 * Shows the splash-linked ad as a small icon in a layout found or inflated from the container.
 * setData requires the icon file to exist locally, saves the bean in AppConfig.splashData, loads
 * the icon while the layout is invisible, and after first layout broadcasts the icon's screen
 * rectangle. show then scales the icon in and reveals the close button, and closing hides it and
 * clears the saved data. A click reports the ad and either starts a download or opens its link.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Priority;
import com.tortemex.news2.advertise.AdClickPositionRecorder;
import com.tortemex.news2.advertise.splash.bean.SplashLinkAnimBean;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.statistics.AdClickExposure;
import com.calrebex.news.R;

import java.io.File;

public class SplashImageAnimController implements SplashAnimController {
    private Fragment fragment;
    private SplashLinkAnimBean animBean;
    private View container;
    private View closeView;
    private ImageView adImage;
    /**
     * Set only by the close button; once true, isPending stays false for this instance.
     */
    private boolean finished = false;

    public SplashImageAnimController(View container, Fragment fragment, Channel channel) {
        if (container == null) {
            return;
        }
        // Replaces the passed container with the icon layout; if none is found the controller
        // stays unavailable.
        this.container = ViewUtils.findOrInflateView(container, R.id.layout_splash_ad_right_down_icon_vs, R.id.layout_splash_ad_right_down_icon);
        this.fragment = fragment;
        if (this.container == null) {
            return;
        }
        adImage = this.container.findViewById(R.id.img_ads_detail);
        closeView = this.container.findViewById(R.id.img_close_ads);
        if (closeView != null) {
            closeView.setOnClickListener(this::onCloseClicked);
        }
        AdClickPositionRecorder adRecorder = new AdClickPositionRecorder();
        adRecorder.recordTouchXY(this.container);
        this.container.setOnClickListener(v -> onAdClicked(adRecorder, channel, v));
    }

    private void onCloseClicked(View v) {
        hideAd();
    }

    private void onAdClicked(AdClickPositionRecorder adRecorder, Channel channel, View v) {
        if (isUnavailable()) {
            return;
        }
        if (animBean.getLink() != null) {
            animBean.getLink().setAdClickPositionRecorder(adRecorder);
        }
        AdClickExposure.newAdClickExposure()
                .addChannelStatistic(channel == null ? "" : channel.getId())
                .addDocID(animBean.getAdId())
                .addPosition(animBean.getPid())
                .start();

        AdDownloadManager manager = new AdDownloadManager();
        Context context = container.getContext();
        // When the link is handled as a download, the click report and link opening below are
        // skipped.
        if (manager.startAdDownload(context, animBean.getLink())) {
            return;
        }

        ChannelItemRenderUtil.reportAdClick(animBean.getAsync_click(), animBean.getLink());
        LinkRouter.openExtension(context, animBean.getLink());
    }

    @Override
    public void setData(SplashLinkAnimBean bean) {
        animBean = bean;
        // Availability depends on animBean, so it must be assigned first.
        if (isUnavailable()) {
            ViewUtils.setViewVisibility(container, View.GONE);
            return;
        }

        // Stored globally so a SplashAnimManager created later shows this icon straight away;
        // hideAd clears it.
        AppConfig.splashData = bean;

        // INVISIBLE rather than GONE keeps the view in layout so its position and size can be
        // measured.
        ViewUtils.setViewVisibility(container, View.INVISIBLE);
        ImageLoader.load(new GlideImageOptions
                .Builder(container.getContext(), bean.getRightDownIcon())
                .setImageView(adImage)
                .setPriority(Priority.HIGH)
                .setSkipMemoryCache(true)
                .build3());

        // Broadcasts the screen position and size once the container has been laid out.
        LayoutCallbackUtil.runOnFirstLayout(container, this::reportAdPosition);
    }

    private void reportAdPosition() {
        int[] loc = new int[2];
        container.getLocationOnScreen(loc);
        int x = loc[0];
        int y = loc[1];
        SplashAnimUtils.sendTargetBroadcast(x, y, container.getWidth(), container.getHeight());
    }

    @Override
    public void show() {
        if (isUnavailable()) {
            ViewUtils.setViewVisibility(container, View.GONE);
            return;
        }
        playEnterAnim();
    }

    private void playEnterAnim() {
        ViewUtils.setViewVisibility(container, View.VISIBLE);
        // Scales the icon from 0 to full size around its own centre over 300 ms; fillAfter keeps
        // the final scale.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0,
                1,
                0,
                1,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);

        scaleAnimation.setDuration(300);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The close button appears only after the entry animation ends.
                ViewUtils.setViewVisibility(closeView, View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        adImage.startAnimation(scaleAnimation);
    }

    private void hideAd() {
        ViewUtils.setViewVisibility(container, View.GONE);
        AppConfig.splashData = null;
        finished = true;
    }

    public boolean isPending() {
        return !finished && !isUnavailable();
    }

    @Override
    public boolean isUnavailable() {
        // The fragment must still be added, otherwise the icon is unavailable even with valid
        // data.
        if (container == null || adImage == null || fragment == null || !fragment.isAdded()) {
            AppLogger.verbose("splash ad", "MainLinkCircleCropAnim view is error");
            return true;
        }
        if (animBean == null
                || TextUtils.isEmpty(animBean.getRightDownIcon())
                || !hasIconFile()) {
            AppLogger.verbose("splash ad", "MainLinkCircleCropAnim data is error");
            return true;
        }

        return false;
    }

    /**
     * The image icon ignores pre-end and close; it is removed only through its close button.
     */
    @Override
    public void onPreEnd() {
    }

    @Override
    public void close() {
    }

    private boolean hasIconFile() {
        if (animBean == null) {
            return false;
        }
        String rightDownIcon = animBean.getRightDownIcon();
        if (TextUtils.isEmpty(rightDownIcon)) {
            return false;
        }
        return new File(rightDownIcon).exists();
    }

}
