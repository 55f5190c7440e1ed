/*
 * Combines several ad networks' splash ads into one custom splash adapter for the mediation SDK.
 * Loading runs inside a runnable handed to CBThreadUtils.runOnUIThread. It looks up the rits
 * configured for the slot id, then creates and loads one ICBSplashAd per usable rit, tracking each
 * in loadingAds until its callback arrives. Successful loads compete on eCPM for chosenAd. When
 * loadingAds empties or the main-thread timeout fires, postLoadResult reports success or failure
 * and tells any ads still pending that they lost. Afterwards, show, readiness, lifecycle and
 * bid-result calls go only to chosenAd.
 */
package com.ss.union.game.sdk.ad.client_bidding.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.bytedance.msdk.api.v2.GMAdConstant;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.splash.GMCustomSplashAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBSplashAd;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBAdRitBean;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBSplashAdRequestBean;
import com.ss.union.game.sdk.ad.client_bidding.constant.CBAdErrorCode;
import com.ss.union.game.sdk.ad.client_bidding.constant.CBBiddingLossReason;
import com.ss.union.game.sdk.ad.client_bidding.constant.AdnType;
import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import unnamed.AdConfigHelper;
import unnamed.AdLogger;

public class CBSplashAdapter extends GMCustomSplashAdapter {
    /**
     * Set from the service config during load and used as the slot tag in every log line; it is
     * empty until a load gets past the null checks.
     */
    public String slotId = "";
    /**
     * Highest-eCPM ad loaded so far; it stays null until the first successful load.
     */
    public ICBSplashAd chosenAd;
    /**
     * Ads that were started but have not yet reported success or failure; becoming empty is what
     * triggers the final result.
     */
    public final List<ICBSplashAd> loadingAds = new LinkedList<>();

