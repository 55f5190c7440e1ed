/*
 * Reuses the brand reward video flow and changes only three things: the broadcast action it
 * answers to, the fragment that plays the video, and how callbacks are routed. CallbackReceiver
 * drops any broadcast whose uuid is not this ad's. Code 2 (a click) goes to FFAdClickMgr together
 * with the touch coordinates, and the manager calls back with the resolved URL for adClick. Every
 * other code goes to onCallback, where code 6 marks the skip and any other code falls through to
 * the reward video's handling.
 */
package com.dordevel.ffadsdk.AdViews.FullScreenVideo.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dordevel.ffadsdk.AdViews.RewardVideo.FFRewardVideoListener;
import com.dordevel.ffadsdk.AdViews.RewardVideo.ad.FFRewardVideoBrandAd;
import com.dordevel.ffadsdk.Common.Util.AdClick.FFAdClickListener;
import com.dordevel.ffadsdk.Common.Util.AdClick.FFAdClickMgr;
import com.dordevel.ffadsdk.ui.fragment.FFFullScreenVideoFragment;

import unnamed.AdData;

/**
 * The SDK's own full-screen video: a brand reward video played in FFFullScreenVideoFragment, whose
 * broadcasts ("FFFullScreenVideoAd") add 6, skipped.
 */
public class FFFullScreenBrandAd extends FFRewardVideoBrandAd {

    public FFFullScreenBrandAd(Context context, int adindex, String currentApp,
                               String curModule, AdData item, FFRewardVideoListener listener) {
        super(context, adindex, currentApp, curModule, item, listener);
    }

    @Override
    protected String getAction() {
        // This action name is how this ad's broadcasts are told apart from others. It must stay
        // equal to the action the full-screen fragment sends, or no callback arrives.
        return "FFFullScreenVideoAd";
    }

    @Override
    protected String getFragmentName() {
        // The fragment is given by class name, taken from the class itself so that a rename cannot
        // leave a stale string.
        return FFFullScreenVideoFragment.class.getName();
    }

    @Override
    protected BroadcastReceiver createReceiver() {
        // The receiver keeps a reference to this ad, and it is the receiver that reads the ad's
        // uuid, context and clickModel.
        return new CallbackReceiver(this);
    }

    @Override
    public void onCallback(Intent intent) {
        // A broadcast without a "callback" extra reads as 0, so it is not a skip and goes to the
        // superclass.
        if (intent.getIntExtra("callback", 0) == 6) {
            // The flag is set before the skip is reported, so anything reading isSkip during
            // callAdVideoSkip already sees it.
            isSkip = true;
            callAdVideoSkip();
        } else {
            super.onCallback(intent);
        }
    }

    /**
     * Receives the full-screen fragment's broadcasts for this ad; a click goes to the click manager
     * with its touch coordinates.
     */
    static class CallbackReceiver extends BroadcastReceiver {
        final FFFullScreenBrandAd brandAd;

        CallbackReceiver(FFFullScreenBrandAd outer) {
            this.brandAd = outer;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The ad's uuid is the receiver of equals, so a broadcast with no uuid extra (null)
            // simply fails the test and is ignored.
            if (!brandAd.uuid.equals(intent.getStringExtra("uuid"))) {
                return;
            }
            if (intent.getIntExtra("callback", 0) == 2) {
                // Missing coordinate extras become 0. The click manager decides what to open and
                // hands the URL to CoordinatesClickListener.
                FFAdClickMgr.getInstance().click(brandAd.context, brandAd.clickModel, new CoordinatesClickListener(this,
                        intent.getFloatExtra("dx", 0), intent.getFloatExtra("dy", 0),
                        intent.getFloatExtra("ux", 0), intent.getFloatExtra("uy", 0)));
            } else {
                // Every other code, including the skip code 6, is passed to the ad's onCallback.
                brandAd.onCallback(intent);
            }
        }
    }

    /**
     * Carries the touch-down and touch-up coordinates, so the click report sends them along with the
     * URL.
     */
    static class CoordinatesClickListener implements FFAdClickListener {
        final CallbackReceiver receiver;
        final float downX;
        final float downY;
        final float upX;
        final float upY;

        CoordinatesClickListener(CallbackReceiver outer, float downX, float downY, float upX, float upY) {
            this.receiver = outer;
            this.downX = downX;
            this.downY = downY;
            this.upX = upX;
            this.upY = upY;
        }

        @Override
        public void onClick(String url) {
            // The coordinates were captured when the broadcast arrived. They are reported here
            // together with the URL the click manager resolved.
            this.receiver.brandAd.adClick(url, this.downX, this.downY, this.upX, this.upY);
        }
    }
}
