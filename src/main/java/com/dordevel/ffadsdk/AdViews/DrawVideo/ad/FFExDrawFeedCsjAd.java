package com.dordevel.ffadsdk.AdViews.DrawVideo.ad;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.dordevel.ffadsdk.AdViews.DrawVideo.FFDrawVideoItem;
import com.dordevel.ffadsdk.AdViews.DrawVideo.FFDrawVideoLoadListener;
import com.dordevel.ffadsdk.AdViews.ffcsj.FFCsjConfig;
import com.dordevel.ffadsdk.Common.Util.FFDensityUtil;
import com.dordevel.ffadsdk.Common.Util.FFShapeUtil;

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
        TTAdSdk.getAdManager().createAdNative(context).loadDrawFeedAd(adSlot, new FFExDrawFeedCsjAd$1(this));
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
}
