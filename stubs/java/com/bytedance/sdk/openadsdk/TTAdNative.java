// Stand-in for the CSJ (bytedance openadsdk) ad network SDK: loads ads. A load answers, on the main thread, one plain ad of the
// kind asked (a large-image feed ad titled after the code id), or an error without init or code id.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    private boolean noAd(AdSlot slot) {
        return TTAdSdk.getAppId() == null || slot.getCodeId() == null || slot.getCodeId().isEmpty();
    }

    public void loadNativeExpressAd(final AdSlot slot, final NativeExpressAdListener listener) {
        // In this stub every load makes a fixed local ad and sends no network request.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (noAd(slot)) {
                    listener.onError(20001, "no ad for code " + slot.getCodeId());
                    return;
                }
                List<TTNativeExpressAd> ads = new ArrayList<>();
                ads.add(new TTNativeExpressAd(context, slot.getExpressViewAcceptedWidth(), slot.getExpressViewAcceptedHeight()));
                listener.onNativeExpressAdLoad(ads);
            }
        });
    }

    /**
     * This stub ignores the time-out and never calls onTimeout; the SDK gives up after that many
     * milliseconds.
     */
    public void loadSplashAd(final AdSlot slot, final SplashAdListener listener, int timeoutMs) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (noAd(slot)) {
                    listener.onError(20001, "no ad for code " + slot.getCodeId());
                    return;
                }
                listener.onSplashAdLoad(new TTSplashAd(context));
            }
        });
    }

    public void loadDrawFeedAd(final AdSlot slot, final DrawFeedAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (noAd(slot)) {
                    listener.onError(20001, "no ad for code " + slot.getCodeId());
                    return;
                }
                List<TTDrawFeedAd> ads = new ArrayList<>();
                ads.add(new TTDrawFeedAd(context, "ad " + slot.getCodeId()));
                listener.onDrawFeedAdLoad(ads);
            }
        });
    }

    public interface DrawFeedAdListener {
        void onError(int code, String message);

        void onDrawFeedAdLoad(List<TTDrawFeedAd> ads);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public void loadFeedAd(final AdSlot slot, final FeedAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TTAdSdk.getAppId() == null || slot.getCodeId() == null || slot.getCodeId().isEmpty()) {
                    listener.onError(20001, "no ad for code " + slot.getCodeId());
                    return;
                }
                List<TTImage> images = new ArrayList<>();
                images.add(new TTImage(slot.getImgAcceptedWidth(), slot.getImgAcceptedHeight(),
                        "http://127.0.0.1/csj/" + slot.getCodeId() + ".png"));
                List<TTFeedAd> ads = new ArrayList<>();
                ads.add(new TTFeedAd(3, "ad " + slot.getCodeId(), images));
                listener.onFeedAdLoad(ads);
            }
        });
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }
}
