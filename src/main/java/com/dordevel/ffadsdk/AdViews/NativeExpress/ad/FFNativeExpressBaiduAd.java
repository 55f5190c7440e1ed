/*
 * Loads one native feed ad through the Baidu mobads SDK and passes it into the shared express-ad
 * flow of FFNativeExpressAd. loadAd initialises the SDK config on first use and requests a feed.
 * From the result it keeps the first response, fills expressBean from it and builds expressView.
 * It then reports loaded and render-success and hands the view to the SDK, which drives exposure.
 * Clicks are wired later in render, which forwards each click to the SDK and then reports it.
 */
package com.dordevel.ffadsdk.AdViews.NativeExpress.ad;

import android.content.Context;
import android.view.View;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.dordevel.ffadsdk.AdViews.NativeExpress.FFNativeExpressAd;
import com.dordevel.ffadsdk.AdViews.NativeExpress.FFNativeExpressListener;
import com.dordevel.ffadsdk.AdViews.ffbaidu.FFBaiduConfig;
import com.dordevel.ffadsdk.Common.Util.FFAdLogger;
import com.dordevel.ffadsdk.Common.constant.FFAdErrorCode;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdErrorInfo;
import unnamed.AdData;

public class FFNativeExpressBaiduAd extends FFNativeExpressAd {
	/**
	 * First ad from the last successful load; render only attaches a click listener when this is
	 * set.
	 */
	private NativeResponse nativeResponse;
	/**
	 * Set by the first render call, so a second render attaches nothing.
	 */
	private boolean isRender=false;

	public FFNativeExpressBaiduAd(Context context, int adType, String sdkSn, String rid, AdData adData, FFNativeExpressListener listener) {
		super(context, adType,sdkSn, rid,adData,listener);
	
	}

	@Override
	public void loadAd() {
		super.loadAd();
		// Config init is lazy, and the request below goes ahead in the same call without waiting.
		if(!FFBaiduConfig.isInit()){
			FFBaiduConfig.init(context,adData.getSdkInfo().getAppId());
		}
		BaiduNativeManager baiduNativeManager =new BaiduNativeManager(context,adData.getSdkInfo().getPosId());
		baiduNativeManager.loadFeedAd(new RequestParameters.Builder()
						.downloadAppConfirmPolicy(1)
						.build(),
				new BaiduNativeManager.FeedAdListener() {
					@Override
					public void onNativeLoad(List<NativeResponse> list) {
						FFAdLogger.i("调用百度成功");
						// A null or empty list is reported as an API error with sub-code 0, the
						// same error kind as onNativeFail and onNoAd.
						if (list == null || list.isEmpty()) {
							adError(new AdErrorInfo(FFAdErrorCode.AD_ERROR_API,sdkSn,0,"百度加载失败"));
							return;
						}
						nativeResponse = list.get(0);
						// Only the first response is checked; if the SDK reports it unavailable
						// for this context, loading fails without trying the others.
						if(!nativeResponse.isAdAvailable(context)){
							FFAdLogger.e("百度广告无效");
							adError(new AdErrorInfo(FFAdErrorCode.AD_ERROR_API,sdkSn,0,"百度广告无效"));
							return;
						}

						setExpressBean(nativeResponse);
						adLoadSuccess();
						createAdView();

						// If createAdView produced no view, no loaded, render or exposure
						// callbacks follow, although adLoadSuccess has already run.
						if(expressView==null){
							return;
						}
						callAdLoaded();
						callAdRenderSuccess();
						// Exposure depends on the SDK watching expressView; each onADExposed
						// reports to both the listener and the base class.
						nativeResponse.registerViewForInteraction(
								expressView,
								new NativeResponse.AdInteractionListener() {
									@Override
									public void onADExposed() {
										callAdExposure();
										adExposure();
									}

									@Override
									public void onADExposureFailed(int reason) {
										FFAdLogger.e("onADExposureFailed:"+reason);
									}

									@Override
									public void onAdClick() {
									}

									@Override
									public void onAdUnionClick() {
									}

									@Override
									public void onADStatusChanged() {
									}
								});
					}
					@Override
					public void onNativeFail(int code, String message) {
						adError(new AdErrorInfo(FFAdErrorCode.AD_ERROR_API,sdkSn,code,message));
					}

					@Override
					public void onNoAd(int code, String message) {
						adError(new AdErrorInfo(FFAdErrorCode.AD_ERROR_API,sdkSn,code,message));
					}

					@Override
					public void onVideoDownloadSuccess() {
					}

					@Override
					public void onVideoDownloadFailed() {
					}

					@Override
					public void onLpClosed() {

					}
				}

		);

	}

	@Override
	public void adExposure() {
		super.adExposure();

	}

	@Override
	public void render() {
		if (isRender){
			return;
		}
		isRender = true;
			FFAdLogger.d("回调render,百度");

		// With no loaded response no listener is set, yet isRender is already true, so a later
		// render call will not attach one either.
		if(nativeResponse!=null){
			expressView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					NBSActionInstrumentation.onClickEventEnter(view, this);
					// The SDK handles the click first, then the base class and the listener are
					// told.
					nativeResponse.handleClick(expressView);
					adClick();
					callAdClick();
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		}

	}

	protected void setExpressBean(NativeResponse mBaiduNrData) {
		List<String> imgList=new ArrayList<>();
		// More than one multi-picture URL gives group style with all of them; one or none falls
		// back to the single main image, e.g. 3 URLs gives I_GROUP_IMAGE_INFO with 3 images, 1 URL
		// gives I_SINGLE_IMAGE_INFO with getImageUrl().
		if(mBaiduNrData.getMultiPicUrls()!=null&&mBaiduNrData.getMultiPicUrls().size()>1){
			for(int i=0;i<mBaiduNrData.getMultiPicUrls().size();i++){
				imgList.add(mBaiduNrData.getMultiPicUrls().get(i));
			}
			expressBean.setAdStyle("I_GROUP_IMAGE_INFO");
		}else{
			imgList.add(mBaiduNrData.getImageUrl());
			expressBean.setAdStyle("I_SINGLE_IMAGE_INFO");
		}
		expressBean.setImgList(imgList);
		// Icon text comes from adData's app name, not from the SDK response.
		expressBean.setIconText(adData.getAppName());
		expressBean.setTitle(mBaiduNrData.getTitle());
		// setAdMaterial runs last so it sees the completed bean.
		setAdMaterial();
	}

}
