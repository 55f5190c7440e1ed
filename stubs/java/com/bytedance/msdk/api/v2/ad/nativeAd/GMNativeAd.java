// Stand-in for the GroMore ad mediation SDK (com.bytedance.msdk), which no registry serves: it only lets the game SDK run.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMAdDislike;

import java.util.Collections;
import java.util.List;

/** One loaded native ad: its texts, and the views a host registers to show and click it. */
public class GMNativeAd {
    public static final int IMAGE_MODE_LARGE_IMG = 3;
    public static final int INTERACTION_TYPE_LANDING_PAGE = 3;

    private final String adUnitId;
    private final int index;
    private final boolean express;
    private GMNativeAdListener listener;
    private View expressView;
    private boolean destroyed;

    public GMNativeAd(String adUnitId, int index, boolean express) {
        this.adUnitId = adUnitId;
        this.index = index;
        this.express = express;
    }

    public String getTitle() {
        // In this stub the title is built from the ad unit id and the ad's position, while the SDK
        // returns the title the ad network served.
        return "Ad " + adUnitId + " #" + (index + 1);
    }

    public String getDescription() {
        return "house ad";
    }

    public String getActionText() {
        return "Open";
    }

    public String getSource() {
        return "gromore";
    }

    public String getIconUrl() {
        return null;
    }

    public String getImageUrl() {
        return null;
    }

    public List<String> getImageList() {
        return Collections.emptyList();
    }

    public int getAdImageMode() {
        return IMAGE_MODE_LARGE_IMG;
    }

    public int getInteractionType() {
        return INTERACTION_TYPE_LANDING_PAGE;
    }

    public GMNativeAdAppInfo getNativeAdAppInfo() {
        return null;
    }

    public String getAdNetworkRitId() {
        return adUnitId;
    }

    public String getAdNetworkPlatformName() {
        return "gromore";
    }

    public GMAdEcpmInfo getShowEcpm() {
        return new GMAdEcpmInfo(getAdNetworkPlatformName(), adUnitId, "0");
    }

    public boolean isExpressAd() {
        return express;
    }

    public boolean isReady() {
        return !destroyed;
    }

    public boolean hasDislike() {
        return true;
    }

    public GMAdDislike getDislikeDialog(Activity activity) {
        return new GMAdDislike(activity);
    }

    public View getExpressView() {
        return expressView;
    }

    public void setNativeAdListener(GMNativeAdListener listener) {
        this.listener = listener;
    }

    /** Express ads draw themselves: the view is made here and reported rendered. */
    public void render(android.content.Context context) {
        if (!express || destroyed) {
            return;
        }
        TextView text = new TextView(context);
        text.setText(getTitle());
        expressView = text;
        if (listener != null) {
            listener.onRenderSuccess(-1, -2);
        }
    }

    public void registerView(Activity activity, ViewGroup container, List<View> clickViews,
                             List<View> creativeViews, GMViewBinder viewBinder) {
        if (destroyed) {
            return;
        }
        // This stub ignores the activity, the container and the view binder; it only hooks clicks
        // on the listed views.
        List<View> views = new java.util.ArrayList<>(clickViews);
        if (creativeViews != null) {
            views.addAll(creativeViews);
        }
        for (View view : views) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClick();
                    }
                }
            });
        }
        if (listener != null) {
            // This stub reports the show as soon as views are registered, whether or not they are
            // on screen.
            listener.onAdShow();
        }
    }

    public void destroy() {
        destroyed = true;
        expressView = null;
    }
}
