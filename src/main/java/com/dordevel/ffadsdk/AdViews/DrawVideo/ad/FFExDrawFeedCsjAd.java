package com.dordevel.ffadsdk.AdViews.DrawVideo.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.dordevel.ffadsdk.AdViews.DrawVideo.FFDrawVideoAd;
import com.dordevel.ffadsdk.AdViews.DrawVideo.FFDrawVideoItem;
import com.dordevel.ffadsdk.AdViews.DrawVideo.FFDrawVideoLoadListener;
import com.dordevel.ffadsdk.AdViews.DrawVideo.extra.FFExDrawVideoAd;
import com.dordevel.ffadsdk.AdViews.ffcsj.FFCsjConfig;
import com.dordevel.ffadsdk.Common.Util.FFDensityUtil;
import com.dordevel.ffadsdk.Common.Util.FFShapeUtil;
import com.dordevel.ffadsdk.Common.constant.FFAdErrorCode;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdData;
import unnamed.AdErrorInfo;

/**
 * Draw ad from CSJ in the SDK's own view: the network's video view with the SDK's download button
 * at the bottom, the one view that takes the ad's clicks.
 */
public class FFExDrawFeedCsjAd extends FFDrawVideoItem {
    View download;
    private FrameLayout videoView;

    public FFExDrawFeedCsjAd(Context context, int adIndex, String appId, String adId, AdData adData,
                             FFDrawVideoLoadListener listener) {
        super(context, adIndex, appId, adId, adData, listener);
    }

    @Override
    protected void loadAd() {
        super.loadAd();
        if (!FFCsjConfig.isInit()) {
            FFCsjConfig.init(context, adData.getSdkInfo().getAppId());
            adError(new AdErrorInfo(10006, sdkSn, 0, "init not ready"));
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adData.getSdkInfo().getPosId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setAdCount(1)
                .build();
        TTAdSdk.getAdManager().createAdNative(context).loadDrawFeedAd(adSlot, new LoadListener(this));
    }

    /** The network's view under the SDK's download button; made once. */
    View getVideoView(Context context, TTDrawFeedAd ttAd) {
        if (videoView != null) {
            return videoView;
        }
        videoView = new FrameLayout(context);
        View adView = ttAd.getAdView();
        if (adView != null) {
            videoView.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        TextView button = new TextView(context);
        String text = ttAd.getButtonText();
        button.setText(text == null || text.isEmpty() ? "立即下载" : text);
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        button.setBackgroundDrawable(FFShapeUtil.createCycleRectangleShape(context, "#308FFF", 4));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                FFDensityUtil.dip2px(context, 44), Gravity.BOTTOM);
        int margin = FFDensityUtil.dip2px(context, 16);
        params.setMargins(margin, margin, margin, margin);
        videoView.addView(button, params);
        download = button;
        return videoView;
    }

    /**
     * CSJ's answer to FFExDrawFeedCsjAd's load: the first ad, wrapped, goes to the host.
     */
    static class LoadListener implements TTAdNative.DrawFeedAdListener {
        final FFExDrawFeedCsjAd feedAd;

        LoadListener(FFExDrawFeedCsjAd feedAd) {
            this.feedAd = feedAd;
        }

        @Override
        public void onError(int code, String message) {
            feedAd.adError(new AdErrorInfo(FFAdErrorCode.AD_ERROR_API, feedAd.sdkSn, code, message));
        }

        @Override
        public void onDrawFeedAdLoad(List<TTDrawFeedAd> ads) {
            if (ads == null || ads.isEmpty()) {
                feedAd.adError(new AdErrorInfo(FFAdErrorCode.AD_ERROR_API, feedAd.sdkSn, 0, "返回广告列表为空"));
                return;
            }
            feedAd.videoAd = new CsjVideoAd(this, ads.get(0));
            feedAd.callAdLoaded();
        }
    }

    /**
     * Wraps a TTDrawFeedAd as an FFExDrawVideoAd; every method forwards to ttAd.
     */
    static class CsjVideoAd extends FFExDrawVideoAd {
        final LoadListener loadListener;
        final TTDrawFeedAd ttAd;

        CsjVideoAd(LoadListener outer, TTDrawFeedAd ttAd) {
            this.loadListener = outer;
            this.ttAd = ttAd;
        }

        public void setCanInterruptVideoPlay(boolean canInterrupt) {
            this.ttAd.setCanInterruptVideoPlay(canInterrupt);
        }

        public void setPauseIcon(Bitmap bitmap, int size) {
            this.ttAd.setPauseIcon(bitmap, size);
        }

        public void setDrawVideoListener(final FFDrawVideoAd.FFDrawVideoListener listener) {
            this.ttAd.setDrawVideoListener(new TTDrawFeedAd.DrawVideoListener() {
                public void onClickRetry() {
                    listener.onClickRetry();
                }

                public void onClick() {
                    listener.onClick();
                }
            });
        }

        public void registerViewForInteraction(ViewGroup group, List<View> clickViews, List<View> creativeViews, final FFDrawVideoAd.FFAdInteractionListener listener) {
            TTNativeAd.AdInteractionListener interactionListener = new TTNativeAd.AdInteractionListener() {
                public void onAdClicked(View view, TTNativeAd ad) {
                    // The click is recorded before the caller's listener runs, so a throwing listener
                    // cannot skip it. Its exceptions are swallowed.
                    CsjVideoAd.this.loadListener.feedAd.adClick();

                    try {
                        listener.onAdClicked(view, CsjVideoAd.this.loadListener.feedAd.videoAd);
                    } catch (Exception e) {
                    }

                }

                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    // Same order as onAdClicked: record first, then the caller's callback, whose
                    // exceptions are swallowed.
                    CsjVideoAd.this.loadListener.feedAd.adClick();

                    try {
                        listener.onAdCreativeClick(view, CsjVideoAd.this.loadListener.feedAd.videoAd);
                    } catch (Exception e) {
                    }

                }

                public void onAdShow(TTNativeAd ad) {
                    // Exposure is recorded before the caller's onAdShow runs.
                    CsjVideoAd.this.loadListener.feedAd.adExposure();

                    try {
                        listener.onAdShow(CsjVideoAd.this.loadListener.feedAd.videoAd);
                    } catch (Exception e) {
                    }

                }
            };
            ArrayList views = new ArrayList();
            // the download view is created while building the ad view
            if (this.loadListener.feedAd.download == null) {
                // The returned view is discarded; the call is made only so that download gets set.
                this.getAdView();
            }

            views.add(this.loadListener.feedAd.download);
            // The one download view is registered both as the click view and as the creative view.
            this.ttAd.registerViewForInteraction(group, views, views, interactionListener);
        }

        public View getAdView() {
            return this.loadListener.feedAd.getVideoView(this.loadListener.feedAd.context, this.ttAd);
        }
    }
}
