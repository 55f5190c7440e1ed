/*
 * Adds two ad overlays to a list video controller for web-native detail pages: a pause ad filled
 * from an ad response, and a footer ad filled from raw ad data. onAdBack copies the first ad's
 * image, click, deep-link and reporting URLs into public fields and shows the pause overlay.
 * showFootAd decides whether the footer overlay appears. Taps on both overlays go through onClick,
 * which hands deep links and web URLs to jumpToAd for routing. The pause ad's size follows
 * full-screen mode, buffering hides the footer ad, and each progress tick notifies an optional JS
 * duration listener. The views found in initLayout must exist before initClickListener or any ad
 * method runs.
 */
package com.tortemex.news2.widget.controller;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.ad.AdDataRawBean;
import com.tortemex.news2.bean.ad.AdPreBackBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;

import unnamed.VideoPreviewSettings;
import unnamed.VideoAdHelper;
import unnamed.ChannelItemRenderUtil;
import unnamed.DensityUtil;
import unnamed.IntParser;
import unnamed.LinkRouter;
import unnamed.ViewUtils;

@NBSInstrumented
public class VideoWebNativeController extends VideoListController {

    /**
     * Pause-ad overlay views, found in initLayout; the overlay starts hidden and is shown by
     * onAdBack or setPauseAdVisible.
     */
    private RelativeLayout pauseAdLayout;
    private GalleryListRecyclingImageView pauseAdImage;
    private ImageView pauseAdCloseButton;
    /**
     * Pause-ad data copied from the first ad in onAdBack and read by onClick when the pause image
     * is tapped; the fields keep their last values until a later valid ad replaces them.
     */
    public String imageUrl;
    public String clickUrl;
    public String dplUrl;
    public String adId;
    public String adPositionId;
    public ArrayList<String> eventLogUrls;

    /**
     * Footer-ad views and data; footAdData is replaced on every showFootAd call, even with null,
     * and a thumbnail tap does nothing while it is null.
     */
    private RelativeLayout footAdLayout;
    private GalleryListRecyclingImageView footAdThumb;
    private ImageView footAdCloseButton;
    private AdDataRawBean footAdData;


    public VideoWebNativeController(Context context, AttributeSet attrs) {
        this(context, attrs, false, false);
    }
    public VideoWebNativeController(Context context, boolean fullScreen, boolean isForbidPortrait) {
        this(context, null, fullScreen, isForbidPortrait);
    }
    /**
     * Both delegating constructors end here, so every instance takes its mute state from the
     * shared preview settings.
     */
    public VideoWebNativeController(Context context, AttributeSet attrs, boolean fullScreen, boolean isForbidPortrait) {
        super(context, attrs, fullScreen, isForbidPortrait);
        muted = VideoPreviewSettings.getInstance().isMuted();
        resumeOnAttach = false;
    }

    @Override
    protected View getBottomLayout() {
        return inflater.inflate(R.layout.controller_ifengtv_detail_bottom_layout, null);
    }

    @Override
    protected View getErrorLayout() {
        return inflater.inflate(R.layout.controller_detail_error_layout,null);
    }

    @Override
    protected View getNormalLayout() {
        return inflater.inflate(R.layout.controller_web_native_normal_layout,null);
    }

    @Override
    protected void initLayout() {
        // super.initLayout runs first so that topView and titleLayout exist; this controller then
        // drops the top bar background, hides the title and starts with the pause ad hidden.
        super.initLayout();
        topView.setBackground(null);
        titleLayout.setVisibility(GONE);

        pauseAdLayout = findViewById(R.id.rl_pause_ad);
        pauseAdImage = findViewById(R.id.pause_ad_img);
        pauseAdCloseButton = findViewById(R.id.img_close_pause_ad);

        footAdLayout = findViewById(R.id.rl_foot_ad);
        footAdThumb = findViewById(R.id.gl_foot_thumb);
        footAdCloseButton = findViewById(R.id.img_foot_ad_close);
        pauseAdLayout.setVisibility(GONE);
    }

