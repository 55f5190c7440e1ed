// Stand-in for the Baidu ad network SDK (com.baidu.mobads): the splash ad's listener.
package com.baidu.mobads.sdk.api;

public interface SplashInteractionListener {
    void onAdDismissed();

    void onAdPresent();

    void onAdClick();

    void onAdFailed(String reason);

    void onLpClosed();

    void onADLoaded();

    void onAdCacheFailed();

    void onAdCacheSuccess();
}
