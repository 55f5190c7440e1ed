/*
 * Builds the SDK's own banner from the template JSON. It parses the template, makes a ClickModel
 * from it, and takes the image URL of the first data item of type 0. The ImageView is wrapped in
 * an FFAdView that carries the show and click listeners. The image is fetched asynchronously, and
 * the banner is reported loaded only once a bitmap has been set; a failed parse or a null bitmap
 * raises an error instead.
 */
package com.dordevel.ffadsdk.AdViews.Banner.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dordevel.ffadsdk.AdViews.Banner.FFBannerAd;
import com.dordevel.ffadsdk.AdViews.Banner.FFBannerListener;
import com.dordevel.ffadsdk.Common.Downloader.FFAdImgLoader;
import com.dordevel.ffadsdk.FFCore.layout.FFAdView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdData;
import unnamed.AdErrorInfo;
import unnamed.ClickModel;

/**
 * The SDK's own banner from the ad server's template: its image (the "content" of a type-0 item),
 * counted as shown once on screen, a click handled by FFAdClickMgr.
 */
public class FFBannerBrandAd extends FFBannerAd {
    FFAdView container;
    ClickModel clickModel;

    public FFBannerBrandAd(Context context, int adPosi, String sdkId, String codeId, AdData adData, FFBannerListener listener) {
        super(context, adPosi, sdkId, codeId, adData, listener);
    }

    @Override
    protected void loadAd() {
        super.loadAd();
        JSONObject template;
        try {
            template = new JSONObject(adData.getTemplateJson());
        } catch (JSONException e) {
            // A template that is not valid JSON ends the load with error 10009 before any view or
            // ClickModel exists.
            adError(new AdErrorInfo(10009, "模版解析失败"));
            return;
        }
        clickModel = new ClickModel(template);
        String imageUrl = null;
        JSONArray data = template.optJSONArray("data");
        // Stops at the first item whose type is 0. An item with no type also counts, since optInt
        // defaults to 0. If there is no such item, imageUrl stays null and is still handed to the
        // loader.
        for (int i = 0; data != null && i < data.length() && imageUrl == null; i++) {
            JSONObject item = data.optJSONObject(i);
            if (item != null && item.optInt("type") == 0) {
                imageUrl = item.optString("content");
            }
        }
        container = new FFAdView(context);
        final ImageView imageView = new ImageView(context);
        // Lets the image's height follow its aspect ratio within the WRAP_CONTENT height.
        imageView.setAdjustViewBounds(true);
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        container.setAdShowListener(new BrandAdShowListener(this), true);
        container.setOnClickListener(new BrandAdClickListener(this));
        new FFAdImgLoader(context, imageUrl, new FFAdImgLoader.FFAdImgLoaderListener() {
            @Override
            public void bitmapCmp(Bitmap bitmap) {
                // A null bitmap is reported as error 10012, and callAdLoaded is then never called
                // for this banner.
                if (bitmap == null) {
                    adError(new AdErrorInfo(10012, "图片加载失败"));
                    return;
                }
                imageView.setImageBitmap(bitmap);
                // Loaded is reported only after the bitmap is set, so the controller puts a view
                // that already shows its image into the container.
                callAdLoaded();
            }
        }).execute();
    }

    @Override
    public View getBannerView() {
        return container;
    }
}
