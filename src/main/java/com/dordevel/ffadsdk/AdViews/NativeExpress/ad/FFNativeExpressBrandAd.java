/*
 * Builds an express ad whose content comes from JSON already carried in adData rather than from an
 * ad SDK. loadAd parses that JSON into expressBean, builds a ClickModel from the same object,
 * creates the view and reports load and render success in one synchronous pass. Clicks are
 * recorded with touch coordinates and resolved by FFAdClickMgr. Exposure goes to the listener
 * whenever the base class records one.
 */
package com.dordevel.ffadsdk.AdViews.NativeExpress.ad;

import android.content.Context;
import android.view.View;

import com.dordevel.ffadsdk.AdViews.NativeExpress.FFNativeExpressAd;
import com.dordevel.ffadsdk.AdViews.NativeExpress.FFNativeExpressListener;
import com.dordevel.ffadsdk.Common.Util.AdClick.FFAdClickListener;
import com.dordevel.ffadsdk.Common.Util.AdClick.FFAdClickMgr;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ClickModel;
import unnamed.AdErrorInfo;
import unnamed.AdData;

public class FFNativeExpressBrandAd extends FFNativeExpressAd {
	private ClickModel clickModel;

	public FFNativeExpressBrandAd(Context context, int adType, String adSource, String rid, AdData adData, FFNativeExpressListener listener) {
		super(context, adType, adSource, rid,adData,listener);
	}

	@Override
	public void loadAd() {
		super.loadAd();
		JSONObject jsonObject;
		try {
			 jsonObject = new JSONObject(adData.getJsonData());
			setExpressBean(jsonObject);
		} catch (JSONException e) {
			// Any parse or style error ends loading with code 10009 and the exception message,
			// before any view is created.
			adError(new AdErrorInfo(10009, e.getMessage()));
			return;
		}


		// clickModel is built only after the bean parses, so the click listener registered below
		// always finds it set.
		clickModel = new ClickModel(jsonObject);
		createAdView();
		adLoadSuccess();
		registerViewForInteraction();
		callAdLoaded();
		callAdRenderSuccess();
	}

	@Override
	public void adExposure() {
		super.adExposure();
		callAdExposure();
	}

	private void registerViewForInteraction() {
		expressView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				callAdClick();
				// The view's recorded down and up positions are stored on the model before the
				// click manager uses it.
				clickModel.setClickPoints(expressView.getDownx(),expressView.getDowny(),expressView.getUpx(),expressView.getUpy());
				FFAdClickMgr.getInstance().click(context, clickModel, new FFAdClickListener() {
					@Override
					public void onClick(String finalUrl) {
						// adClick gets the URL resolved by the manager; callAdClick above has
						// already fired before resolution.
						adClick(finalUrl,expressView.getDownx(),expressView.getDowny(),expressView.getUpx(),expressView.getUpy());
					}
				});
				NBSActionInstrumentation.onClickEventExit();
			}
		});
	}

	protected void setExpressBean(JSONObject jsonObject) throws JSONException {
		// Only the three image styles are accepted; any other style is thrown as a JSONException
		// so loadAd reports it.
		switch (adData.getAdStyle()) {
			case "I_GROUP_IMAGE_INFO":
			case "I_SINGLE_IMAGE_INFO":
			case "I_IMAGE_TEXT_INFO":
				break;
			default:
				throw new JSONException(adData.getAdStyle() + "不存在");
		}
		expressBean.setIconText(adData.getAppName());
		expressBean.setAdStyle(adData.getAdStyle());
		try {
			JSONArray dataArray = jsonObject.optJSONArray("data");
			List<String> imgList = new ArrayList<>();
			// Entries of type 0 append an image URL and type 1 sets the title; other types are
			// skipped, a later title overwrites an earlier one, and a missing "data" array throws
			// and is rethrown as JSONException.
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject di = (JSONObject) dataArray.opt(i);
				int type = di.optInt("type");
				if (type == 0) {
					imgList.add(di.optString("content"));
					expressBean.setImgList(imgList);
				} else if (type == 1) {
					expressBean.setTitle(di.optString("content"));
				}
			}
		} catch (Exception e) {
			throw new JSONException(e.getMessage());
		}
		setAdMaterial();
	}


	@Override
	public void render() {
	}
}
