/*
 * Extends the list video controller for a detail screen that can show two overlays over the
 * player. The first is a VIP layer, raised from onErrorMessage when the no-URL error arrives for a
 * video that needs it. The second is a pause ad, filled in by onAdBack. Both overlays start hidden
 * in initLayout, and initClickListener wires their views to this class's onClick, which lets the
 * parent handle the click first. The ad fields set in onAdBack are read later when the ad image is
 * tapped, so the click report and the ad page use the most recently received valid ad. Full-screen
 * state decides the top gradient, the VIP back button and the ad sizes.
 */
package com.tortemex.news2.widget.controller;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.ad.AdPreBackBean;
import com.tortemex.news2.bean.ad.AdPreBackDataBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;

import unnamed.VideoAdHelper;
import unnamed.ChannelItemRenderUtil;
import unnamed.DensityUtil;
import unnamed.LinkRouter;
import unnamed.ViewUtils;
import unnamed.VideoPreviewSettings;

@NBSInstrumented
public class VideoIfengTvDetailController extends VideoListController {

    private ViewGroup reviewVipLayer;
    private TextView buyVipView;
    private TextView unloginTipsView;
    private ImageView vipBackView;
    private RelativeLayout pauseAdLayout;
    private GalleryListRecyclingImageView pauseAdImage;
    private ImageView closePauseAdButton;
    /**
     * Public ad state copied from the first ad of the last valid bean in onAdBack. It is read by
     * onClick and openAdPage, and stays null until a valid ad arrives.
     */
    public String adPositionId;
    public String adId;
    public String imageUrl;
    public String clickUrl;
    public String dplUrl;
    public ArrayList<String> eventLogUrls;

    public VideoIfengTvDetailController(Context context, final boolean fullScreen, boolean autoPlay) {
        this(context, null, fullScreen, autoPlay);
    }

    public VideoIfengTvDetailController(Context context, AttributeSet attrs) {
        this(context, attrs, false, false);
    }

    public VideoIfengTvDetailController(Context context, AttributeSet attrs, final boolean fullScreen, boolean autoPlay) {
        super(context, attrs, fullScreen, autoPlay);
        // Mute state comes from the shared preview setting instead of a fixed value, and playback
        // is not resumed automatically when the view is attached again.
        muted = VideoPreviewSettings.getInstance().isMuted();
        resumeOnAttach = false;
    }

    @Override
    protected View getBottomLayout() {
        return inflater.inflate(R.layout.controller_ifengtv_detail_bottom_layout, null);
    }

    @Override
    protected View getErrorLayout() {
        return inflater.inflate(R.layout.controller_detail_error_layout, null);
    }

    @Override
    protected View getNormalLayout() {
        return inflater.inflate(R.layout.controller_ifengtv_detail_normal_layout, null);
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        // The top bar has no background and no title here; initGestureController sets the gradient
        // again when the player is in full screen.
        topView.setBackground(null);
        titleLayout.setVisibility(GONE);
        reviewVipLayer = findViewById(R.id.review_vip_layer);
        buyVipView = findViewById(R.id.buy_vip);
        unloginTipsView = findViewById(R.id.unlogin_tips);
        vipBackView = findViewById(R.id.vip_back);
        // Both overlays start hidden; the VIP layer is shown only by setStartIcon and the pause ad
        // only by onAdBack.
        reviewVipLayer.setVisibility(View.GONE);

        pauseAdLayout = findViewById(R.id.rl_pause_ad);
        pauseAdImage = findViewById(R.id.pause_ad_img);
        closePauseAdButton = findViewById(R.id.img_close_pause_ad);
        pauseAdLayout.setVisibility(View.GONE);
    }

