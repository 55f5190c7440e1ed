/*
 * Builds an advert overlay in code and keeps every advert hidden until a show method supplies its
 * data: a bubble with an image and a close mark pinned bottom-right, a floating image at the
 * middle of the right edge, and a logo at the top centre. Each show method loads its image, binds
 * taps to the listener, and makes both the layer and that advert visible. The showing flag tracks
 * only the bubble and the floating advert; the logo hides itself through a delayed runnable posted
 * on this view. Teardown chains downward: release calls reset, which stops animations and the
 * pending logo hide and then hides all three adverts; release then drops the images and the
 * listener.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.LowerRightAdDataBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;

import unnamed.ImageLoader;
import unnamed.ImageRequest;

/**
 * The advert layer over a channel list: the bubble advert at the lower right (with its close
 * button), the floating advert and the pull-down logo or particle icon. Taps go to the screen's
 * content listener.
 */
public class IfengAdsLayout extends FrameLayout {

    /**
     * What the screen hears from the layer. The screens name the bubble tap and the close
     * differently, so each name forwards to the other's default.
     */
    public interface OnContentClickListener {
        default void onLowerRightAdClick(LowerRightAdDataBean bean) {
            onContentClick(bean);
        }

        default void onContentClick(LowerRightAdDataBean bean) {
        }

        default void onFloatAdClick(ChannelItemBean bean) {
        }

        default void onAdsClose() {
            onAdsPause();
        }

        default void onAdsPause() {
        }
    }

    /** Time a logo or particle icon stays before it fades out. */
    static final long LOGO_SHOW_MS = 3000;

    /**
     * Wraps the bubble image and its close mark so that both show, hide and get measured as one
     * unit, which is what getAdsLayout and getAdsWidth expose.
     */
    private final FrameLayout lowerRightLayout;
    private final ImageView lowerRightImage;
    private final TextView closeView;
    private final ImageView floatImage;
    private final ImageView logoImage;
    private OnContentClickListener listener;
    /**
     * True while the bubble or the floating advert is visible, whatever the logo does; dismiss
     * recomputes it from the floating image and hide clears it.
     */
    private boolean showing;
    /**
     * Posted by showLogo to end the logo's stay; stop removes it, so a stopped layer gets no late
     * hide.
     */
    private final Runnable hideLogo = new Runnable() {
        @Override
        public void run() {
            logoImage.setVisibility(GONE);
        }
    };

    public IfengAdsLayout(Context context) {
        this(context, null);
    }

