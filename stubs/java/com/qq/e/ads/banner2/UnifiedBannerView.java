// Stand-in for the GDT (Tencent ad network, com.qq.e) SDK's banner. A load answers one plain banner:
// a coloured strip with the word "广告"; it counts its exposure once it is on screen and its clicks.
// Without an initialised SDK or a position id it answers "no ad".
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;
    private boolean loaded;
    private boolean exposed;
    private final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * The refresh interval is ignored in this stub, so a loaded banner never reloads itself,
     * whereas the GDT SDK reloads the banner on its own at the given interval.
     */
    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (GDTAdSdk.getAppId() == null || posId == null || posId.isEmpty()) {
                    listener.onNoAD(new AdError(4001, "no ad for position " + posId));
                    return;
                }
                TextView word = new TextView(getContext());
                word.setText("广告");
                word.setTextColor(Color.WHITE);
                word.setGravity(Gravity.CENTER);
                word.setMinHeight(150);
                setBackgroundColor(Color.rgb(0x2E, 0x7D, 0x32));
                addView(word, new LayoutParams(-1, -2));
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onADClicked();
                    }
                });
                loaded = true;
                listener.onADReceive();
                exposeWhenShown();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        exposeWhenShown();
    }

    private void exposeWhenShown() {
        if (loaded && !exposed && isAttachedToWindow()) {
            exposed = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onADExposure();
                }
            });
        }
    }

    public void destroy() {
        removeAllViews();
    }
}
