// Stand-in for the Baidu ad network SDK (com.baidu.mobads): loads feed ads. A load answers one plain ad titled after the
// place id, or a failure without an initialised SDK or a place id.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BaiduNativeManager {
    private final String adPlaceId;

    public BaiduNativeManager(Context context, String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public void loadFeedAd(RequestParameters parameters, final FeedAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (BDAdConfig.getAppsid() == null || adPlaceId == null || adPlaceId.isEmpty()) {
                    listener.onNativeFail(-1, "no ad for place " + adPlaceId);
                    return;
                }
                List<NativeResponse> ads = new ArrayList<>();
                ads.add(new NativeResponse("ad " + adPlaceId, "http://127.0.0.1/baidu/" + adPlaceId + ".png"));
                listener.onNativeLoad(ads);
            }
        });
    }

    /** The answers of a feed load; the calls that not every caller takes have empty defaults. */
    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> list);

        void onNativeFail(int code, String message);

        default void onNoAd(int code, String message) {
        }

        default void onVideoDownloadSuccess() {
        }

        default void onVideoDownloadFailed() {
        }

        default void onLpClosed() {
        }

        default void onAdShow(NativeResponse response) {
        }

        default void onAdClick(NativeResponse response) {
        }
    }
}
