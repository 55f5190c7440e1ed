/*
 * Placeholder layout that mirrors the top header and channel menu area and can slide the header
 * out of view. On the main tab activity with an immersive status bar, the header height becomes
 * the status-bar height plus a fixed dimension. setTopBarShowing hides the header with a negative
 * top margin equal to that dimension, so in immersive mode the status-bar-height part stays
 * visible.
 */
package com.tortemex.news2.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.tortemex.news2.R;
import com.tortemex.news2.activity.IfengTabMainActivity;

import unnamed.DeviceInfoUtils;
import unnamed.PadUtil;

public class TopBarHidePlaceHolder extends LinearLayout {

    View channelMenuView;
    View topBarView;
    private LayoutInflater inflater;

    private boolean topBarShowing = true;

    public TopBarHidePlaceHolder(Context context) {
        this(context, null);
    }
    public TopBarHidePlaceHolder(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }   public TopBarHidePlaceHolder(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context, attrs);
    }

    private void initLayout(Context context, AttributeSet attrs) {
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // During construction this view has no parent yet, so inflate gets a null root and returns
        // the layout's root without attaching it; addView then attaches it here.
        ViewGroup viewGroup = (ViewGroup) getParent();
        View view = inflater.inflate(R.layout.channel_list_top_place_holder, viewGroup);
        this.addView(view);
        topBarView = view.findViewById(R.id.list_top_header_content);
        channelMenuView = view.findViewById(R.id.list_channel_menu_content);

        // 沉浸式时顶条高度加上状态栏高度
        if (getContext() instanceof IfengTabMainActivity
                && PadUtil.isImmersiveStatusBar((IfengTabMainActivity) getContext())) {
            int mHeaderTopPadding = DeviceInfoUtils.getStatusBarHeight((Activity) getContext()) +
                    getResources().getDimensionPixelOffset(R.dimen.twentyfour_height);
            // The cast requires the header's parent in the inflated layout to be a RelativeLayout.
            RelativeLayout.LayoutParams headerLayoutParams = (RelativeLayout.LayoutParams) topBarView.getLayoutParams();
            headerLayoutParams.height = mHeaderTopPadding;
            topBarView.setLayoutParams(headerLayoutParams);
        }
    }

    /**
     * Returns early when the state is unchanged, so repeated calls do not request a new layout.
     */
    public void setTopBarShowing(boolean topBarShowing) {
        if (this.topBarShowing == topBarShowing) {
            return ;
        }
        this.topBarShowing = topBarShowing;
        RelativeLayout.LayoutParams topBarLayoutParams = (RelativeLayout.LayoutParams) topBarView.getLayoutParams();
        if (this.topBarShowing) {
            topBarLayoutParams.topMargin = 0;
        } else {
            // For example, with a status-bar height s and dimension d, the header height is s + d,
            // so a margin of -d leaves s pixels showing.
            topBarLayoutParams.topMargin = -getContext().getResources().getDimensionPixelSize(R.dimen.twentyfour_height);
        }
        topBarView.setLayoutParams(topBarLayoutParams);
    }

    public View getTopBarView() {
        return topBarView;
    }
}
