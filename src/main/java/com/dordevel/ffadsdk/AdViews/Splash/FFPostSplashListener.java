package com.dordevel.ffadsdk.AdViews.Splash;

/**
 * Passes the host's listener on and also hears the style of a self-rendered splash
 * (FFSplashManager uses it to adjust the host's bottom view).
 */
public abstract class FFPostSplashListener implements FFSplashAdListener {
    private final FFSplashAdListener listener;

    public FFPostSplashListener(FFSplashAdListener listener) {
        this.listener = listener;
    }

    public abstract void onStyle(String style);

    @Override
    public void onAdDisplay() {
        if (listener != null) {
            listener.onAdDisplay();
        }
    }

    @Override
    public void onAdClick() {
        if (listener != null) {
            listener.onAdClick();
        }
    }

    @Override
    public void onAdClose() {
        if (listener != null) {
            listener.onAdClose();
        }
    }

    @Override
    public void onAdFailed(String msg) {
        if (listener != null) {
            listener.onAdFailed(msg);
        }
    }
}
