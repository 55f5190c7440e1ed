// Stand-in for the Baidu ad network SDK (com.baidu.mobads)s H5 feed ad view. A request fills it with one plain ad (a
// coloured panel with the word "广告") and answers its data; being on screen it answers its show
// (recordImpression asks for that), a tap its click. Without an initialised SDK or a place id the
// request fails.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BaiduNativeH5AdView extends RelativeLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BaiduNativeAdPlacement placement;
    private BaiduNativeH5EventListner listener;
    private boolean loaded;
    private boolean impressionAsked;
    private boolean shown;

    /**
     * The background resource id is ignored in this stub, while the SDK applies it as the view's
     * background.
     */
    public BaiduNativeH5AdView(Context context, int backgroundResId) {
        super(context);
    }

    public BaiduNativeH5AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduNativeH5AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdPlacement(BaiduNativeAdPlacement placement) {
        this.placement = placement;
    }

    public void setEventListener(BaiduNativeH5EventListner listener) {
        this.listener = listener;
    }

    /**
     * The request parameters are ignored in this stub, while the SDK sends them with its ad
     * request.
     */
    public void makeRequest(RequestParameters parameters) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                String apId = placement == null ? null : placement.getApId();
                if (BDAdConfig.getAppsid() == null || apId == null || apId.isEmpty()) {
                    listener.onAdFail("no ad for place " + apId);
                    return;
                }
                setBackgroundColor(Color.rgb(0xC6, 0x28, 0x28));
                TextView word = new TextView(getContext());
                word.setText("广告");
                word.setTextColor(Color.WHITE);
                word.setGravity(Gravity.CENTER);
                addView(word, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClick();
                    }
                });
                loaded = true;
                listener.onAdDataLoaded();
                showWhenSeen();
            }
        });
    }

    public void recordImpression() {
        impressionAsked = true;
        showWhenSeen();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        showWhenSeen();
    }

    private void showWhenSeen() {
        if (loaded && impressionAsked && !shown && isAttachedToWindow() && listener != null) {
            shown = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdShow();
                }
            });
        }
    }

    public interface BaiduNativeH5EventListner {
        void onAdClick();

        void onAdFail(String reason);

        void onAdShow();

        void onAdDataLoaded();
    }
}
