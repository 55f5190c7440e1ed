/*
 * Plugs one ad network into the client-bidding layer through ICBAdNetwork. init hands the context
 * and config to BDSdkManager. Each create method except the banner one then checks
 * BDSdkManager.isInitSuccess. It returns a new ad object only on success; otherwise it logs and
 * returns null. Callers must handle null from every create method.
 */
package com.ss.union.game.sdk.ad.bd;

import android.content.Context;

import com.ss.union.game.sdk.ad.client_bidding.api.ICBAdNetwork;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBBannerAd;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBFullScreenAd;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBInterstitialAd;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBNativeExpressAd;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBRewardAd;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBSplashAd;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBAdnConfigBean;

import unnamed.BDFullScreenAdImpl;
import unnamed.BDInterstitialAdImpl;
import unnamed.BDLogger;
import unnamed.BDNativeExpressAdImpl;
import unnamed.BDRewardAdImpl;
import unnamed.BDSdkManager;
import unnamed.BDSplashAdImpl;

public class BDAdNetwork implements ICBAdNetwork {

    @Override
    public ICBFullScreenAd createFullScreenAd() {
        // The check runs on every call, so a request made before success returns null, while the
        // same call after success returns an ad.
        if (BDSdkManager.isInitSuccess()) {
            return new BDFullScreenAdImpl();
        } else {
            logMessage("createFullScreenAd fail ,BD not init success");
            return null;
        }
    }

    @Override
    public ICBInterstitialAd createInterstitialAd() {
        if (BDSdkManager.isInitSuccess()) {
            return new BDInterstitialAdImpl();
        } else {
            logMessage("createInterstitialAd fail ,BD not init success");
            return null;
        }
    }

    @Override
    public ICBNativeExpressAd createNativeExpressAd() {
        if (BDSdkManager.isInitSuccess()) {
            return new BDNativeExpressAdImpl();
        } else {
            logMessage("createNativeExpressAd fail ,BD not init success");
            return null;
        }
    }

    @Override
    public ICBRewardAd createRewardAd() {
        if (BDSdkManager.isInitSuccess()) {
            return new BDRewardAdImpl();
        } else {
            logMessage("createRewardAd fail ,BD not init success");
            return null;
        }
    }

    @Override
    public ICBSplashAd createSplashAd() {
        if (BDSdkManager.isInitSuccess()) {
            return new BDSplashAdImpl();
        } else {
            logMessage("createSplashAd fail ,BD not init success");
            return null;
        }
    }

    @Override
    public void init(Context context, CBAdnConfigBean cbAdnConfigBean) {
        logMessage("start init");
        // Nothing here records the outcome; the create methods read it from
        // BDSdkManager.isInitSuccess each time.
        BDSdkManager.init(context, cbAdnConfigBean);
    }

    @Override
    public ICBBannerAd createBannerAd() {
        // There is no init check here, so a banner request returns null even after a successful
        // init.
        logMessage("The banner does not support bd bidding");
        return null;
    }

    private void logMessage(String message) {
        // Every message is tagged BDAdNetwork, with an empty second argument.
        BDLogger.log("BDAdNetwork", "", message);
    }
}
