/*
 * Loads native ads for one ad network slot by starting every configured rit at once and merging
 * their results into a single success or failure for the owning CBNativeAdapter. load looks up the
 * rits for the slot ID, arms a timeout on the main looper, and registers each created ad in
 * loadingAdapters before starting it. Each listener callback removes its ad from that list, adds
 * converted views through handleAdLoaded, which trims them to adCount by price, and calls
 * checkAllLoadingFinish. The result is posted when the list empties or when the timeout fires, and
 * after a timeout every later callback does nothing.
 */
package com.ss.union.game.sdk.ad.client_bidding.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.v2.GMAdConstant;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBNativeExpressAd;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBAdRitBean;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBLGNativeAdView;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBLGNativeExpressAdView;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBMNativeAdView;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBMNativeExpressAdView;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBNativeExpressAdRequestBean;
import com.ss.union.game.sdk.ad.client_bidding.constant.CBAdErrorCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import unnamed.AdConfigHelper;
import unnamed.AdLogger2;

public class CBNativeExpressAdapter implements CBNativeAdapter.ICBNativeAdapter {
    /**
     * Owner that receives the final success or failure and supplies the bidding type; every
     * outward call checks it for null first.
     */
    public CBNativeAdapter nativeAdapter;
    public String adnSlotId = "";
    /**
     * Ads started by load that have not yet reported back; the merged result is posted as soon as
     * this becomes empty.
     */
    public final List<ICBNativeExpressAd> loadingAdapters = new LinkedList<>();
    /**
     * Upper bound on how many views each list keeps; load never sets it below 1.
     */
    public int adCount;
    public final List<CBMNativeExpressAdView> expressAdViews = new LinkedList<>();
    public final List<CBMNativeAdView> nativeAdViews = new LinkedList<>();
    /**
     * Set by stopTimeout so that a timeout runnable which still runs after completion returns
     * without posting a second result.
     */
    public boolean loadFinished = false;
    /**
     * Set once the timeout fires; from then on every ad callback returns early without touching
     * the lists.
     */
    public boolean timedOut = false;
    /**
     * Set in load when the style type is 2; postLoadResult uses it to choose which list to
     * deliver.
     */
    public boolean isExpressStyle;

