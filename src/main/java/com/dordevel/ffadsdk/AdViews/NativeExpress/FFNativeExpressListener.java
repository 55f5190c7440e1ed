package com.dordevel.ffadsdk.AdViews.NativeExpress;

import android.view.View;

import com.dordevel.ffadsdk.AdViews.Layout.FFNativeExpress;

import java.util.List;

/**
 * What the host hears of its native express (ready-made feed) ads.
 */
public interface FFNativeExpressListener {
    /** The ad views, to be put in the host's feed. */
    void onADLoaded(List<FFNativeExpress> views);

    void onADFaliedLoaded(String msg);

    void onRenderSuccess(FFNativeExpress view);

    void onRenderFail(FFNativeExpress view);

    void onADExposure(FFNativeExpress view);

    void onADClicked(FFNativeExpress view);

    void onADClosed(FFNativeExpress view, View closeButton);
}
