package com.ss.union.game.sdk.ad.client_bidding.api;

import android.content.Context;

import com.ss.union.game.sdk.ad.client_bidding.bean.CBAdnConfigBean;

/**
 * One ad network taking part in client bidding: initialised with its config, it makes an ad
 * object per ad type, or null when it cannot serve that type.
 */
public interface ICBAdNetwork {
    void init(Context context, CBAdnConfigBean cbAdnConfigBean);

    ICBBannerAd createBannerAd();

    ICBFullScreenAd createFullScreenAd();

    ICBInterstitialAd createInterstitialAd();

    ICBNativeExpressAd createNativeExpressAd();

    ICBRewardAd createRewardAd();

    ICBSplashAd createSplashAd();
}
