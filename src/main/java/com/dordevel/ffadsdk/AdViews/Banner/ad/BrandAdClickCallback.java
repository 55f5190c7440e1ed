/*
 * Relays a finished click to the brand banner: when FFAdClickMgr reports the landing page URL,
 * adClick gets that URL plus the down and up touch coordinates the banner's container recorded.
 */
package com.dordevel.ffadsdk.AdViews.Banner.ad;

import com.dordevel.ffadsdk.Common.Util.AdClick.FFAdClickListener;

class BrandAdClickCallback implements FFAdClickListener{

    final BrandAdClickListener clickListener;
    BrandAdClickCallback(BrandAdClickListener listener){
        this.clickListener = listener;
    }

    @Override
    public void onClick(String landingPageUrl) {
        clickListener.brandAd.adClick(landingPageUrl, clickListener.brandAd.container.getDownx(), clickListener.brandAd.container.getDowny(), clickListener.brandAd.container.getUpx(),
                clickListener.brandAd.container.getUpy());
    }
}
