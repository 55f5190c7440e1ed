package com.dordevel.ffadsdk.AdViews.Native;

/**
 * A load listener that also gives the size the host wants a ready-made (express) ad drawn at.
 */
public interface FFNativeExLoadListener extends FFNativeLoadListener {
    int getWidth();

    int getHeight();
}
