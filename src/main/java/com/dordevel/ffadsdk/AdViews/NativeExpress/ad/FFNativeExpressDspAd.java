/*
 * Dsp ads reuse the brand implementation unchanged: content and click data come from JSON in
 * adData, parsed by FFNativeExpressBrandAd.
 */
package com.dordevel.ffadsdk.AdViews.NativeExpress.ad;

import android.content.Context;

import com.dordevel.ffadsdk.AdViews.NativeExpress.FFNativeExpressListener;

import unnamed.AdData;

public class FFNativeExpressDspAd extends FFNativeExpressBrandAd {

	public FFNativeExpressDspAd(Context context, int adType, String sdkSn, String rid, AdData adData, FFNativeExpressListener listener) {
		super(context, adType, sdkSn, rid, adData,listener);
	}
}
