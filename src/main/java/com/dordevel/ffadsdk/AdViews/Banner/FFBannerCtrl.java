/*
 * Controls banner requests. Each candidate AdData becomes an adapter through FFBannerFactory. When
 * one reports loaded, its view is moved into the host's container. Errors handled here also reach
 * the host as a message with the error code.
 */
package com.dordevel.ffadsdk.AdViews.Banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import unnamed.AdData;
import unnamed.AdErrorInfo;
import unnamed.FFAdCtrl;
import unnamed.FFAdItem;

/**
 * Controller of the "BANNER" ad type: the first banner that loads is put in the host's container.
 */
class FFBannerCtrl extends FFAdCtrl {
    private final ViewGroup container;
    private final FFBannerListener listener;

    FFBannerCtrl(Context context, ViewGroup container, FFBannerListener listener) {
        super(context, "BANNER", false, null);
        this.container = container;
        this.listener = listener;
    }

    @Override
    protected FFBannerAd getCurlAdItem(AdData adData) {
        // Returns null when the source type or network has no adapter, or when the adapter class
        // is not in the build. curIndex becomes the adapter's index.
        return FFBannerFactory.getAd(context, appId, adId, adData, curIndex, listener);
    }

    @Override
    protected void onAdLoaded(FFAdItem item) {
        super.onAdLoaded(item);
        View view = ((FFBannerAd) item).getBannerView();
        // A null view is skipped. A view that already has a parent is left where it is, because
        // addView throws for a child that already has one. Otherwise the container's earlier views
        // are cleared first, so only this banner shows.
        if (view != null && view.getParent() == null) {
            container.removeAllViews();
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void errHandler(AdErrorInfo adErrorInfo) {
        super.errHandler(adErrorInfo);
        if (listener != null) {
            // The host gets only the error code, after a fixed label; for example, error 10009
            // gives the label followed by 10009.
            listener.onAdFailed("错误码：" + adErrorInfo.getErrorCode());
        }
    }
}
