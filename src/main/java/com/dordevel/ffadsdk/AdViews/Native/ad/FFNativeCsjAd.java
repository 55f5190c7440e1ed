/*
 * Loads one feed ad from TTAdSdk, turns it into a single FFNativeInfo for the base class, and
 * wires the SDK's click, impression and video callbacks back to FFNativeAd. loadAd must run first.
 * It stores the returned TTFeedAd in feedAd, which setVideoAdListener and renderAd read and skip
 * while it is null. The image mode picks the layout: small or large image becomes ad type 1, an
 * image group becomes type 2, and video becomes type 3 carrying the SDK's own view.
 */
package com.dordevel.ffadsdk.AdViews.Native.ad;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.dordevel.ffadsdk.AdViews.Native.FFNativeAd;
import com.dordevel.ffadsdk.AdViews.Native.FFNativeInfo;
import com.dordevel.ffadsdk.AdViews.Native.FFNativeLoadListener;
import com.dordevel.ffadsdk.AdViews.Native.FFNativeShowListener;
import com.dordevel.ffadsdk.AdViews.Native.FFNativeVideoListener;
import com.dordevel.ffadsdk.AdViews.Native.FFNativeViewContainer;
import com.dordevel.ffadsdk.AdViews.ffcsj.FFCsjConfig;
import com.dordevel.ffadsdk.Common.Util.FFAdLogger;
import com.dordevel.ffadsdk.Common.constant.FFAdErrorCode;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdErrorInfo;
import unnamed.AdData;

/**
 * 穿山甲信息流广告控制器
 */
public class FFNativeCsjAd extends FFNativeAd {

    /**
     * Created again on each loadAd call that passes the init check; used only to send the feed
     * request.
     */
    private TTAdNative ttAdNative;
    /**
     * Set to the first ad of every non-empty response, even when its image mode is then rejected,
     * and replaced by each later load.
     */
    private TTFeedAd feedAd;
    /**
     * Reused across loads: it is cleared rather than reallocated, so the same list object goes to
     * adLoadSuccess on every load.
     */
    ArrayList<FFNativeInfo> nativeInfos;

    public FFNativeCsjAd(Context context, int adCount, String appId, String codeId, AdData adData, FFNativeLoadListener loadListener) {
        super(context, adCount, appId, codeId, adData, loadListener);
    }

