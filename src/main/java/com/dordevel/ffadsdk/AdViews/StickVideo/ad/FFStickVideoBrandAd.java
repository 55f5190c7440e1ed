/*
 * Shows the SDK's own stick ad as an image. Loading parses the server template, takes the first
 * data entry of type 0 as the image URL, and marks the ad loaded. render fills the host's view
 * with a cropped ImageView and fetches the bitmap into it. It reports exposure once the view is
 * seen on screen and sends clicks through FFAdClickMgr.
 */
package com.dordevel.ffadsdk.AdViews.StickVideo.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dordevel.ffadsdk.AdViews.StickVideo.FFStickVideoAd;
import com.dordevel.ffadsdk.AdViews.StickVideo.FFStickVideoListener;
import com.dordevel.ffadsdk.Common.Downloader.FFAdBitmap;
import com.dordevel.ffadsdk.Common.Util.AdClick.FFAdClickListener;
import com.dordevel.ffadsdk.Common.Util.AdClick.FFAdClickMgr;
import com.dordevel.ffadsdk.Common.Util.FFAdCheckShow;
import com.dordevel.ffadsdk.FFCore.FFAdState;
import com.dordevel.ffadsdk.FFCore.layout.FFAdView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdData;
import unnamed.AdErrorInfo;
import unnamed.ClickModel;

/**
 * The SDK's own stick ad from the ad server's template: its image in the host's view, shown once
 * on screen, its click handled by FFAdClickMgr.
 */
public class FFStickVideoBrandAd extends FFStickVideoAd {
    private ClickModel clickModel;
    private String imageUrl;

    public FFStickVideoBrandAd(Context context, int autoDismiss, String appid, String posid, AdData data, FFStickVideoListener adListener) {
        super(context, autoDismiss, appid, posid, data, adListener);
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
        clickModel = new ClickModel(template);
        JSONArray data = template.optJSONArray("data");
        // The loop stops at the first entry of type 0, so later entries are ignored; with no
        // "data" array, imageUrl stays null.
        for (int i = 0; data != null && i < data.length() && imageUrl == null; i++) {
            JSONObject item = data.optJSONObject(i);
            if (item != null && item.optInt("type") == 0) {
                imageUrl = item.optString("content");
            }
        }
        // The ad counts as loaded even when no image was found; in that case render returns
        // without drawing anything.
        adStateChange(FFAdState.Loaded, "");
        // If the view arrived first, rendering happens here; if it arrives later,
        // setStickVideoView renders once it sees the Loaded state.
        if (stickVideoView != null) {
            render();
        }
    }

    @Override
    public void render() {
        if (stickVideoView == null || imageUrl == null) {
            return;
        }
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Clearing the view first means a second render replaces the old image instead of adding
        // another.
        stickVideoView.removeAllViews();
        stickVideoView.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        new FFAdBitmap(imageView).execute(imageUrl);
        FFAdCheckShow.registerViewForInteraction(context, stickVideoView, new FFAdView.AdShowListener() {
            @Override
            public void adShow() {
                adExposure();
            }

            @Override
            public void adClose() {
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host hears the click before the click manager runs the template's action.
                // The base click report is made in the manager's callback, with its redirect and
                // zero coordinates.
                callAdClick();
                FFAdClickMgr.getInstance().click(context, clickModel, new FFAdClickListener() {
                    @Override
                    public void onClick(String redirect) {
                        adClick(redirect, 0, 0, 0, 0);
                    }
                });
            }
        });
    }
}
