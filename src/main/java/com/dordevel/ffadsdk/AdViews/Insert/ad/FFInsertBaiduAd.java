/*
 * Wraps a Baidu interstitial in the FFInsertAd lifecycle. loadAd initialises the Baidu SDK once
 * with the app id from adData, builds an InterstitialAd for the ad unit id and starts loading it.
 * showAd displays it only after the SDK reports it ready. The nested listener passes each SDK
 * event to the matching callAd method of the wrapper, so loadAd must run before showAd or nothing
 * is shown.
 */
package com.dordevel.ffadsdk.AdViews.Insert.ad;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.InterstitialAd;
import com.baidu.mobads.sdk.api.InterstitialAdListener;
import com.dordevel.ffadsdk.AdViews.Insert.FFInsertAd;
import com.dordevel.ffadsdk.AdViews.Insert.FFInsertListener;
import com.dordevel.ffadsdk.AdViews.ffbaidu.FFBaiduConfig;

import unnamed.AdData;

public class FFInsertBaiduAd extends FFInsertAd {
   private InterstitialAd interAd;

   public FFInsertBaiduAd(Context context, int type, String adId, String adKey, AdData adData, FFInsertListener listener) {
      super(context, type, adId, adKey, adData, listener);
   }

   @Override
   protected void loadAd() {
      super.loadAd();
      // FFBaiduConfig tracks whether the SDK is initialised, so init runs only on the first load
      // in a process.
      if (!FFBaiduConfig.isInit()) {
         FFBaiduConfig.init(this.context, this.adData.getAdInfo().getAppId());
      }

      // Each load builds a new InterstitialAd, which replaces any earlier one.
      this.interAd = new InterstitialAd(this.context, this.adData.getAdInfo().getAdUnitId());
      // The listener is attached before loadAd so this load's ready or failed answer reaches the
      // wrapper.
      this.interAd.setListener(new InterstitialListener(this));
      this.interAd.loadAd();
   }

   public void showAd(Activity activity) {
      // If the ad is not loaded or not ready, the call does nothing and no callback fires.
      if (this.interAd != null && this.interAd.isAdReady()) {
         this.interAd.showAd();
      }

   }

   /**
    * The Baidu interstitial's listener of FFInsertBaiduAd: hands each of its answers to the ad.
    */
   static class InterstitialListener implements InterstitialAdListener {
      /**
       * The listener holds a strong reference to its wrapper for as long as the SDK keeps it.
       */
      private final FFInsertBaiduAd ad;

      InterstitialListener(FFInsertBaiduAd ad) {
         this.ad = ad;
      }

      @Override
      public void onAdReady() {
         ad.callAdLoaded();
      }

      @Override
      public void onAdPresent() {
         ad.callAdShow();
      }

      @Override
      public void onAdClick(InterstitialAd interstitialAd) {
         ad.callAdClick();
      }

      @Override
      public void onAdDismissed() {
         ad.callAdClose();
      }

      @Override
      public void onAdFailed(String reason) {
         ad.callAdFailed(reason);
      }
   }
}
