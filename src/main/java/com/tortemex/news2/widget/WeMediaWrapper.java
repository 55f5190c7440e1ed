/*
 * Loading wrapper that supplies its own retry view. In that view the back button row is pushed
 * below the status bar, and the view fills the retryWrapper and backImage fields held by
 * LoadableViewWrapper. Callers can pad the loading and retry wrappers together or set the height
 * of a spacer inside the retry wrapper.
 */
package com.tortemex.news2.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.R;

import unnamed.DeviceInfoUtils;

/**
 * Desc: 自媒体
 */

public class WeMediaWrapper extends LoadableViewWrapper {

    public WeMediaWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeMediaWrapper(Context context, View view) {
        super(context, view);
    }

    @Override
    protected View createRetryView() {
        View retryView = LayoutInflater.from(getContext()).inflate(
                R.layout.wemedia_load_fail_detail, null);
        retryWrapper = (RelativeLayout) retryView.findViewById(R.id.rl_retry_wrapper);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ((RelativeLayout) retryView
                .findViewById(R.id.image_back_rlv)).getLayoutParams();
        // The context must be an Activity for this cast; a top margin equal to the status bar
        // height keeps the back row clear of it.
        layoutParams.topMargin = DeviceInfoUtils.getStatusBarHeight((Activity) getContext());
        backImage = (ImageView) retryView.findViewById(com.calrebex.news.R.id.image_back);
        return retryView;
    }

    public void setWrapperPadding(int left, int top, int right, int bottom) {
        // Padding is applied to both wrappers or to neither, so they never differ.
        if (getLoadingWrapper() == null || getRetryWrapper() == null) {
            return;
        }
        getLoadingWrapper().setPadding(left, top, right, bottom);
        getRetryWrapper().setPadding(left, top, right, bottom);
    }

    /**
     * 更新加载失败背景
     */
    public void updateRetryBackground() {
        // Does nothing until a retry view has been created or when the spacer is absent.
        if (retryWrapper == null) {
            return;
        }
        TextView tvSpace = retryWrapper.findViewById(R.id.space_item_tv_space);
        if (tvSpace == null) {
            return;
        }

        ViewGroup.LayoutParams params = tvSpace.getLayoutParams();
        // LayoutParams height is in raw pixels, so 40 is not scaled by density.
        params.height = 40;
        tvSpace.setLayoutParams(params);
    }
}