    public Handler mainHandler = new Handler(Looper.getMainLooper());
    // Delivers whatever has loaded so far once the configured timeout elapses
    public final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            log("timeout runnable run " + loadFinished);
            if (loadFinished) {
                return;
            }
            // Marked before posting so that callbacks from still-pending ads are ignored rather
            // than changing the lists after the result has gone out.
            timedOut = true;
            postLoadResult();
        }
    };

    public CBNativeExpressAdapter(CBNativeAdapter adapter) {
        this.nativeAdapter = adapter;
    }

    /**
     * Validates the inputs first: any null argument, or a slot with no configured rits, reports a
     * failure to the owner and returns before a timeout is armed.
     */
    @Override
    public void load(Context context, GMAdSlotNative adSlotNative, GMCustomServiceConfig serviceConfig) {
        if (context == null) {
            log("context is null");
            callLoadFail(new GMCustomAdError(CBAdErrorCode.LOAD_ERROR.code, CBAdErrorCode.LOAD_ERROR.msg + "context is null"));
            return;
        }
        if (adSlotNative == null) {
            log("adSlot is null");
            callLoadFail(new GMCustomAdError(CBAdErrorCode.LOAD_ERROR.code, CBAdErrorCode.LOAD_ERROR.msg + "adSlot is null"));
            return;
        }
        if (serviceConfig == null) {
            log("serviceConfig is null");
            callLoadFail(new GMCustomAdError(CBAdErrorCode.LOAD_ERROR.code, CBAdErrorCode.LOAD_ERROR.msg + "service config is null"));
            return;
        }
        adnSlotId = serviceConfig.getADNNetworkSlotId();
        log("ad start Load");
        final List<CBAdRitBean.Rit> rits = AdConfigHelper.findRits(adnSlotId);
        if (rits == null || rits.size() <= 0) {
            log("find rits is empty");
            callLoadFail(new GMCustomAdError(CBAdErrorCode.LOAD_ERROR.code, CBAdErrorCode.LOAD_ERROR.msg + serviceConfig.getADNNetworkSlotId() + " can not find rits: " + adnSlotId));
            return;
        }
        // Armed before any ad starts, so the timeout also covers callbacks that arrive while the
        // loop is still running.
        startTimeout();
        adCount = adSlotNative.getAdCount();
        // A non-positive requested count becomes 1, e.g. 0 -> 1, so handleAdLoaded always keeps at
        // least one view.
        adCount = adCount <= 0 ? 1 : adCount;
        final int width = adSlotNative.getWidth();
        final int height = adSlotNative.getHeight();
        // Read once per load; the express callback uses it to keep the ECPM as price or set the
        // price to zero.
        final boolean isBidding = isBiddingEnabled();
        isExpressStyle = serviceConfig.getAdStyleType() == 2;
        for (final CBAdRitBean.Rit rit : rits) {
            if (rit == null) {
                log("skip load, because rit is null");
                continue;
            }
            if (rit.adnType == null) {
                log("skip load, because rit.adnType is null = " + rit);
                continue;
            }
            final ICBNativeExpressAd nativeExpressAd = rit.adnType.createNativeExpressAd();
            if (nativeExpressAd == null) {
                log("skip load, because createBannerAd is null");
                continue;
            }
            log("start load " + rit);
            // Added before setListener and load so the callback has an entry to remove; rits
            // skipped above never enter the list and so never hold back completion.
            loadingAdapters.add(nativeExpressAd);
            nativeExpressAd.setListener(new ICBNativeExpressAd.OnNativeExpressAdListener() {
                @Override
                public void onNativeAdLoadedUIThread(List<CBLGNativeAdView> list) {
                    log("rit id = " + rit.adn_rit_id + ", " + rit.adnType.toString() +  " onAdLoadedUIThread");
                    // Results that arrive after the timeout are dropped, and the ad stays in
                    // loadingAdapters because the result has already been posted.
                    if (isTimedOut()) {
                        log("onAdLoadedUIThread timeout");
                        return;
                    }
                    loadingAdapters.remove(nativeExpressAd);
                    List<CBMNativeAdView> loadOK = new ArrayList<>();
                    if (list != null) {
                        for (CBLGNativeAdView adView : list) {
                            if (adView == null) {
                                continue;
                            }
                            // Each view is wrapped under the ID made of the slot ID, an underscore
                            // and its custom rit ID, and takes its ECPM as bidding price.
                            CBMNativeAdView mAdView = new CBMNativeAdView(adView, adnSlotId + "_" + adView.getLGCustomRitId());
                            mAdView.setBiddingPrice(adView.getECPM());
                            adView.bind(mAdView);
                            loadOK.add(mAdView);
                        }
                    }
                    handleAdLoaded(null, loadOK);
                    checkAllLoadingFinish();
                }
                @Override
                public void onAdLoadedUIThread(List<CBLGNativeExpressAdView> lgAdList) {
                    log("rit id = " + rit.adn_rit_id + ", " + rit.adnType.toString() +  " onAdLoadedUIThread");
                    if (isTimedOut()) {
                        log("onAdLoadedUIThread timeout");
                        return;
                    }
                    loadingAdapters.remove(nativeExpressAd);
                    List<CBMNativeExpressAdView> loadOK = new ArrayList<>();
                    if (lgAdList != null) {
                        for (CBLGNativeExpressAdView adView : lgAdList) {
                            if (adView == null) {
                                continue;
                            }
                            CBMNativeExpressAdView mAdView = new CBMNativeExpressAdView(adView, adnSlotId + "_" + adView.getLGCustomRitId());
                            // Without bidding every express view is priced 0, so handleAdLoaded
                            // ranks them all equal and, as Collections.sort is stable, keeps the
                            // earliest arrivals.
                            if (isBidding) {
                                mAdView.setBiddingPrice(adView.getECPM());
                            } else {
                                mAdView.setBiddingPrice(0);
                            }
                            adView.bind(mAdView);
                            loadOK.add(mAdView);
                        }
                    }
                    handleAdLoaded(loadOK, null);
                    checkAllLoadingFinish();
                }

                // A failed ad contributes no views; it is only removed so that completion can
                // still be reached through the other ads.
                @Override
                public void onAdLoadFailedUIThread(int error, String msg) {
                    log("rit id = " + rit.adn_rit_id + ", " + rit.adnType.toString() +  " onAdLoadFailedUIThread code = " + error + " msg = " + msg);
                    if (isTimedOut()) {
                        log("onAdLoadFailedUIThread timeout");
                        return;
                    }
                    loadingAdapters.remove(nativeExpressAd);
                    checkAllLoadingFinish();
                }
            });
            // Each request carries the shared width, height, adCount and raw style type together
            // with this rit's own ID and network name.
            nativeExpressAd.load(context, new CBNativeExpressAdRequestBean(rit.adn_rit_id, width, height, adCount, rit.adnName, serviceConfig.getAdStyleType(), adSlotNative));
        }
        // Handles the case where every rit was skipped: the list is already empty, so the timeout
        // is cancelled and a no-ad failure is posted at once.
        checkAllLoadingFinish();
    }

    /**
     * Called after each callback and once after the loop; once nothing is pending it cancels the
     * timeout before posting, so the runnable cannot post a second result.
     */
    private void checkAllLoadingFinish() {
        if (loadingAdapters.isEmpty()) {
            log("checkAllLoadingFinish mLoadingAdapterList is empty");
            stopTimeout();
            postLoadResult();
        } else {
            log("checkAllLoadingFinish mLoadingAdapterList is not empty");
        }
    }

    /**
     * Sends the chosen list to the owner if it holds any view, otherwise a no-ad failure; with the
     * style flag set nativeAdViews is sent, otherwise expressAdViews.
     */
    private void postLoadResult() {
        if (isExpressStyle) {
            if (!nativeAdViews.isEmpty()) {
                log("postLoadResult is not empty call success");
                callLoadSuccess(nativeAdViews);
            } else {
                log("postLoadResult is empty call fail");
                callLoadFail(new GMCustomAdError(CBAdErrorCode.LOAD_ERROR.code, CBAdErrorCode.LOAD_ERROR.msg + "no ad"));
            }
        } else {
            if (!expressAdViews.isEmpty()) {
                log("postLoadResult is not empty call success");
                callLoadSuccess(expressAdViews);
            } else {
                log("postLoadResult is empty call fail");
                callLoadFail(new GMCustomAdError(CBAdErrorCode.LOAD_ERROR.code, CBAdErrorCode.LOAD_ERROR.msg + "no ad"));
            }
        }
    }

    private void startTimeout() {
        // Delay in milliseconds, as postDelayed expects, read from AdConfigHelper on every load.
        long timeout = AdConfigHelper.getLoadTimeout();
        log("start timeout " + timeout);
        mainHandler.postDelayed(timeoutRunnable, timeout);
    }

    private void stopTimeout() {
        log("stop timeout");
        loadFinished = true;
        mainHandler.removeCallbacks(timeoutRunnable);
    }

    private boolean isTimedOut() {
        return timedOut;
    }

    // Keeps at most adCount views, dropping the lowest-priced ones and reporting them as lost bids
    private void handleAdLoaded(List<CBMNativeExpressAdView> expressViews, List<CBMNativeAdView> nativeViews) {
        log("handleAdLoaded");
        if (expressViews != null) {
            expressAdViews.addAll(expressViews);
            if (expressAdViews.size() > adCount) {
                log("handleAdLoaded size > adCount");
                // Sorted by descending price so the cheapest views sit at the tail; e.g. with
                // adCount 2, prices 5, 3, 8 become 8, 5, 3 and the 3 is removed.
                Collections.sort(expressAdViews, new Comparator<CBMNativeExpressAdView>() {
                    @Override
                    public int compare(CBMNativeExpressAdView o1, CBMNativeExpressAdView o2) {
                        // The sign of the difference is tested rather than cast to int, so a
                        // fractional gap such as 0.4 does not collapse to equality.
                        double result = o1.getBiddingPrice() - o2.getBiddingPrice();
                        if (result > 0) {
                            return -1;
                        } else if (result < 0) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                });
                // Removes from the tail until the list is back to adCount, sending each dropped
                // view a lost-bid result with price 0 and reason LOW_PRICE.
                while (expressAdViews.size() > adCount) {
                    int decIndex = expressAdViews.size() - 1;
                    log("handleAdLoaded remove lastIndex = " + decIndex);
                    final CBMNativeExpressAdView lgNativeExpressAdView = expressAdViews.remove(decIndex);
                    if (lgNativeExpressAdView != null) {
                        lgNativeExpressAdView.receiveBidResult(false, 0, GMAdConstant.BiddingLossReason.LOW_PRICE.getLossReason(), null);
                    }
                }
            }
        } else if (nativeViews != null) {
            log("handleAdLoaded size > adCount");
            nativeAdViews.addAll(nativeViews);
            if (nativeAdViews.size() > adCount) {
                Collections.sort(nativeAdViews, new Comparator<CBMNativeAdView>() {
                    @Override
                    public int compare(CBMNativeAdView o1, CBMNativeAdView o2) {
                        double result = o1.getBiddingPrice() - o2.getBiddingPrice();
                        if (result > 0) {
                            return -1;
                        } else if (result < 0) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                });
                while (nativeAdViews.size() > adCount) {
                    int decIndex = nativeAdViews.size() - 1;
                    log("handleAdLoaded remove lastIndex = " + decIndex);
                    final CBMNativeAdView lgNativeAdView = nativeAdViews.remove(decIndex);
                    if (lgNativeAdView != null) {
                        lgNativeAdView.receiveBidResult(false, 0, GMAdConstant.BiddingLossReason.LOW_PRICE.getLossReason(), null);
                    }
                }
            }
        }
    }

    /**
     * With no owner the failure is dropped without any notice.
     */
    private void callLoadFail(final GMCustomAdError error) {
        if (nativeAdapter != null) {
            nativeAdapter.callLoadFail(error);
        }
    }

    private void callLoadSuccess(List<? extends GMCustomNativeAd> list) {
        if (nativeAdapter != null) {
            nativeAdapter.callLoadSuccess(list);
        }
    }

    /**
     * Bidding is on only when the owner exists and reports bidding type 1.
     */
    private boolean isBiddingEnabled() {
        return nativeAdapter != null && nativeAdapter.getBiddingType() == 1;
    }

    private void log(String msg) {
        // The slot ID in each entry stays empty until load reads it from the service config.
        AdLogger2.log("CBNativeExpressAdapter", adnSlotId, msg);
    }
}
