/*
 * Handles a tap on the brand banner by firing the click callback, then passing the banner's click
 * model to FFAdClickMgr with a BrandAdClickCallback that receives the landing page result.
 */
package com.dordevel.ffadsdk.AdViews.Banner.ad;

import android.view.View;

import com.dordevel.ffadsdk.Common.Util.AdClick.FFAdClickMgr;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

class BrandAdClickListener implements View.OnClickListener{
    final  FFBannerBrandAd brandAd;

    BrandAdClickListener(FFBannerBrandAd brandAd){
        this.brandAd = brandAd;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);

        brandAd.callAdClick();

        // Set before click() so the model handed over already carries this tap's coordinates.
        brandAd.clickModel.setClickPosition(brandAd.container.getDownx(),brandAd.container.getDowny(),brandAd.container.getUpx(),brandAd.container.getUpy());
        FFAdClickMgr.getInstance().click(brandAd.context,brandAd.clickModel,new BrandAdClickCallback(BrandAdClickListener.this));

        NBSActionInstrumentation.onClickEventExit();
    }
}
