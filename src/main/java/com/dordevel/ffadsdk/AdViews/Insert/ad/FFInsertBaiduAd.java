package com.dordevel.ffadsdk.AdViews.Insert.ad;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.InterstitialAd;
import com.dordevel.ffadsdk.AdViews.Insert.FFInsertAd;
import com.dordevel.ffadsdk.AdViews.Insert.FFInsertListener;
import com.dordevel.ffadsdk.AdViews.ffbaidu.FFBaiduConfig;
import com.dordevel.ffadsdk.FFCore.Model.FFItemDataModel;

import unnamed.AdData;

public class FFInsertBaiduAd extends FFInsertAd {
   private InterstitialAd interAd;

   public FFInsertBaiduAd(Context context, int type, String adId, String adKey, AdData adData, FFInsertListener listener) {
      super(context, type, adId, adKey, (FFItemDataModel) adData, listener);
   }

   @Override
   protected void loadAd() {
      super.loadAd();
      // The Baidu config is initialised only once, using the app id from this slot's ad info,
      // before any interstitial is built.
      if (!FFBaiduConfig.isInit()) {
         FFBaiduConfig.init(this.context, ((AdData)this.adData).getAdInfo().getAppId());
      }

      // Each load replaces any earlier InterstitialAd.
      this.interAd = new InterstitialAd(this.context, ((AdData)this.adData).getAdInfo().getAdUnitId());
      this.interAd.setListener(new FFInsertBaiduAd$1(this));
      this.interAd.loadAd();
   }

   public void showAd(Activity activity) {
      // Does nothing until loadAd has run and the ad reports ready.
      if (this.interAd != null && this.interAd.isAdReady()) {
         this.interAd.showAd();
      }

   }
}
