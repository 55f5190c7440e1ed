/*
 * Gives DSP interstitials exactly the behaviour of FFInsertBrandAd by passing every constructor
 * argument to it and adding nothing.
 */
package com.dordevel.ffadsdk.AdViews.Insert.ad;

import android.content.Context;

import com.dordevel.ffadsdk.AdViews.Insert.FFInsertListener;

import unnamed.AdData;

public class FFInsertDspAd extends FFInsertBrandAd {
   public FFInsertDspAd(Context context, int type, String adId, String adKey, AdData adData, FFInsertListener listener) {
      super(context, type, adId, adKey, adData, listener);
   }
}
