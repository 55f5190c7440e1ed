// Stand-in for the CSJ (bytedance openadsdk) ad network SDK: a full-screen video feed ad ("draw"
// ad). Its view is a coloured panel with the word "广告"; nothing is decoded. Registered views
// report its show once on screen and their clicks.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class TTDrawFeedAd extends TTFeedAd {
    private final FrameLayout view;
    private DrawVideoListener drawVideoListener;
    private boolean canInterrupt;

    TTDrawFeedAd(Context context, String title) {
        super(5, title, new ArrayList<TTImage>());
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
                if (canInterrupt && drawVideoListener != null) {
                    drawVideoListener.onClick();
                }
            }
        });
    }

    @Override
    public View getAdView() {
        return view;
    }

    public Bitmap getAdLogo() {
        return null;
    }

    public void setCanInterruptVideoPlay(boolean canInterrupt) {
        this.canInterrupt = canInterrupt;
    }

    public void setPauseIcon(Bitmap bitmap, int size) {
    }

    public void setDrawVideoListener(DrawVideoListener listener) {
        drawVideoListener = listener;
    }

    public interface DrawVideoListener {
        void onClickRetry();

        void onClick();
    }
}