    @Override
    protected void initClickListener() {
        super.initClickListener();
        buyVipView.setOnClickListener(this);
        unloginTipsView.setOnClickListener(this);
        vipBackView.setOnClickListener(this);

        pauseAdLayout.setOnClickListener(this);
        pauseAdImage.setOnClickListener(this);
        closePauseAdButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // The parent handles its own controls first; the cases below only cover views found in
        // this class's initLayout.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.buy_vip:
                openVipSquare();
                // Full screen is left after opening the VIP page, so the player is back at its
                // inline size; the login and back cases do the same.
                exitFullScreenIfNeeded();
                break;
            case R.id.unlogin_tips:
                openLoginDialog();
                exitFullScreenIfNeeded();
                break;
            case R.id.vip_back:
                exitFullScreenIfNeeded();
                break;
            // Tapping the ad container dismisses the ad and resumes playback, while the close
            // button below only hides the ad and leaves the player paused.
            case R.id.rl_pause_ad:
                pauseAdLayout.setVisibility(GONE);
                player.start();
                refreshStartButton();
                break;
            case R.id.pause_ad_img:
                // The click is reported with the URLs and ids saved by onAdBack before the ad page
                // is opened.
                ChannelItemRenderUtil.reportAdClick(eventLogUrls, null, adId, adPositionId, "", "");
                openAdPage();
                break;
            case R.id.img_close_pause_ad:
                pauseAdLayout.setVisibility(GONE);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void openAdPage() {
        // Navigation happens when either URL is set; with only a deep link, the URL extra holds
        // null and the router gets the deep link alone.
        if (!TextUtils.isEmpty(dplUrl) || !TextUtils.isEmpty(clickUrl)) {
            Extension extension = new Extension();
            Bundle extras = new Bundle();
            extension.setType("web");
            extras.putString("URL", clickUrl);
            extension.setDplUrl(dplUrl);
            LinkRouter.open(context, extension, 1, null, extras);
        }
    }

    @Override
    public void onErrorMessage(String error) {
        super.onErrorMessage(error);
        // The VIP layer is raised only for the no-URL error when the video info asks for it. A
        // login requirement shows the login tip (false); otherwise a purchase requirement hides
        // the tip (true). If neither holds, the layer keeps its visibility. Any other error, or a
        // null context, hides the layer.
        if (context != null && context.getResources().getString(R.string.video_error_no_url).equals(error)
                && videoInfo.needShowVipLayer()) {
            if (videoInfo.isVipNeedLogin()) {
                setStartIcon(false);
            } else if (videoInfo.isVipNeedBuy()) {
                setStartIcon(true);
            }
        } else {
            reviewVipLayer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBuffering() {
        super.onBuffering();
        // Both share labels are checked for null before they are hidden.
        if (shareWxText != null && sharePyqText != null) {
            shareWxText.setVisibility(GONE);
            sharePyqText.setVisibility(GONE);
        }
        ViewUtils.setViewVisibility(playEndLayout, GONE);
    }

    @Override
    public void initGestureController() {
        super.initGestureController();
        topView.setBackground(fullScreen ? ContextCompat.getDrawable(context, R.drawable.ivideo_top_gradient) : null);
        // The back button on the VIP layer is only changed while the layer is visible, and it
        // shows only in full screen.
        if (reviewVipLayer != null && reviewVipLayer.getVisibility() == View.VISIBLE) {
            vipBackView.setVisibility(fullScreen ? View.VISIBLE : View.GONE);
        }
    }

    public void setStartIcon(boolean buyVipNeeded) {
        if (!buyVipNeeded) {
            String text = context.getString(R.string.vip_unlogin);
            SpannableString highlight = new SpannableString(text);
            // Colors from index 8 to the end of the localized text, so the string must have at
            // least 8 characters or setSpan throws. For a 12-character text, characters 8 to 11
            // are highlighted.
            highlight.setSpan(new ForegroundColorSpan(Color.parseColor("#BD974C")), 8, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            unloginTipsView.setText(highlight);
            unloginTipsView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the tip's space in the layout when only the buy
            // option applies.
            unloginTipsView.setVisibility(View.INVISIBLE);
        }
        // The layer itself is shown in both the login and the buy case.
        reviewVipLayer.setVisibility(View.VISIBLE);
    }

    /**
     * 打开登陆页面
     */
    private void openLoginDialog() {
        Extension extension = new Extension();
        extension.setType("login_dialog");
        LinkRouter.open(context, extension, 1, null);
    }

    /**
     * 打开开通VIP页面
     */
    private void openVipSquare() {
        Extension extension = new Extension();
        extension.setType("vipsquare");
        LinkRouter.open(context, extension, 1);
    }

    private void exitFullScreenIfNeeded() {
        if (fullScreen) {
            toggleFullScreen();
        }
    }

    @Override
    public void onAdBack(AdPreBackBean bean) {
        // Expects a bean with at least one ad, the first being an AdPreBackDataBean. Its image,
        // click and deep-link URLs are read only after the validity check below.
        if (null == bean || !VideoAdHelper.isPreBackAdValid(bean)) {
            return;
        }
        imageUrl = bean.getAds().get(0).getData().getUrl();
        clickUrl = bean.getAds().get(0).getData().getClick();
        dplUrl = bean.getAds().get(0).getData().getDpurl();
        adId = bean.getAdId();
        adPositionId = bean.getAdPositionId();
        // Click-report URLs are taken from the same valid ad that is shown.
        eventLogUrls = bean.getAds().get(0).getData().getEventlog().getAcurl();
        // The image is set before the container is shown, and then it is sized for the current
        // full-screen state.
        pauseAdImage.setImageUrl(imageUrl);
        pauseAdLayout.setVisibility(View.VISIBLE);
        adjustPauseAdLayout();
    }

    private void adjustPauseAdLayout() {
        ViewGroup.LayoutParams pauseAdLp = pauseAdImage.getLayoutParams();
        // The image is 306x172 dp in full screen and 160x90 dp otherwise; both sizes are close to
        // a 16:9 ratio.
        pauseAdLp.width = DensityUtil.dp2px(isFullScreen() ? 306f : 160f);
        pauseAdLp.height = DensityUtil.dp2px(isFullScreen() ? 172f : 90f);
        pauseAdImage.setLayoutParams(pauseAdLp);

        // The cast requires the close button to sit in a RelativeLayout. It is a square of 22 dp
        // with 8 dp top and right margins in full screen, and 15 dp with 6 dp margins otherwise.
        RelativeLayout.LayoutParams closePauseAdLp = (RelativeLayout.LayoutParams) closePauseAdButton.getLayoutParams();
        // closeIcon width & height
        closePauseAdLp.width = closePauseAdLp.height = DensityUtil.dp2px(isFullScreen() ? 22f : 15f);
        // closeIcon margin
        closePauseAdLp.topMargin = closePauseAdLp.rightMargin = DensityUtil.dp2px(isFullScreen() ? 8f : 6f);
        closePauseAdButton.setLayoutParams(closePauseAdLp);
    }
}