    @Override
    protected void initClickListener() {
        // Every ad view routes its clicks to this controller's onClick; the views must already be
        // found by initLayout or setOnClickListener is called on null.
        super.initClickListener();

        pauseAdLayout.setOnClickListener(this);
        pauseAdImage.setOnClickListener(this);
        pauseAdCloseButton.setOnClickListener(this);
        footAdCloseButton.setOnClickListener(this);
        footAdThumb.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The base handling runs first for every click, then the ad-specific cases below.
        super.onClick(v);
        switch (v.getId()) {
            // A tap on the overlay itself, rather than on its image or close button, dismisses the
            // pause ad, resumes the player and refreshes the start button to match.
            case R.id.rl_pause_ad:
                pauseAdLayout.setVisibility(GONE);
                player.start();
                refreshStartButton();
                break;
            case R.id.pause_ad_img:
                // The click is reported with the stored reporting URLs before routing, so the
                // report is sent even when jumpToAd finds both URLs empty.
                ChannelItemRenderUtil.reportAdClick(eventLogUrls, null, adId, adPositionId, "", "");
                jumpToAd(dplUrl,clickUrl);
                break;
            // Closing only hides the overlay; unlike an overlay tap it does not restart the
            // player.
            case R.id.img_close_pause_ad:
                pauseAdLayout.setVisibility(GONE);
                break;
            case R.id.img_foot_ad_close:
                footAdLayout.setVisibility(GONE);
                break;
            case R.id.gl_foot_thumb:
                if (null != footAdData){
                    jumpToAd(footAdData.getDpurl(),footAdData.getClick());
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Routes an ad click through LinkRouter as a web extension that carries both targets: the deep
     * link on the extension and the web URL in the bundle under "URL". It does nothing only when
     * both are empty; with one empty the other is still passed, so a deep link with a null click
     * URL still routes.
     */
    private void jumpToAd(String dpUrl, String webClickUrl) {
        if (!TextUtils.isEmpty(dpUrl) || !TextUtils.isEmpty(webClickUrl)) {
            Extension extension = new Extension();
            Bundle bundle = new Bundle();
            extension.setType("web");
            bundle.putString("URL", webClickUrl);
            extension.setDplUrl(dpUrl);
            LinkRouter.openExtensionInChannelWithBundle(context, extension, 1, null, bundle);
        }
    }


    @Override
    public void onErrorMessage(String errorMessage) {
        super.onErrorMessage(errorMessage);
    }

    @Override
    public void onBuffering() {
        super.onBuffering();
        // The share labels are hidden only when both exist; the play-end screen and footer ad are
        // then hidden, so buffering clears the footer ad until showFootAd shows it again.
        if (shareWxText != null && sharePyqText != null) {
            shareWxText.setVisibility(GONE);
            sharePyqText.setVisibility(GONE);
        }
        ViewUtils.setViewVisibility(playEndLayout, GONE);
        ViewUtils.setViewVisibility(footAdLayout,GONE);
    }

    @Override
    public void initGestureController() {
        super.initGestureController();
        // The gradient is used only in full screen; the pause ad is then resized to the same mode.
        topView.setBackground(fullScreen ? ContextCompat.getDrawable(context, R.drawable.ivideo_top_gradient) : null);
        initErrorLayout();
    }

    @Override
    public void onAdBack(AdPreBackBean adPreBackBean) {
        // All values come from the first ad. An ad that fails VideoAdHelper's check is ignored,
        // so the previous values are kept.
        if(!VideoAdHelper.isPreBackAdValid(adPreBackBean)) {
            return;
        }
        imageUrl = adPreBackBean.getAds().get(0).getData().getUrl();
        clickUrl = adPreBackBean.getAds().get(0).getData().getClick();
        dplUrl = adPreBackBean.getAds().get(0).getData().getDpurl();
        adId = adPreBackBean.getAdId();
        adPositionId = adPreBackBean.getAdPositionId();
        eventLogUrls = adPreBackBean.getAds().get(0).getData().getEventlog().getAcurl();
        // The image is loaded and the overlay shown before the resize, so a pause ad that arrives
        // in full screen gets the large size at once.
        pauseAdImage.setImageUrl(imageUrl);
        pauseAdLayout.setVisibility(VISIBLE);
        initErrorLayout();
    }

    // 按是否全屏调整暂停广告图片和关闭按钮的尺寸
    private void initErrorLayout() {
        // In full screen the image becomes 306 by 172 dp and the close button 22 dp wide with 8 dp
        // top and right margins; otherwise the values are 160 by 90 dp, 15 dp and 6 dp. The close
        // button's parent must be a RelativeLayout, or the cast throws.
        ViewGroup.LayoutParams layoutParams = pauseAdImage.getLayoutParams();
        layoutParams.width = DensityUtil.dpToPx(isFullScreen()?306:160);
        layoutParams.height = DensityUtil.dpToPx(isFullScreen()?172:90);
        pauseAdImage.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams buttonParams  = (RelativeLayout.LayoutParams) pauseAdCloseButton.getLayoutParams();
        buttonParams.width = DensityUtil.dpToPx(isFullScreen()?22:15);
        buttonParams.topMargin = buttonParams.rightMargin = DensityUtil.dpToPx(isFullScreen()?8:6);
        pauseAdCloseButton.setLayoutParams(buttonParams);
    }

    @Override
    public void updateProgress() {
        super.updateProgress();
        // On every progress tick, after the base update, the JS listener is notified if one is
        // set.
        if (jsDurationListener != null) {
            jsDurationListener.onJsDuration();
        }
    }

    @Override
    public void updateProgress(long curPosition, long totalDuration) {
        super.updateProgress(curPosition, totalDuration);
    }

    /**
     * Optional callback set through setJSDurationListener; null means no notification.
     */
    private JSDurationListener jsDurationListener;

    public void setJSDurationListener(JSDurationListener listener){
        jsDurationListener = listener;
    }

    public interface JSDurationListener{
        void onJsDuration();
    }

    /**
     * Hides the footer ad when there is no data, no image URL, or showAd is true. It shows the ad
     * and loads the thumbnail only when getLength parses above zero: "15" shows it, while "0"
     * leaves the current visibility as it is. showAd is unboxed only once changed has a URL, so it
     * must not be null at that point.
     */
    public void showFootAd(AdDataRawBean changed, Boolean showAd) {
        footAdData = changed;
        if (null == changed || TextUtils.isEmpty(changed.getUrl()) || showAd) {
            setStartIcon(false);
        } else if (IntParser.parseInt(changed.getLength()) > 0) {
            ViewUtils.setViewVisibility(footAdLayout,VISIBLE);
            if (null != footAdThumb){
                footAdThumb.setImageUrl(changed.getUrl());
            }
        }
    }

    /**
     * Shows or hides the footer-ad layout; showFootAd calls it with false to hide the footer.
     */
    public void setStartIcon(boolean isShow){
        ViewUtils.setViewVisibility(footAdLayout,isShow ? VISIBLE : GONE);
    }

    public void setPauseAdVisible(boolean flag){
        ViewUtils.setViewVisibility(pauseAdLayout,flag ? VISIBLE : GONE);
    }

}
