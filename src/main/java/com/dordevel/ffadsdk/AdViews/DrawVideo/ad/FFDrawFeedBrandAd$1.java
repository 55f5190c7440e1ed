package com.dordevel.ffadsdk.AdViews.DrawVideo.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dordevel.ffadsdk.AdViews.DrawVideo.FFDrawVideoAd;
import com.dordevel.ffadsdk.Common.Util.FFAdCheckShow;

import java.util.List;

import org.json.JSONObject;

import unnamed.ClickModel;

class FFDrawFeedBrandAd$1 extends FFDrawVideoBrandAd {
    final /* synthetic */ FFDrawFeedBrandAd this$0;

    FFDrawFeedBrandAd$1(FFDrawFeedBrandAd this$0, Context context, JSONObject jsonObject, ClickModel clickModel) {
        super(context, jsonObject, clickModel);
        this.this$0 = this$0;
    }

    public void registerViewForInteraction(ViewGroup viewGroup, List<View> clickViews, List<View> creativeViews, FFDrawVideoAd.FFAdInteractionListener listener) {
        // A null or empty list leaves those views without a click handler; one listener is shared
        // across each list.
        if (clickViews != null && !clickViews.isEmpty()) {
            FFDrawFeedBrandAd$1$1 clickListener = new FFDrawFeedBrandAd$1$1(this, listener);
            for (View clickView : clickViews) {
                clickView.setOnClickListener(clickListener);
            }
        }

        if (creativeViews != null && !creativeViews.isEmpty()) {
            FFDrawFeedBrandAd$1$2 creativeListener = new FFDrawFeedBrandAd$1$2(this, listener);
            for (View creatView : creativeViews) {
                creatView.setOnClickListener(creativeListener);
            }
        }

        // Exposure tracking is always registered, even with no click views; viewGroup must be
        // non-null because its context is read first.
        FFAdCheckShow.registerViewForInteraction(viewGroup.getContext(), viewGroup, new FFDrawFeedBrandAd$1$3(this, listener));
    }
}