    @Override
    public void loadAd() {
        super.loadAd();
        boolean isInited = FFCsjConfig.isInit();
        // When the SDK is not initialized, this starts initialization with the source's app id but
        // fails this request at once with code 10006 instead of waiting.
        if (!isInited) {
            FFCsjConfig.init(context, adData.getSourceInfo().getAppId());
            adError(new AdErrorInfo(10006, sdkSn, 0, "init not ready"));
            return;
        }
        //step1:创建TTAdNative对象，用于调用广告请求接口
        ttAdNative = TTAdSdk.getAdManager().createAdNative(context);

        //step2:创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adData.getSourceInfo().getCodeId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(1)
                .build();
        //step4:请求广告
        ttAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            // SDK failures are passed on with the SDK's own code and message, under AD_ERROR_API.
            @Override
            public void onError(int errCode, String errMsg) {
                FFAdLogger.w("调用穿山甲失败");
                adError(new AdErrorInfo(FFAdErrorCode.AD_ERROR_API, sdkSn, errCode, errMsg));
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                FFAdLogger.i("调用穿山甲成功");
                // A null or empty list is reported as an error with code 0, so adLoadSuccess never
                // receives an empty result.
                if (ads == null || ads.isEmpty()) {
                    adError(new AdErrorInfo(FFAdErrorCode.AD_ERROR_API, sdkSn, 0, "返回数据为空"));
                    return;
                }
                if (nativeInfos != null) {
                    nativeInfos.clear();
                } else {
                    nativeInfos = new ArrayList<>();
                }
                ArrayList<String> images = new ArrayList<>();
                FFNativeInfo nativeInfo = new FFNativeInfo();
                // Only the first ad is used, and the slot above asks for one, whatever adCount the
                // constructor was given.
                feedAd = ads.get(0);
                // image modes: 2 small image, 3 large image, 4 image group, 5 video
                switch (feedAd.getImageMode()) {
                    // Any mode other than 2, 3, 4 or 5 fails the load.
                    default:
                        adError(new AdErrorInfo(FFAdErrorCode.AD_ERROR_API, sdkSn, 0, "穿山甲返回不正常类型"));
                        return;
                    case 3:
                    case 2:
                        // Small and large images both take their URL and size from the first image
                        // only.
                        TTImage ttImage = feedAd.getImageList().get(0);
                        nativeInfo.setkAdImageUrl(ttImage.getImageUrl());
                        nativeInfo.setkAdImageHeight(ttImage.getHeight());
                        nativeInfo.setkAdImageWidth(ttImage.getWidth());
                        nativeInfo.setkAdTitle(feedAd.getTitle());
                        nativeInfo.setkAdDesc(feedAd.getDescription());
                        nativeInfo.setAdType(1);
                        break;
                    case 5:
                        // A video supplies a ready-made view that becomes the child view; a null
                        // view fails the load.
                        View adView = feedAd.getAdView();
                        if (adView != null) {
                            nativeInfo.setChildView(adView);
                            nativeInfo.setAdType(3);
                            nativeInfo.setkAdTitle(feedAd.getTitle());
                            nativeInfo.setkAdDesc(feedAd.getDescription());
                        } else {
                            adError(new AdErrorInfo(FFAdErrorCode.AD_ERROR_API, sdkSn, 0, "视频返回对象为null"));
                            return;
                        }
                        break;
                    // Every URL is collected, but the size fields are overwritten on each pass, so
                    // the last image wins. For example, images of 228x150 then 300x200 leave width
                    // 300 and height 200.
                    case 4:
                        List<TTImage> list = feedAd.getImageList();
                        for (int i = 0; i < list.size(); i++) {
                            TTImage img = list.get(i);
                            images.add(img.getImageUrl());

                            nativeInfo.setkAdImageHeight(img.getHeight());
                            nativeInfo.setkAdImageWidth(img.getWidth());
                        }
                        nativeInfo.setAdType(2);
                        nativeInfo.setkAdimgList(images);
                        nativeInfo.setkAdTitle(feedAd.getTitle());
                        nativeInfo.setkAdDesc(feedAd.getDescription());
                        break;
                }
                // interaction type 4 is a download ad
                boolean kAdNeedDownload = feedAd.getInteractionType() == 4;
                // These fields are set for every mode. For modes 2, 3 and 5 the image list is the
                // still-empty images list; for mode 4 it is the same list set again.
                nativeInfo.setAdId(adId);
                nativeInfo.setkAdimgList(images);
                nativeInfo.setkAdTagName(adData.getTagName());
                nativeInfo.setNeedDownlaod(kAdNeedDownload);
                nativeInfos.add(nativeInfo);
                adLoadSuccess(nativeInfos);
                callAdNativeAdReceived(nativeInfos);
            }
        });

    }


    /**
     * Forwards events only when the loaded ad is a video with a non-null view; otherwise the
     * listener is never registered. Each callback drops its TTFeedAd argument, and onVideoError
     * drops extraCode.
     */
    @Override
    public void setVideoAdListener(FFNativeVideoListener nativeVideoListener) {
        if (feedAd != null && feedAd.getImageMode() == 5 && feedAd.getAdView() != null) {
            feedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                @Override
                public void onVideoLoad(TTFeedAd ad) {
                    nativeVideoListener.onVideoLoad();
                }

                @Override
                public void onVideoError(int errorCode, int extraCode) {
                    nativeVideoListener.onVideoError(errorCode);
                }

                @Override
                public void onVideoAdStartPlay(TTFeedAd ad) {
                    nativeVideoListener.onVideoAdStartPlay();
                }

                @Override
                public void onVideoAdPaused(TTFeedAd ad) {
                    nativeVideoListener.onVideoAdPaused();
                }

                @Override
                public void onVideoAdContinuePlay(TTFeedAd ad) {
                    nativeVideoListener.onVideoAdContinuePlay();
                }

                @Override
                public void onProgressUpdate(long current, long duration) {
                    nativeVideoListener.onProgressUpdate(current, duration);
                }

                @Override
                public void onVideoAdComplete(TTFeedAd ad) {
                    nativeVideoListener.onVideoAdComplete();
                }
            });
            // The duration is pushed once, right after registration, rather than from an SDK
            // callback.
            nativeVideoListener.getVideoDuration(feedAd.getVideoDuration());
        }
    }

    /**
     * Stores showListener in every case. Every view in list is registered as both a click view and
     * a creative view, but only when an ad is loaded and list is non-empty.
     */
    @Override
    public void renderAd(FFNativeViewContainer viewContainer, List<View> list, FFNativeShowListener showListener) {
        super.setShowListener(showListener);
        if (feedAd != null && list.size() > 0) {
            feedAd.registerViewForInteraction(viewContainer, list, list, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    // Plain clicks and creative clicks are handled the same way: callAdClick, then
                    // adClick.
                    if (ad != null) {
                        callAdClick();
                        adClick();
                    }
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    if (ad != null) {
                        callAdClick();
                        adClick();
                    }
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    // The impression is reported only from the SDK's onAdShow: callAdShow, then
                    // adExposure.
                    if (ad != null) {
                        callAdShow();
                        adExposure();
                    }
                }
            });
        }
    }


}
