// Stand-in for the Baidu ad network SDK (com.baidu.mobads)'s banner view. It shows one plain banner:
// a coloured strip with the word "广告"; once on screen it answers ready and shown, a click answers
// click. Without an initialised SDK or a place id it answers a failure.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONObject;

public class AdView extends RelativeLayout {
    private final String adPlaceId;
    private AdViewListener listener;
    private boolean shown;

    public AdView(Context context, String adPlaceId) {
        super(context);
        this.adPlaceId = adPlaceId;
        TextView word = new TextView(context);
        word.setText("广告");
        word.setTextColor(Color.WHITE);
        word.setGravity(Gravity.CENTER);
        word.setMinHeight(150);
        setBackgroundColor(Color.rgb(0xC6, 0x28, 0x28));
        addView(word, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClick(info());
                }
            }
        });
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null || shown) {
                    return;
                }
                if (BDAdConfig.getAppsid() == null || adPlaceId == null || adPlaceId.isEmpty()) {
                    listener.onAdFailed("no ad for place " + adPlaceId);
                    return;
                }
                shown = true;
                listener.onAdReady(AdView.this);
                listener.onAdShow(info());
            }
        });
    }

    private JSONObject info() {
        JSONObject info = new JSONObject();
        try {
            info.put("placeId", adPlaceId);
        } catch (Exception ignored) {
        }
        return info;
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