    public IfengAdsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every pixel size below is a dp value times this density; at density 3, the 80 dp bubble
        // becomes 240 px and its 60 dp bottom margin 180 px.
        float dp = getResources().getDisplayMetrics().density;
        lowerRightLayout = new FrameLayout(context);
        lowerRightImage = new ImageView(context);
        lowerRightImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        lowerRightLayout.addView(lowerRightImage, new LayoutParams(Math.round(80 * dp), Math.round(80 * dp)));
        closeView = new TextView(context);
        closeView.setText("×");
        lowerRightLayout.addView(closeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.RIGHT));
        LayoutParams lowerRightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT);
        lowerRightParams.setMargins(0, 0, Math.round(12 * dp), Math.round(60 * dp));
        addView(lowerRightLayout, lowerRightParams);
        floatImage = new ImageView(context);
        LayoutParams floatParams = new LayoutParams(Math.round(60 * dp), Math.round(60 * dp), Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        addView(floatImage, floatParams);
        logoImage = new ImageView(context);
        addView(logoImage, new LayoutParams(Math.round(48 * dp), Math.round(48 * dp), Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        // All three adverts start hidden; only the show methods make them visible.
        lowerRightLayout.setVisibility(GONE);
        floatImage.setVisibility(GONE);
        logoImage.setVisibility(GONE);
    }

    public void setOnContentClickListener(OnContentClickListener listener) {
        this.listener = listener;
    }

    /**
     * A null or empty url leaves the view's current image as it is and sends no request.
     */
    private void load(ImageView view, String url) {
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.load(new ImageRequest.Builder(getContext(), url).setImageView(view).build());
        }
    }

    /**
     * Shows the bubble advert unless the user closed it; its close button closes it for good.
     */
    public void showLowerRightAd(final LowerRightAdDataBean data, Channel channel) {
        // A bubble the user closed stays closed, since the close flag lives on the data bean and
        // is checked on every show.
        if (data == null || data.isAdIsClosed()) {
            return;
        }
        // The high-resolution image wins; with it empty the low one is used, and with both empty
        // nothing is loaded.
        load(lowerRightImage, !TextUtils.isEmpty(data.getAdHighImgUrl()) ? data.getAdHighImgUrl() : data.getAdLowImgUrl());
        // Both click handlers capture this call's bean, so a later show replaces them with
        // handlers for the new data.
        lowerRightImage.setOnClickListener(v -> {
            if (listener != null) {
                listener.onLowerRightAdClick(data);
            }
        });
        closeView.setOnClickListener(v -> {
            // The flag is set before dismissing, so showing the same bean again returns at the
            // first check.
            data.setAdIsClosed(true);
            dismiss();
            if (listener != null) {
                listener.onAdsClose();
            }
        });
        // The whole layer may have been hidden by its host, so it is made visible along with the
        // advert.
        setVisibility(VISIBLE);
        lowerRightLayout.setVisibility(VISIBLE);
        showing = true;
    }

    public void showFloatAd(final ChannelItemBean bean, Channel channel) {
        if (bean == null) {
            return;
        }
        load(floatImage, bean.getThumbnail());
        floatImage.setOnClickListener(v -> {
            if (listener != null) {
                listener.onFloatAdClick(bean);
            }
        });
        setVisibility(VISIBLE);
        floatImage.setVisibility(VISIBLE);
        showing = true;
    }

    /**
     * Shows the channel's logo icon, fading in when animated, and takes it away after a while.
     */
    public void showLogo(ChannelItemBean logo, Channel channel, boolean animate) {
        // Without a thumbnail nothing changes, and any pending hide keeps its timing.
        if (logo == null || TextUtils.isEmpty(logo.getThumbnail())) {
            return;
        }
        load(logoImage, logo.getThumbnail());
        setVisibility(VISIBLE);
        logoImage.setVisibility(VISIBLE);
        if (animate) {
            AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(300);
            logoImage.startAnimation(fadeIn);
        }
        // Removing the pending hide restarts the window: a second call 1 s into the first keeps
        // the logo up until 3 s after the second call.
        removeCallbacks(hideLogo);
        postDelayed(hideLogo, LOGO_SHOW_MS);
    }

    /**
     * Particle icons use the logo's view and timing, so one replaces the other.
     */
    public void showParticleAd(ChannelItemBean particle, Channel channel, boolean animate) {
        showLogo(particle, channel, animate);
    }

    public boolean isShowing() {
        return showing;
    }

    public View getAdsLayout() {
        return lowerRightLayout;
    }

    public int getAdsWidth() {
        return lowerRightLayout.getWidth();
    }

    /** Takes the bubble advert away. */
    public void dismiss() {
        lowerRightLayout.setVisibility(GONE);
        // Closing the bubble leaves showing true while the floating advert is still visible.
        showing = floatImage.getVisibility() == VISIBLE;
    }

    public void collapse() {
        dismiss();
    }

    /** Takes every advert of the layer away. */
    public void hide() {
        lowerRightLayout.setVisibility(GONE);
        floatImage.setVisibility(GONE);
        logoImage.setVisibility(GONE);
        showing = false;
    }

    public void stopAnim() {
        lowerRightLayout.clearAnimation();
        floatImage.clearAnimation();
        logoImage.clearAnimation();
    }

    /**
     * The adverts stay as they are; a logo on screen now stays up, since its timed hide is
     * removed.
     */
    public void stop() {
        stopAnim();
        removeCallbacks(hideLogo);
    }

    public void pause() {
        stop();
    }

    public void reset() {
        stop();
        hide();
    }

    public void clear() {
        // Only the drawables go; the views remain, and a later show loads images again.
        lowerRightImage.setImageDrawable(null);
        floatImage.setImageDrawable(null);
        logoImage.setImageDrawable(null);
    }

    public void release() {
        reset();
        clear();
        listener = null;
    }

    public void destroy() {
        release();
    }
}
