/*
 * loadAd parses the template and builds the ClickModel and a single FFNativeInfo: title,
 * description, the first type-0 image, tag name and a download flag. It records load success and
 * then hands the one-item list to the host. renderAd comes later with the host's container and
 * clickable views. It registers the container with FFAdCheckShow, whose adShow callback reports
 * show to the host and exposure. It also sets click listeners that report the click and let
 * FFAdClickMgr open the ad, and the manager calls back with the URL for adClick.
 */
package com.dordevel.ffadsdk.AdViews.Native.ad;

import android.content.Context;
import android.view.View;

import com.dordevel.ffadsdk.AdViews.Native.FFNativeAd;
import com.dordevel.ffadsdk.AdViews.Native.FFNativeInfo;
import com.dordevel.ffadsdk.AdViews.Native.FFNativeLoadListener;
import com.dordevel.ffadsdk.AdViews.Native.FFNativeShowListener;
import com.dordevel.ffadsdk.AdViews.Native.FFNativeViewContainer;
import com.dordevel.ffadsdk.Common.Util.AdClick.FFAdClickListener;
import com.dordevel.ffadsdk.Common.Util.AdClick.FFAdClickMgr;
import com.dordevel.ffadsdk.Common.Util.FFAdCheckShow;
import com.dordevel.ffadsdk.FFCore.layout.FFAdView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdData;
import unnamed.AdErrorInfo;
import unnamed.ClickModel;

/**
 * The SDK's own native ad from the ad server's template: its title and image go to the host, which
 * lays them out; shown once on screen, its clicks handled by FFAdClickMgr.
 */
public class FFNativeBrandAd extends FFNativeAd {
    private ClickModel clickModel;

    public FFNativeBrandAd(Context context, int curIndex, String appId, String adId, AdData info, FFNativeLoadListener loadListener) {
        super(context, curIndex, appId, adId, info, loadListener);
    }

    @Override
    protected void loadAd() {
        super.loadAd();
        JSONObject template;
        try {
            template = new JSONObject(adData.getTemplateJson());
        } catch (JSONException e) {
            // On a template that does not parse, the ad fails with 10009 and the host receives no
            // info.
            adError(new AdErrorInfo(10009, "模版解析失败"));
            return;
        }
        clickModel = new ClickModel(template);
        FFNativeInfo info = new FFNativeInfo();
        // optString gives "" rather than null for a missing key, so the title and description are
        // never null.
        info.setkAdTitle(template.optString("title"));
        info.setkAdDesc(template.optString("desc"));
        JSONArray data = template.optJSONArray("data");
        for (int i = 0; data != null && i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            if (item != null && item.optInt("type") == 0) {
                // Only the first item of type 0 (including items with no type) is used, and the
                // loop stops there.
                info.setkAdImageUrl(item.optString("content"));
                break;
            }
        }
        info.setAdType(1);
        info.setAdId(adId);
        info.setkAdTagName(adData.getTagName());
        // The download flag is true exactly when the click model's type is 2.
        info.setNeedDownlaod(clickModel.getType() == 2);
        ArrayList<FFNativeInfo> infos = new ArrayList<>();
        infos.add(info);
        // Success is recorded before the host is handed the list.
        adLoadSuccess(infos);
        callAdNativeAdReceived(infos);
    }

    @Override
    public void renderAd(FFNativeViewContainer container, List<View> clickableViews, FFNativeShowListener showListener) {
        // The show listener is set before registration, so an adShow that fires right away can
        // reach it.
        setShowListener(showListener);
        FFAdCheckShow.registerViewForInteraction(context, container, new FFAdView.AdShowListener() {
            @Override
            public void adShow() {
                callAdShow();
                adExposure();
            }

            @Override
            public void adClose() {
            }
        });
        // clickableViews must not be null. Each view's existing click listener is replaced.
        for (View view : clickableViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callAdClick();
                    FFAdClickMgr.getInstance().click(context, clickModel, new FFAdClickListener() {
                        @Override
                        public void onClick(String redirect) {
                            // No touch coordinates are captured on this path, so zeros are
                            // reported.
                            adClick(redirect, 0, 0, 0, 0);
                        }
                    });
                }
            });
        }
    }
}
