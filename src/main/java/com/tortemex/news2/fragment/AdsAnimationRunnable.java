/*
 * Slides the floating ad back to its resting spot once scrolling has stopped. The scroll listener
 * posts it with a delay. It sets the shared adsAnimated flag to true, then animates the ad from
 * half its width plus a small margin to the right back to offset zero.
 */
package com.tortemex.news2.fragment;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.tortemex.news2.R;

class AdsAnimationRunnable implements Runnable {

    final AdsScrollListener listener;

    AdsAnimationRunnable(AdsScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // The flag check does nothing when the ad was never moved or was already restored, so
        // repeated posts don't replay the slide.
        if (!listener.adsAnimated) {
            listener.adsAnimated = true;
            if (listener.fragment.adsLayout != null && listener.fragment.adsLayout.isShowing()
                    && listener.fragment.adsLayout.getAdsLayout() != null) {
                int margin = listener.fragment.getResources().getDimensionPixelSize(R.dimen.dimen_6dp);
                TranslateAnimation animation = new TranslateAnimation(
                        listener.fragment.adsLayout.getAdsWidth() / 2 + margin,
                        0,
                        0, 0);
                animation.setDuration(400);
                animation.setInterpolator(new DecelerateInterpolator());
                animation.setFillAfter(true);
                listener.fragment.adsLayout.getAdsLayout().startAnimation(animation);
            }
        }
    }
}
