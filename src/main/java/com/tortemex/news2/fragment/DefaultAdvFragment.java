/*
 * Fetches a single ad for one fixed ad position and shows its image over a content area that fades
 * in. startLoad sends the request through the app's bean loader. On success the first cover unit
 * is shown, its exposure is reported and the area fades in; a failed request reports a
 * position-level exposure with no ad. The image-ready callback fills adExtension with the ad's
 * link, which a tap on the content area reports and opens. A WebView with a JavaScript bridge lets
 * a page vibrate the device, open URLs and toggle the logo and the ad badge, with each view change
 * posted to the view's thread.
 */
package com.tortemex.news2.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.tortemex.news2.IfengLoadableFragment;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.advertise.AdClickPositionRecorder;
import com.tortemex.news2.advertise.splash.bean.SplashAdAction;
import com.tortemex.news2.advertise.splash.bean.SplashAdList;
import com.tortemex.news2.advertise.splash.bean.SplashCoverUnit;
import com.tortemex.news2.bean.statistics.AdClickExposure;
import com.tortemex.news2.channel.entity.Extension;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;

import unnamed.ResponseParsers;
import unnamed.UrlConstants;
import unnamed.SplashAdDownloader2;
import unnamed.ChannelItemRenderUtil;
import unnamed.AdManager;
import unnamed.AdExposureReporter;
import unnamed.LinkRouter;
import unnamed.UrlBuilder;
import unnamed.VibrateHelper;
import unnamed.ImageLoader;
import unnamed.GlideImageOptions;
import unnamed.BeanLoadTask;
import unnamed.BeanLoadListener;
import unnamed.ImageLoadListener;
import unnamed.ImageTarget2;

@NBSInstrumented
public final class DefaultAdvFragment extends IfengLoadableFragment implements View.OnClickListener {

