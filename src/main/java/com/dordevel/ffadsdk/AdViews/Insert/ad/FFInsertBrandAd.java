/*
 * loadAd parses the template, builds the ClickModel, takes the first data item of type 0 as the
 * image URL and loads it with FFAdImgLoader. A bitmap is stored and signalled with callAdLoaded; a
 * null bitmap becomes callAdFailed. showAd only works once the bitmap is stored. It puts the image
 * above a close button in a Dialog and reports exposure right after showing. Image taps report a
 * click and hand off to FFAdClickMgr, and the button dismisses the dialog and reports close.
 */
package com.dordevel.ffadsdk.AdViews.Insert.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dordevel.ffadsdk.AdViews.Insert.FFInsertAd;
import com.dordevel.ffadsdk.AdViews.Insert.FFInsertListener;
import com.dordevel.ffadsdk.Common.Downloader.FFAdImgLoader;
import com.dordevel.ffadsdk.Common.Util.AdClick.FFAdClickMgr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdData;
import unnamed.AdErrorInfo;
import unnamed.ClickModel;

/**
 * The SDK's own insert ad from the ad server's template: its image is loaded first, then shown in a
 * dialog with a close button; a tap on the image is handled by FFAdClickMgr.
 */
public class FFInsertBrandAd extends FFInsertAd {
    private ClickModel clickModel;
    private Bitmap image;

    /**
     * FFInsertFactory calls this constructor by reflection, so its parameter types and order must
     * keep matching the signature the factory looks up.
     */
    public FFInsertBrandAd(Context context, int type, String adId, String adKey, AdData adData, FFInsertListener listener) {
        super(context, type, adId, adKey, adData, listener);
    }

    @Override
    protected void loadAd() {
        super.loadAd();
        JSONObject template;
        try {
            template = new JSONObject(adData.getTemplateJson());
        } catch (JSONException e) {
            // On a template that does not parse, the ad fails with 10009 and no image load starts.
            adError(new AdErrorInfo(10009, "模版解析失败"));
            return;
        }
        // The click model is built before the image loads, so it is ready whenever the dialog can
        // be shown.
        clickModel = new ClickModel(template);
        String imageUrl = null;
        JSONArray data = template.optJSONArray("data");
        // The loop stops at the first match. For data
        // [{type:1},{type:0,content:"a"},{type:0,content:"b"}] the URL is "a".
        for (int i = 0; data != null && i < data.length() && imageUrl == null; i++) {
            JSONObject item = data.optJSONObject(i);
            // optInt returns 0 when "type" is absent, so an item without a type counts as an
            // image.
            if (item != null && item.optInt("type") == 0) {
                imageUrl = item.optString("content");
            }
        }
        new FFAdImgLoader(context, imageUrl, new FFAdImgLoader.FFAdImgLoaderListener() {
            @Override
            public void bitmapCmp(Bitmap bitmap) {
                if (bitmap == null) {
                    callAdFailed("图片加载失败");
                    return;
                }
                // The bitmap is stored before callAdLoaded, so a showAd made from onAdLoaded finds
                // it.
                image = bitmap;
                callAdLoaded();
            }
        }).execute();
    }

    @Override
    public void showAd(final Activity activity) {
        // Before the image has loaded, showAd returns without showing anything or notifying the
        // host.
        if (image == null) {
            return;
        }
        final Dialog dialog = new Dialog(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        ImageView imageView = new ImageView(activity);
        imageView.setImageBitmap(image);
        // adjustViewBounds lets the view keep the bitmap's aspect ratio.
        imageView.setAdjustViewBounds(true);
        Button close = new Button(activity);
        close.setText("关闭");
        layout.addView(imageView);
        layout.addView(close);
        dialog.setContentView(layout);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported before the click manager acts, and the dialog stays open.
                callAdClick();
                FFAdClickMgr.getInstance().click(activity, clickModel);
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the host hears onAdClose.
                dialog.dismiss();
                callAdClose();
            }
        });
        dialog.show();
        // Each call builds and shows a new dialog and reports another exposure.
        callAdShow();
    }
}
