/*
 * Fixes the H5 ad view's height at two thirds of whatever width it is measured at, and leaves the
 * width spec unchanged. The three constructors only forward to BaiduNativeH5AdView.
 */
package com.dordevel.ffadsdk.AdViews.Native.ad;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.mobads.sdk.api.BaiduNativeH5AdView;

public class FFNativeExpressBaiduView extends BaiduNativeH5AdView {
    public FFNativeExpressBaiduView(Context context, int backgroundResId) {
        super(context, backgroundResId);
    }

    public FFNativeExpressBaiduView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FFNativeExpressBaiduView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Floating-point division runs before truncation, so a 1080-pixel width gives exactly 720
        // and a 1000-pixel width gives 666.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (width * 1.0 / 1.5), MeasureSpec.EXACTLY));
    }
}