    private RelativeLayout leftContent;
    private ImageView adImage;
    private RelativeLayout adWebWrap;
    private WebView adWebView;
    private Button detailButton;
    private TextView adIconView;
    private View h5TopView;
    /**
     * Link of the shown ad. It stays unset until onAdImageLoaded runs and is passed through the
     * click recorder on each tap.
     */
    private Extension adExtension;
    private RelativeLayout logoLayout;
    private SplashAdDownloader2 adStatHelper = null;
    /**
     * The ad being shown, taken from the first entry of the response and read by the image, click
     * and exposure code.
     */
    private SplashCoverUnit coverUnit;
    private AdClickPositionRecorder clickRecorder = new AdClickPositionRecorder();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.tortemex.news2.fragment.DefaultAdvFragment", container);
        View view = inflater.inflate(R.layout.fragment_default_adv, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.tortemex.news2.fragment.DefaultAdvFragment");
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * Every view used later is looked up here. showAdImage and onAdImageLoaded use them without
     * null checks, so both assume this has already run.
     */
    private void initViews(@NonNull View view) {
        leftContent = (RelativeLayout) view.findViewById(R.id.rl_ifeng_left_content);
        adImage = (ImageView) view.findViewById(R.id.img_ifeng_left_ad);
        adWebWrap =(RelativeLayout) view.findViewById(R.id.wv_ifeng_left_ad_wrap);
        adWebView = (WebView) view.findViewById(R.id.web_ifeng_left_ad);
        h5TopView = view.findViewById(R.id.h5_top);
        detailButton = (Button) view.findViewById(R.id.btn_ifeng_left_ad_detail);
        adIconView = (TextView) view.findViewById(R.id.img_ifeng_left_ad_icon);
        leftContent.setOnClickListener(this);
        clickRecorder.recordTouchXY(leftContent);
        adStatHelper = new SplashAdDownloader2();
        setupWebView();
        logoLayout = (RelativeLayout) view.findViewById(R.id.rl_ifeng_left_logo_layout);
    }

    /**
     * JavaScript, wide viewport and overview mode are enabled so a page scales to the view width.
     * From API 21 mixed content follows compatibility mode. Page scripts reach the bridge under
     * the name ground.
     */
    private void setupWebView() {
        if (adWebView != null) {
            adWebView.getSettings().setJavaScriptEnabled(true);
            adWebView.getSettings().setUseWideViewPort(true);
            adWebView.getSettings().setLoadWithOverviewMode(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                adWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            adWebView.addJavascriptInterface(new LocalJsInterface(), "ground");
        }
    }

    @Override
    public void startLoad(boolean isVisibleToUser) {
        // Every call sends a fresh request; nothing from an earlier result is cleared first.
        super.startLoad(isVisibleToUser);
        loadSplashAd();
    }

    /**
     * 请求开屏广告数据
     */
    private void loadSplashAd() {
        BeanLoadListener<SplashAdList> listener = new BeanLoadListener<SplashAdList>() {
            @Override
            public void loadComplete(BeanLoadTask<?, ?, SplashAdList> task) {
                // A null result ends silently; unlike loadFail, no exposure is reported.
                if (task.getResult() == null) {
                    return;
                }

                // Only the first unit is used, and an empty list does nothing. The exposure is
                // recorded even when that first entry is null, in which case recordAdExposure
                // falls back to the position-level report.
                if (task.getResult().size() >= 1) {
                    coverUnit = task.getResult().get(0);
                    if (coverUnit != null) {
                        showAdImage();
                    }
                    recordAdExposure(coverUnit);
                    // 设置左边页面可见
                    fadeInLeftContent();
                }
            }

            @Override
            public void loadFail(BeanLoadTask<?, ?, SplashAdList> task) {
                // A failed request still counts a position-level exposure with no ad id.
                recordAdExposure((SplashCoverUnit)null);
            }

            @Override
            public void postExecut(BeanLoadTask<?, ?, SplashAdList> task) {

            }
        };

        // The request asks for the same position id that recordAdExposure uses as its fallback.
        BeanLoadTask task=
                new BeanLoadTask<>(UrlBuilder.buildUrl(UrlConstants.clientAdvUrl+"adids="+ "10020211"), listener, SplashAdList.class, ResponseParsers.createSplashAdListParser(),0x103);
        IfengNewsApp.getBeanLoader().load(task);
    }

    private void showAdImage() {
        // Hides the web area and leaves the detail button invisible but still taking space. It
        // then loads the detail image into adImage, passing the listener as the thumbnail option.
        if(coverUnit != null){
            adWebView.setVisibility(View.GONE);
            adWebWrap.setVisibility(View.GONE);
            detailButton.setVisibility(View.INVISIBLE);
            ImageLoader.load(
                    new GlideImageOptions.Builder(getContext(), coverUnit.getDetailImage()).setImageView(adImage).setThumbnail(new ImageLoadListener<Drawable>() {

                        @Override
                        public boolean onResourceReady(Drawable bitmap, Object model, ImageTarget2<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            onAdImageLoaded(bitmap);
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, ImageTarget2<Drawable> target, boolean isFirstResource) {
                            return false;
                        }
                    }).build()
            );
        }
    }

    private void onAdImageLoaded(Drawable resource) {
        // Runs when the image arrives, so a click before then finds no link and does not navigate.
        // Advert source "1" shows the ad badge and brings it above the image. When the link has a
        // URL, its document id is derived from that URL.
        if (coverUnit == null) {
            return;
        }
        if (resource != null) {
            adImage.setVisibility(View.VISIBLE);
            adImage.setImageDrawable(resource);
            if ("1".equals(coverUnit.getAdvert_source())) {
                adIconView.setVisibility(View.VISIBLE);
                adIconView.bringToFront();
            }
            adExtension = coverUnit.getLink();

            if (adExtension != null && !TextUtils.isEmpty(adExtension.getUrl())) {
                adExtension.setDocumentId(UrlBuilder.getDocumentId(adExtension.getUrl()));
            }
        }
    }

    /**
     * 提供给H5调用的JS接口
     */
    public class LocalJsInterface {
        @JavascriptInterface
        public void NewsVibrate(int milliseconds) {
            // Requests above 5000 ms are capped at 5000, so 8000 becomes 5000. Smaller values,
            // negatives included, pass unchanged.
            final int maxVibrateTime = 5000;
            if (milliseconds > maxVibrateTime) {
                milliseconds = maxVibrateTime;
            }
            VibrateHelper.vibrate2(getContext(), milliseconds);
        }

        @JavascriptInterface
        public void NewsOpen(String urlString){
            // An empty string is ignored. Any other string opens as a web link through the same
            // router that ad clicks use.
            if(!TextUtils.isEmpty(urlString)){
                Extension ex = new Extension();
                ex.setType("web");
                ex.setUrl(urlString);
                openExtension(ex);
            }
        }

        @JavascriptInterface
        public void NewsStoryStop(int seconds) {
        }

        @JavascriptInterface
        public void hideLogo() {
            setLogoVisibility(View.GONE);
        }

        @JavascriptInterface
        public void showLogo() {
            setLogoVisibility(View.VISIBLE);
        }

        @JavascriptInterface
        public void hideAdIcon() {
            hideAdIconView();
        }

        @JavascriptInterface
        public void showAdIcon() {
            // Posted to the view because bridge calls do not arrive on the UI thread.
            if (adIconView != null) {
                adIconView.post(new Runnable() {
                    @Override
                    public void run() {
                        adIconView.setVisibility(View.VISIBLE);
                    }
                });
            }
        }

    }

    /**
     * 启动淡入动画， 并设置左边可见
     */
    private void fadeInLeftContent() {
        // Alpha runs from 0 to 1 over 500 ms. The area is made visible when the animation starts,
        // so the fade itself can be seen.
        ObjectAnimator animator = ObjectAnimator.ofFloat(leftContent, "alpha", 0, 1).setDuration(500);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                leftContent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                leftContent.setVisibility(View.VISIBLE);
            }
        });
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only the content area is handled; the instrumentation enter and exit calls bracket the
        // handling.
        if (v.getId() == R.id.rl_ifeng_left_content) {
            onAdClicked();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onAdClicked() {
        // The click report is sent before the URL check, so a tap on an ad without a link is still
        // reported. Navigation and the click-exposure event follow only when there is a URL, and
        // the exposure event also needs the unit and its action.
        adExtension = clickRecorder.parseAdExtension(adExtension);
        if (coverUnit != null && coverUnit.getAdAction() != null) {
            ChannelItemRenderUtil.reportAdClick(coverUnit.getAdAction().getAsync_click(), adExtension);
        }

        // 没有地址就不跳转
        if (adExtension == null || TextUtils.isEmpty(adExtension.getUrl())) {
            return;
        }

        openExtension(adExtension);

        if (adExtension != null && coverUnit != null && coverUnit.getAdAction() != null) {
            AdClickExposure.newAdClickExposure().addDocID(coverUnit.getAdAction().getAdId())
                    .addPosition(coverUnit.getAdPositionId())
                    .start();
        }

    }
    private void openExtension(Extension ex) {
        LinkRouter.open(getContext(), ex, 512);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /** The page's script calls in on the bridge's thread, so the view is changed on the UI thread. */
    private void setLogoVisibility(final int visibility) {
        if (logoLayout != null) {
            logoLayout.post(new Runnable() {
                @Override
                public void run() {
                    logoLayout.setVisibility(visibility);
                }
            });
        }
    }

    private void hideAdIconView() {
        if (adIconView != null) {
            adIconView.post(new Runnable() {
                @Override
                public void run() {
                    adIconView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Picks one of two reports. With a usable ad id (not empty and not "0"), it records show and
     * exposure for that id and sends the ad's pv URLs. Otherwise it records by position. The
     * position starts as the default id and is replaced by the unit's own unless that is empty or
     * "0". For example, a unit with position "0" and ad id "0" is reported under the default
     * position, with the action's start time.
     */
    private void recordAdExposure(SplashCoverUnit coverUnit) {
        SplashAdAction action = null;
        String adId = null;
        String adStartTime =null;
        String positionId = "10020211";
        ArrayList<String> showStats = null;
        if (coverUnit != null) {
            action = coverUnit.getAdAction();
            positionId = coverUnit.getAdPositionId();
            if (TextUtils.isEmpty(positionId) || "0".equals(positionId)) {
                positionId = "10020211";
            }
            if (action != null) {
                adId = action.getAdId();
                showStats = action.getPvurl();
                adStartTime = action.getAdStartTime();
            }
        }
        if (TextUtils.isEmpty(adId) || "0".equals(adId)) {
            AdManager.getInstance().recordShowedByPid(positionId);
            AdManager.getInstance().recordExposureByPid(positionId);
            AdExposureReporter.reportAdShowInChannelWithTime(positionId,getContext(), null,null, adStartTime );
        } else {
            AdManager.getInstance().recordShowed(adId);
            AdManager.getInstance().recordExposure(adId);
            AdExposureReporter.reportAdExposure(adId,positionId, showStats,adStartTime);
        }
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), this.isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.tortemex.news2.fragment.DefaultAdvFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.tortemex.news2.fragment.DefaultAdvFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.tortemex.news2.fragment.DefaultAdvFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.tortemex.news2.fragment.DefaultAdvFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

}