    @Override
    public void load(final Context context, final GMAdSlotSplash adSlot, final GMCustomServiceConfig serviceConfig) {
        CBThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                loadSplashAds(context, adSlot, serviceConfig);
            }
        });
    }

    private void loadSplashAds(Context context, GMAdSlotSplash adSlot, GMCustomServiceConfig serviceConfig) {
        // These null checks fail the load before startTimeout, so no timer is left pending on
        // these paths.
        if (context == null) {
            log("context is null");
            callLoadFail(new GMCustomAdError(CBAdErrorCode.LOAD_ERROR.code, CBAdErrorCode.LOAD_ERROR.msg + "context is null"));
            return;
        }
        if (adSlot == null) {
            log("adSlot is null");
            callLoadFail(new GMCustomAdError(CBAdErrorCode.LOAD_ERROR.code, CBAdErrorCode.LOAD_ERROR.msg + "adSlot is null"));
            return;
        }
        if (serviceConfig == null) {
            log("serviceConfig is null");
            callLoadFail(new GMCustomAdError(CBAdErrorCode.LOAD_ERROR.code, CBAdErrorCode.LOAD_ERROR.msg + "service config is null"));
            return;
        }
        slotId = serviceConfig.getADNNetworkSlotId();
        log("ad start Load");
        List<CBAdRitBean.Rit> rits = AdConfigHelper.getRits(slotId);
        // A missing or empty rit list fails right away, also before any timer is armed.
        if (rits == null || rits.size() <= 0) {
            log("find rits is empty");
            callLoadFail(new GMCustomAdError(CBAdErrorCode.LOAD_ERROR.code, CBAdErrorCode.LOAD_ERROR.msg + serviceConfig.getADNNetworkSlotId() + " can not find rits: " + slotId));
            return;
        }
        // The timer is armed before any ad starts; only stopTimeout, which runs once loadingAds
        // empties, cancels it.
        startTimeout();
        for (final CBAdRitBean.Rit rit : rits) {
            // Skipped rits never enter loadingAds, so they cannot hold up completion.
            if (rit == null) {
                log("skip load, because rit is null");
                continue;
            }
            AdnType adnType = rit.adnType;
            if (adnType == null) {
                log("skip load, because rit.adnType is null = " + rit);
                continue;
            }
            final ICBSplashAd ad = adnType.createSplashAd();
            if (ad == null) {
                log("skip load, because createSplashAd is null");
                continue;
            }
            log("start load " + rit);
            // The ad is added before its listener and load call, so its callbacks can find it and
            // remove it.
            loadingAds.add(ad);
            ad.setListener(new ICBSplashAd.OnSplashAdListener() {
                @Override
                public void onSplashAdShowUIThread() {
                    log("rit id = " + rit.adn_rit_id + ", " + rit.adnType.toString() + " onSplashAdShowUIThread");
                    callSplashAdShow();
                }

                @Override
                public void onSplashAdDismissUIThread() {
                    log("rit id = " + rit.adn_rit_id + ", " + rit.adnType.toString() + " onSplashAdDismissUIThread");
                    callSplashAdDismiss();
                }

                @Override
                public void onSplashClickUIThread() {
                    log("rit id = " + rit.adn_rit_id + ", " + rit.adnType.toString() + " onSplashClickUIThread");
                    callSplashAdClicked();
                }

                @Override
                public void onAdLoadedUIThread() {
                    log("rit id = " + rit.adn_rit_id + ", " + rit.adnType.toString() + " onAdLoadedUIThread");
                    // Once the timeout has fired, the result is already posted, so a late success
                    // is ignored and never competes for chosenAd.
                    if (isTimedOut()) {
                        log("onAdLoadedUIThread timeout");
                        return;
                    }
                    // The ad is removed before checkAllLoadingFinish, so the last callback sees an
                    // empty list and posts the result.
                    loadingAds.remove(ad);
                    chooseBestAd(ad);
                    checkAllLoadingFinish();
                }

                @Override
                public void onAdLoadFailedUIThread(int errCode, String errMsg) {
                    log("rit id = " + rit.adn_rit_id + ", " + rit.adnType.toString() + " onAdLoadFailedUIThread code = " + errCode + " msg = " + errMsg);
                    if (isTimedOut()) {
                        log("onAdLoadFailedUIThread timeout");
                        return;
                    }
                    // A failed ad is told it lost with price 0 and the NO_AD reason before it
                    // leaves the pending list.
                    ad.receiveBidResult(false, 0, CBBiddingLossReason.NO_AD.getLossReason(), null);
                    loadingAds.remove(ad);
                    checkAllLoadingFinish();
                }

                @Override
                public void onAdVideoCacheUIThread() {
                    log("rit id = " + rit.adn_rit_id + ", " + rit.adnType.toString() + " onAdVideoCacheUIThread");
                    // This cache notice reports success only when this ad is the winner and
                    // nothing else is pending.
                    notifyAdCached(ad);
                }

                @Override
                public void onSkippedVideoUIThread() {
                    log("rit id = " + rit.adn_rit_id + ", " + rit.adnType.toString() + " onSkippedVideoUIThread");
                    callSplashAdSkip();
                }
            });
            // Each request uses the rit's own id and network name, plus size, mute and timeout
            // values from the slot.
            ad.load(context, new CBSplashAdRequestBean(rit.adn_rit_id, adSlot.getWidth(), adSlot.getHeight(),
                    adSlot.isMuted(), adSlot.getTimeOut(), rit.adnName));
        }
        // This covers the case where every rit was skipped: the list is empty, so the timer stops
        // and postLoadResult reports "no ad".
        checkAllLoadingFinish();
    }

    private boolean isBiddingMode() {
        // Only a bidding type equal to 1 makes postLoadResult pass the eCPM to callLoadSuccess.
        return this.getBiddingType() == 1;
    }

    private void postAdCached() {
        log("postAdCached");
        callLoadSuccess();
    }

    private void notifyAdCached(ICBSplashAd ad) {
        // All three conditions must hold. For example, if the winner caches while another ad is
        // still pending, nothing happens here, and postLoadResult later calls this again for
        // chosenAd.
        if (loadingAds.isEmpty() && chosenAd == ad && ad.isAdVideoCached()) {
            postAdCached();
        }
    }

    // Keeps the ad with the highest eCPM and reports the other one as lost
    private void chooseBestAd(ICBSplashAd ad) {
        // Example: A at eCPM 10 is chosen first. B at 15 beats it, so A gets LOW_PRICE. C at 15 is
        // not greater, so C loses, because ties keep the earlier ad.
        if (chosenAd == null) {
            log("handledAdLoaded mChosenNetwork is null, select it");
            chosenAd = ad;
        } else if (ad.getECPM() > chosenAd.getECPM()) {
            log("handledAdLoaded mChosenNetwork is small adnNetwork");
            chosenAd.receiveBidResult(false, 0, CBBiddingLossReason.LOW_PRICE.getLossReason(), null);
            chosenAd = ad;
        } else {
            log("handledAdLoaded adnNetwork  is small mChosenNetwork");
            ad.receiveBidResult(false, 0, CBBiddingLossReason.LOW_PRICE.getLossReason(), null);
        }
    }

    private void postLoadResult() {
        // chosenAd is null both when every ad failed and when none loaded before the timeout.
        if (chosenAd == null) {
            log("postLoadResult mChosenNetwork is null");
            callLoadFail(new GMCustomAdError(CBAdErrorCode.LOAD_ERROR.code, CBAdErrorCode.LOAD_ERROR.msg + "no ad"));
        } else {
            if (isBiddingMode()) {
                double ecpm = chosenAd.getECPM();
                log("postLoadResult callLoadSuccess ecpm = " + ecpm);
                callLoadSuccess(ecpm);
            } else {
                log("postLoadResult callLoadSuccess");
                callLoadSuccess();
            }
            // This rechecks the winner's cache state, since its cache callback may have come while
            // other ads were still pending.
            notifyAdCached(chosenAd);
        }
        // The list can only be non-empty here on the timeout path. The leftover ads get a TIME_OUT
        // loss and are dropped, and their later callbacks return early on the timedOut flag.
        if (!loadingAds.isEmpty()) {
            log("postLoadResult mLoadingAdapterList is not empty");
            for (ICBSplashAd ad : loadingAds) {
                ad.receiveBidResult(false, 0, CBBiddingLossReason.TIME_OUT.getLossReason(), null);
            }
            loadingAds.clear();
        }
    }

    private void checkAllLoadingFinish() {
        if (loadingAds.isEmpty()) {
            log("checkAllLoadingFinish mLoadingAdapterList is empty");
            // The timer is cancelled before posting, so the timeout runnable cannot post a second
            // result.
            stopTimeout();
            postLoadResult();
        } else {
            log("checkAllLoadingFinish mLoadingAdapterList is not empty");
        }
    }

    @Override
    public void showAd(ViewGroup container) {
        log("start showAd");
        // If no ad was chosen, the call does nothing.
        if (chosenAd != null) {
            chosenAd.show(container);
        }
    }

    @Override
    public GMAdConstant.AdIsReadyStatus isReadyStatus() {
        // Being ready needs both a winner and that ad's own ready check.
        if (chosenAd != null && chosenAd.isReadyStatus()) {
            log("isReady = true");
            return GMAdConstant.AdIsReadyStatus.AD_IS_READY;
        }
        log("isReady = false");
        return GMAdConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }

    @Override
    public void onResume() {
        log("onResume");
        super.onResume();
        // Only the winner gets lifecycle calls; losing ads were already given their loss results.
        if (chosenAd != null) {
            chosenAd.onResume();
        }
    }

    @Override
    public void onPause() {
        log("onPause");
        super.onPause();
        if (chosenAd != null) {
            chosenAd.onPause();
        }
    }

    @Override
    public void onDestroy() {
        log("onDestroy");
        super.onDestroy();
        if (chosenAd != null) {
            chosenAd.onDestroy();
        }
    }

    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
        // The mediation layer's verdict on this adapter is passed on to the winner only.
        super.receiveBidResult(win, winnerPrice, loseReason, extra);
        log("receiveBidResult win = " + win + " winnerPrice = " + winnerPrice + " loseReason = " + loseReason);
        if (chosenAd != null) {
            chosenAd.receiveBidResult(win, winnerPrice, loseReason, extra);
        }
    }

    /**
     * Bound to the main looper whatever thread builds the adapter, so timeoutRunnable always runs
     * on the main thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    private void startTimeout() {
        // The delay comes from AdConfigHelper and is passed to postDelayed in milliseconds.
        long timeout = AdConfigHelper.getLoadTimeout();
        log("start timeout " + timeout);
        mainHandler.postDelayed(timeoutRunnable, timeout);
    }

    /**
     * timedOut is set only by the timeout runnable and timeoutStopped only by stopTimeout. Neither
     * is reset anywhere in this class.
     */
    public boolean timedOut = false;
    public boolean timeoutStopped = false;

    private boolean isTimedOut() {
        return timedOut;
    }

    private void stopTimeout() {
        log("stop timeout");
        timeoutStopped = true;
        mainHandler.removeCallbacks(timeoutRunnable);
    }

    // Posts whatever result is available once the load timeout elapses
    public final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            log("timeout runnable run " + timeoutStopped);
            // removeCallbacks normally keeps this from running after a stop; the flag also covers
            // a run that was already underway.
            if (!timeoutStopped) {
                timedOut = true;
                postLoadResult();
            }
        }
    };

    private void log(String msg) {
        // Every message is tagged with the class name and the current slotId.
        AdLogger.log("CBSplashAdapter", slotId, msg);
    }
}
