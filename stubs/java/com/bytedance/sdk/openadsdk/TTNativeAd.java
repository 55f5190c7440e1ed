// Stand-in for the CSJ (bytedance openadsdk) ad network SDK: a native ad; reports its show when registered views are laid out
// and its clicks when they are clicked.
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class TTNativeAd {
    /** Image modes: 3 a large image, 4 three images, 5 a video. */
    private final int imageMode;
    private final String title;
    private final List<TTImage> images;

    TTNativeAd(int imageMode, String title, List<TTImage> images) {
        this.imageMode = imageMode;
        this.title = title;
        this.images = images;
    }

    public int getImageMode() {
        return imageMode;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return title + " description";
    }

    public List<TTImage> getImageList() {
        return images;
    }

    /** 4 would be a download ad; the plain ad opens a page. */
    public int getInteractionType() {
        return 3;
    }

    public TTImage getIcon() {
        return images.isEmpty() ? null : images.get(0);
    }

    public String getButtonText() {
        return "下载";
    }

    public int getAppScore() {
        return 5;
    }

    public View getAdView() {
        return null;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           final AdInteractionListener listener) {
        final TTNativeAd ad = this;
        for (View view : clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked(v, ad);
                }
            });
        }
        container.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(ad);
            }
        });
    }

    public void registerViewForInteraction(ViewGroup container, View clickView, AdInteractionListener listener) {
        List<View> views = new java.util.ArrayList<>();
        views.add(clickView);
        registerViewForInteraction(container, views, views, listener);
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
