// Stand-in for the GDT (Tencent ad network, com.qq.e) SDK: a ready-made feed ad view, a coloured panel with the
// word "广告"; render() answers render success, being on screen its exposure, a tap its click.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD.NativeExpressADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean rendered;
    private boolean exposed;

    NativeExpressADView(Context context, String posId, NativeExpressAD.NativeExpressADListener listener) {
        this(context, posId, listener, com.qq.e.comm.constants.AdPatternType.NATIVE_2IMAGE_2TEXT);
    }

    NativeExpressADView(Context context, String posId, NativeExpressAD.NativeExpressADListener listener, int patternType) {
        super(context);
        this.listener = listener;
        this.boundData = new BoundData(patternType);
        setBackgroundColor(Color.rgb(0x2E, 0x5E, 0xAA));
        TextView word = new TextView(context);
        word.setText("广告");
        word.setTextColor(Color.WHITE);
        word.setGravity(Gravity.CENTER);
        word.setMinHeight(200);
        addView(word, new LayoutParams(-1, -2));
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NativeExpressADView.this.listener.onADClicked(NativeExpressADView.this);
            }
        });
    }

    private NativeExpressMediaListener mediaListener;
    private final BoundData boundData;

    /** What the ad holds: its pattern type (AdPatternType). */
    public static class BoundData {
        private final int adPatternType;

        BoundData(int adPatternType) {
            this.adPatternType = adPatternType;
        }

        public int getAdPatternType() {
            return adPatternType;
        }
    }

    public BoundData getBoundData() {
        return boundData;
    }

    public void setMediaListener(NativeExpressMediaListener listener) {
        mediaListener = listener;
    }

    public void render() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                rendered = true;
                listener.onRenderSuccess(NativeExpressADView.this);
                if (mediaListener != null) {
                    mediaListener.onVideoInit(NativeExpressADView.this);
                    // The duration reported here is a fixed 15000 ms in this stub, whereas the GDT
                    // SDK reports the length of the video it actually loaded.
                    mediaListener.onVideoReady(NativeExpressADView.this, 15000);
                    mediaListener.onVideoStart(NativeExpressADView.this);
                }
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
        if (rendered && !exposed && isAttachedToWindow()) {
            exposed = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onADExposure(NativeExpressADView.this);
                }
            });
        }
    }

    public void destroy() {
        removeAllViews();
    }
}
