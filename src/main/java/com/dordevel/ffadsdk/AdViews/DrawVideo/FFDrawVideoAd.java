package com.dordevel.ffadsdk.AdViews.DrawVideo;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A full-screen video feed ad ("draw" ad) as the host gets it: its view and texts, the views the
 * host makes clickable, and its playback's taps.
 */
public abstract class FFDrawVideoAd {

    public abstract void setCanInterruptVideoPlay(boolean canInterruptVideoPlay);

    public abstract void setPauseIcon(Bitmap bitmap, int iconSize);

    public abstract void setDrawVideoListener(FFDrawVideoListener listener);

    public abstract void registerViewForInteraction(ViewGroup viewGroup, List<View> clickViews,
                                                    List<View> creativeViews, FFAdInteractionListener listener);

    public abstract View getAdView();

    public Bitmap getAdLogo() {
        return null;
    }

    public String getTitle() {
        return "";
    }

    public String getDescription() {
        return "";
    }

    public String getButtonText() {
        return "";
    }

    public interface FFAdInteractionListener {
        void onAdClicked(View view, FFDrawVideoAd ad);

        void onAdCreativeClick(View view, FFDrawVideoAd ad);

        void onAdShow(FFDrawVideoAd ad);
    }

    public interface FFDrawVideoListener {
        void onClickRetry();

        void onClick();
    }
}
