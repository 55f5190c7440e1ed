/*
 * Detects when an ad container is displayed by appending an empty marker view, built for that
 * parent, which reports to the given listener.
 */
package com.dordevel.ffadsdk.Common.Util;

import android.content.Context;
import android.view.ViewGroup;

import com.dordevel.ffadsdk.FFCore.layout.FFAdView;
import com.dordevel.ffadsdk.FFCore.layout.FFEmptyAdView;

public class FFAdCheckShow {

    public static void registerViewForInteraction(Context context, ViewGroup parent, FFAdView.AdShowListener listener) {
        FFEmptyAdView adView = new FFEmptyAdView(context, parent);
        adView.setAdShowListener(listener, true);
        parent.addView(adView); // 埋入隐藏view，判断展示
    }
}
