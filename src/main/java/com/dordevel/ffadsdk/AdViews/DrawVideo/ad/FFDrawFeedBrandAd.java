package com.dordevel.ffadsdk.AdViews.DrawVideo.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dordevel.ffadsdk.AdViews.DrawVideo.FFDrawVideoAd;
import com.dordevel.ffadsdk.AdViews.DrawVideo.FFDrawVideoItem;
import com.dordevel.ffadsdk.AdViews.DrawVideo.FFDrawVideoLoadListener;
import com.dordevel.ffadsdk.Common.Util.FFAdCheckShow;
import com.dordevel.ffadsdk.FFCore.layout.FFAdView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdData;
import unnamed.AdErrorInfo;
import unnamed.ClickModel;

/**
 * The SDK's own draw ad from the ad server's template (videoUrl, title, desc, btn, logoUrl,
 * cover and the click): played by FFDrawVideoBrandAd (BrandVideoAd).
 */
public class FFDrawFeedBrandAd extends FFDrawVideoItem {

    public FFDrawFeedBrandAd(Context context, int adIndex, String appId, String adId, AdData adData,
                             FFDrawVideoLoadListener listener) {
        super(context, adIndex, appId, adId, adData, listener);
    }

    @Override
    protected void loadAd() {
        super.loadAd();
        JSONObject template;
        try {
            template = new JSONObject(adData.getTemplateJson());
        } catch (JSONException e) {
            adError(new AdErrorInfo(10009, "模版解析失败"));
            return;
        }
        videoAd = new BrandVideoAd(this, context, template, new ClickModel(template));
        callAdLoaded();
    }

    static class BrandVideoAd extends FFDrawVideoBrandAd {
        final FFDrawFeedBrandAd feedAd;

        BrandVideoAd(FFDrawFeedBrandAd feedAd, Context context, JSONObject jsonObject, ClickModel clickModel) {
            super(context, jsonObject, clickModel);
            this.feedAd = feedAd;
        }

        public void registerViewForInteraction(ViewGroup viewGroup, List<View> clickViews, List<View> creativeViews, FFDrawVideoAd.FFAdInteractionListener listener) {
            // A null or empty list leaves those views without a click handler; one listener is shared
            // across each list.
            if (clickViews != null && !clickViews.isEmpty()) {
                ClickListener clickListener = new ClickListener(this, listener);
                for (View clickView : clickViews) {
                    clickView.setOnClickListener(clickListener);
                }
            }

            if (creativeViews != null && !creativeViews.isEmpty()) {
                CreativeClickListener creativeListener = new CreativeClickListener(this, listener);
                for (View creatView : creativeViews) {
                    creatView.setOnClickListener(creativeListener);
                }
            }

            // Exposure tracking is always registered, even with no click views; viewGroup must be
            // non-null because its context is read first.
            FFAdCheckShow.registerViewForInteraction(viewGroup.getContext(), viewGroup, new ShowListener(this, listener));
        }
    }

    /**
     * One listener instance is shared by every view in clickViews; a null listener still records the
     * click.
     */
    static class ClickListener implements View.OnClickListener {
        final BrandVideoAd brandVideoAd;
        final FFDrawVideoAd.FFAdInteractionListener listener;

        ClickListener(BrandVideoAd brandVideoAd, FFDrawVideoAd.FFAdInteractionListener listener) {
            this.brandVideoAd = brandVideoAd;
            this.listener = listener;
        }

        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // adClick runs before the caller is told, so the click is counted even with no listener.
            this.brandVideoAd.feedAd.adClick();
            if (this.listener != null) {
                this.listener.onAdClicked(v, this.brandVideoAd.feedAd.videoAd);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    static class CreativeClickListener implements View.OnClickListener {
        final BrandVideoAd brandVideoAd;
        final FFDrawVideoAd.FFAdInteractionListener listener;

        CreativeClickListener(BrandVideoAd brandVideoAd, FFDrawVideoAd.FFAdInteractionListener listener) {
            this.brandVideoAd = brandVideoAd;
            this.listener = listener;
        }

        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // Counted through adClick like a plain click; only the caller callback differs,
            // onAdCreativeClick instead of onAdClicked.
            this.brandVideoAd.feedAd.adClick();
            if (this.listener != null) {
                this.listener.onAdCreativeClick(v, this.brandVideoAd.feedAd.videoAd);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    static class ShowListener implements FFAdView.AdShowListener {
        final BrandVideoAd brandVideoAd;
        final FFDrawVideoAd.FFAdInteractionListener listener;

        ShowListener(BrandVideoAd brandVideoAd, FFDrawVideoAd.FFAdInteractionListener listener) {
            this.brandVideoAd = brandVideoAd;
            this.listener = listener;
        }

        public void adShow() {
            // Exposure is recorded through adExposure even when no listener was passed; adClose does
            // nothing.
            this.brandVideoAd.feedAd.adExposure();
            if (this.listener != null) {
                this.listener.onAdShow(this.brandVideoAd.feedAd.videoAd);
            }
        }

        public void adClose() {
        }
    }
}
