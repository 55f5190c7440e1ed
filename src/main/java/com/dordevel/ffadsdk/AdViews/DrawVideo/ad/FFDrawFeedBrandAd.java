package com.dordevel.ffadsdk.AdViews.DrawVideo.ad;

import android.content.Context;

import com.dordevel.ffadsdk.AdViews.DrawVideo.FFDrawVideoItem;
import com.dordevel.ffadsdk.AdViews.DrawVideo.FFDrawVideoLoadListener;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdData;
import unnamed.AdErrorInfo;
import unnamed.ClickModel;

/**
 * The SDK's own draw ad from the ad server's template (videoUrl, title, desc, btn, logoUrl,
 * cover and the click): played by FFDrawVideoBrandAd (FFDrawFeedBrandAd$1).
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
        videoAd = new FFDrawFeedBrandAd$1(this, context, template, new ClickModel(template));
        callAdLoaded();
    }
}
