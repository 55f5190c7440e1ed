// Stand-in for the Baidu Mobads SDK's bidding loads (com.baidu.mobads), which no registry serves:
// a placement answers with the price set for it (0 unless someone set one) once the SDK is started.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class MobadsBidding {
    public interface LoadListener {
        void onLoaded(double ecpm);

        void onFailed(int code, String message);
    }

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final Map<String, Double> prices = new HashMap<>();
    private static final Map<String, Boolean> results = new HashMap<>();
    private static volatile String appId;

    public static void start(Context context, String id) {
        appId = id;
    }

    public static boolean isStarted() {
        return !TextUtils.isEmpty(appId);
    }

    /** The price the network bids for a placement. */
    public static synchronized void setPrice(String placeId, double ecpm) {
        prices.put(placeId, ecpm);
    }

    public static void load(final String placeId, final LoadListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isStarted()) {
                    listener.onFailed(-1, "mobads not started");
                } else if (TextUtils.isEmpty(placeId)) {
                    listener.onFailed(-2, "empty placement");
                } else {
                    Double price;
                    synchronized (MobadsBidding.class) {
                        price = prices.get(placeId);
                    }
                    listener.onLoaded(price == null ? 0 : price);
                }
            }
        });
    }

    public static synchronized void notifyBidResult(String placeId, boolean win) {
        results.put(placeId, win);
    }

    /** Null until the placement's ad was told the bidding result. */
    public static synchronized Boolean getBidResult(String placeId) {
        return results.get(placeId);
    }
}
