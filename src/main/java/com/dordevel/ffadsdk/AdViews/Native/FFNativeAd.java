/*
 * Base class for one loaded native ad, extended by the concrete classes that FFNativeFactory
 * builds. The load listener comes in through the constructor. The show listener is set through
 * setShowListener or handed to renderAd by subclasses. Load, exposure and click events reach these
 * listeners only while isClear is false.
 */
package com.dordevel.ffadsdk.AdViews.Native;

import android.content.Context;
import android.view.View;

import com.dordevel.ffadsdk.Common.Util.FFAdiTools;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import unnamed.AdData;
import unnamed.BaseAd;

public abstract class FFNativeAd extends BaseAd {

    protected FFNativeShowListener showListener;
    protected FFNativeLoadListener loadListener;

    public FFNativeAd(Context context, int curIndex, String appId, String adId, AdData info, FFNativeLoadListener loadListener) {
        super(context, curIndex, appId, adId, info);
        this.loadListener = loadListener;
    }

    public abstract void renderAd(FFNativeViewContainer container, List<View> clickableViews, FFNativeShowListener showListener);

    public void setShowListener(FFNativeShowListener listener) {
        showListener = listener;
    }

    public FFNativeVideoListener nativeVideoListener;
    public void setVideoAdListener(FFNativeVideoListener listener){
        nativeVideoListener = listener;
    }

    /**
     * Hands the loaded items to the load listener. The call is dropped when there is no listener
     * or when the ad has been cleared.
     */
    public void callAdNativeAdReceived(ArrayList<FFNativeInfo> nativeData){
        if (loadListener != null && isClear == false){
            loadListener.onNativeAdReceived(nativeData);
        }
    }

    /**
     * Acts only for source type 1 and a non-empty list, and reads only the first item. For ad type
     * 2 the list is the title followed by every multi-image URL. For ad type 1 it is the title
     * followed by the single image URL. For example, title "T" with images a and b gives "T,a,b",
     * which is URL-encoded before setAdMaterial. Any other ad type records nothing.
     */
    protected void setUnionMaterial(ArrayList<FFNativeInfo> nativeData){
        if (nativeData.size() > 0 && adData.getSourceType() == 1) {
            FFNativeInfo ad = nativeData.get(0);
            final int templateType = ad.getAdType();
            final ArrayList<String> imageUrls = new ArrayList<String>();
            imageUrls.add(ad.getkAdTitle());
            if (templateType == 2) {
                for (int i = 0; i < ad.getkAdimgList().size(); i++) {
                    imageUrls.add(ad.getkAdimgList().get(i));
                }
            } else if (templateType == 1) {
                imageUrls.add(ad.getkAdImageUrl());
            }
            if (templateType == 2 || templateType == 1) {
                String uploadParam = FFAdiTools.componentsJoinedByString(imageUrls, ",");
                setAdMaterial(URLEncoder.encode(uploadParam));
            }
        }
    }

    /**
     * The material is recorded before the base success handler runs.
     */
    public void adLoadSuccess(ArrayList<FFNativeInfo> array) {
        setUnionMaterial(array);
        super.adLoadSuccess();
    }

    /**
     * Makes onNativeAdExposured fire at most once per ad, however often callAdShow is called.
     */
    private boolean isCallAdShow = false;
    public void callAdShow() {
        if (showListener != null && isClear == false && isCallAdShow == false) {
            isCallAdShow = true;
            showListener.onNativeAdExposured();
        }
    }

    /**
     * Unlike exposure, clicks are not deduplicated, so each call is forwarded.
     */
    public void callAdClick(){
        if (showListener != null && isClear == false) {
            showListener.onNativeAdClicked();
        }
    }

    /**
     * No-op lifecycle hooks, reached through FFNativeCtrl, for subclasses to override.
     */
    public void onResume() { }

    public void onDestroy() { }
}
