// Stand-in for the Baidu ad network SDK (com.baidu.mobads)'s reward video. A load answers one plain
// "video" (nothing is decoded): on show, a dialog with the word "广告" and a close button plays for
// five seconds, then reports its completion; closing it earlier reports the progress reached.
// Without an initialised SDK or a slot id the load fails.
package com.baidu.mobads.sdk.api;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RewardVideoAd {
    private static final long PLAY_MS = 5000;
    private final Context context;
    private final String adSlotId;
    private final RewardVideoAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;
    private boolean completed;
    private long startedAt;

    public RewardVideoAd(Context context, String adSlotId, RewardVideoAdListener listener) {
        this.context = context;
        this.adSlotId = adSlotId;
        this.listener = listener;
    }

    public void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (BDAdConfig.getAppsid() == null || adSlotId == null || adSlotId.isEmpty()) {
                    listener.onAdFailed("no ad for slot " + adSlotId);
                    return;
                }
                listener.onAdLoaded();
                listener.onVideoDownloadStart();
                ready = true;
                listener.onVideoDownloadSuccess();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) {
            return;
        }
        final Dialog dialog = new Dialog(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.rgb(0x21, 0x21, 0x21));
        TextView word = new TextView(context);
        word.setText("广告");
        word.setTextColor(Color.WHITE);
        word.setGravity(Gravity.CENTER);
        word.setMinHeight(300);
        Button close = new Button(context);
        close.setText("关闭");
        layout.addView(word);
        layout.addView(close);
        dialog.setContentView(layout);
        word.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                float progress = completed ? 1f
                        : Math.min(1f, (SystemClock.uptimeMillis() - startedAt) / (float) PLAY_MS);
                listener.onAdClose(progress);
            }
        });
        dialog.show();
        startedAt = SystemClock.uptimeMillis();
        listener.onAdShow();
        listener.onAdExposure();
        listener.playStart();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) {
                    completed = true;
                    listener.playCompletion();
                }
            }
        }, PLAY_MS);
    }

    public interface RewardVideoAdListener {
        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();

        void onAdShow();

        void onAdClose(float playScale);

        void onAdClick();

        void onAdFailed(String reason);

        void onVideoDownloadStart();

        void playStart();

        void playInterruption();

        void onAdSkip(float playScale);

        void onAdLoaded();

        void onAdExposure();

        void onAdExposed();
    }
}
