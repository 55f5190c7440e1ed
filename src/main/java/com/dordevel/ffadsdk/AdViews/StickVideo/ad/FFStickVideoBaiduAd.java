/*
 * Loads one Baidu feed ad for a stick-video slot and shows its image inside the parent's
 * stickVideoView. loadAd sets up the Baidu config if needed, requests feed ads, keeps the first
 * response and reports Loaded. If the container already exists it renders at once; otherwise
 * render must be called later, after stickVideoView is set. render builds an image view, keeps it
 * at 16:9 of the container width, registers the container for exposure tracking and routes taps to
 * the SDK and the parent's click callbacks. destroy removes the layout listener before the
 * parent's cleanup and then drops the response.
 */
package com.dordevel.ffadsdk.AdViews.StickVideo.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.dordevel.ffadsdk.AdViews.StickVideo.FFStickVideoAd;
import com.dordevel.ffadsdk.AdViews.StickVideo.FFStickVideoListener;
import com.dordevel.ffadsdk.AdViews.ffbaidu.FFBaiduConfig;
import com.dordevel.ffadsdk.Common.Downloader.FFAdBitmap;
import com.dordevel.ffadsdk.Common.Util.FFAdLogger;
import com.dordevel.ffadsdk.Common.Util.FFAdiTools;
import com.dordevel.ffadsdk.FFCore.FFAdState;

import java.util.List;

import unnamed.AdData;

public class FFStickVideoBaiduAd extends FFStickVideoAd {

    /**
     * First response of the latest successful load; render and getAdView do nothing while it is
     * null, and destroy clears it.
     */
    NativeResponse nativeResponse;

    /**
     * Kept so render can detach the previous listener before adding a new one, and so destroy can
     * remove it; otherwise repeated renders would stack listeners on the same container.
     */
    private View.OnLayoutChangeListener layoutChangeListener;

    public FFStickVideoBaiduAd(Context context, int autoDismiss, String appid, String posid, AdData data, FFStickVideoListener adListener) {
        super(context, autoDismiss, appid, posid, data, adListener);
    }

    @Override
    protected void loadAd() {
        super.loadAd();

        if (!FFBaiduConfig.isInit()) {
            // The app id comes from adData's SDK config, not from the appid constructor argument.
            FFBaiduConfig.init(context, adData.getSdkConfig().getAppId());
        }

        BaiduNativeManager baiduNativeManager = new BaiduNativeManager(context, adData.getSdkConfig().getPosId());

        RequestParameters requestParameters = new RequestParameters.Builder()
                .downloadAppConfirmPolicy(1)
                .build();

        baiduNativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeFail(int code, String message) {
                // Code and message are joined with a pipe, e.g. code 403 and "no fill" give
                // "403|no fill".
                adError(code+"|"+message);
            }

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                // Only the first ad is used; a null or empty list is reported as an error with an
                // empty message.
                if (list != null && list.size() > 0) {
                    nativeResponse = list.get(0);
                    // State becomes Loaded before rendering, so a load that finishes before the
                    // container exists still keeps the response for a later render call.
                    adStateChange(FFAdState.Loaded, "");
                    if (stickVideoView != null) {
                        render();
                    }
                } else {
                    adError("");
                }
            }

            @Override
            public void onAdShow(NativeResponse nativeResponse) {

            }

            @Override
            public void onAdClick(NativeResponse nativeResponse) {

            }
        });
    }

    public void render() {
        if (nativeResponse == null || stickVideoView == null) {
            return;
        }

        View adView = getAdView();
        // A null view means the response has no image URL; the container is then left untouched.
        if (adView == null) {
            return;
        }

        // keep the image at 16:9 of the container width
        if (layoutChangeListener != null) {
            stickVideoView.removeOnLayoutChangeListener(layoutChangeListener);
        }
        layoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The listener is added to stickVideoView, so right minus left is the container
                // width; e.g. a width of 1080 gives 1080*9/16 = 607 after integer division.
                adView.getLayoutParams().height = (right - left) * 9 / 16;
            }
        };
        stickVideoView.addOnLayoutChangeListener(layoutChangeListener);
        // Clears any earlier ad so the container holds only this image.
        stickVideoView.removeAllViews();
        stickVideoView.addView(adView);
        // Registering the container lets the SDK report exposure; only onADExposed is forwarded,
        // as adExposure, and exposure failures are only logged.
        nativeResponse.registerViewForInteraction(stickVideoView, new NativeResponse.AdInteractionListener() {
            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdUnionClick() {

            }

            @Override
            public void onADExposed() {
                adExposure();
            }

            @Override
            public void onADStatusChanged() {

            }

            @Override
            public void onADExposureFailed(int reason) {
                FFAdLogger.e("onADExposureFailed:"+reason);
            }

        });
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SDK handles the click first, then the parent's adClick and callAdClick are
                // notified.
                nativeResponse.handleClick(adView);
                adClick();
                callAdClick();

            }
        });

    }

    private View getAdView() {
        // A response without an image URL yields no view, so such ads are never shown here.
        if (nativeResponse == null || nativeResponse.getImageUrl() == null) {
            return  null;
        }
        ImageView imageView = new ImageView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int deviceWidth = FFAdiTools.getDeviceWidth(context);
        // Starting height from the device width before any layout, e.g. 720 wide gives 405; the
        // layout listener later uses the container width instead.
        layoutParams.height = deviceWidth*9/16;
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // FFAdBitmap gets the ImageView and the image URL so it can load the picture into it.
        FFAdBitmap imageBitmap = new FFAdBitmap(imageView);
        imageBitmap.execute(nativeResponse.getImageUrl());
        return imageView;
    }

    @Override
    protected void destroy() {
        // Removed before super.destroy, while stickVideoView is still referenced.
        if (stickVideoView != null && layoutChangeListener != null) {
            stickVideoView.removeOnLayoutChangeListener(layoutChangeListener);
        }
        layoutChangeListener = null;
        super.destroy();
        nativeResponse = null;
    }
}
