// Stand-in for the CSJ (bytedance openadsdk) ad network SDK: a ready-made feed ad; render() makes its view (a coloured
// panel with the word "广告") and reports it, being on screen its show, a tap its click.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTNativeExpressAd {
    private final Context context;
    private final float width;
    private final float height;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ExpressAdInteractionListener listener;
    private FrameLayout view;

    TTNativeExpressAd(Context context, float width, float height) {
        this.context = context;
        this.width = width;
        this.height = height;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * This stub ignores the dislike callback, so no dislike choice is ever reported.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public int getInteractionType() {
        return 3;
    }

    public View getExpressAdView() {
        return view;
    }

    public void render() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                view = new FrameLayout(context);
                view.setBackgroundColor(Color.rgb(0x6A, 0x1B, 0x9A));
                TextView word = new TextView(context);
                word.setText("广告");
                word.setTextColor(Color.WHITE);
                word.setGravity(Gravity.CENTER);
                view.addView(word, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAdClicked(v, 3);
                        }
                    }
                });
                view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        if (listener != null) {
                            listener.onAdShow(v, 3);
                        }
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                    }
                });
                if (listener != null) {
                    // The width and height reported here are the sizes requested in the slot, not
                    // measured from the drawn view.
                    listener.onRenderSuccess(view, width, height);
                }
            }
        });
    }

    public void destroy() {
        listener = null;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
