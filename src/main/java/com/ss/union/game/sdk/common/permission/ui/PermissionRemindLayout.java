/*
 * Inflates a permission-reminder layout into this horizontally centred LinearLayout, keeps its
 * text view and sizes that view for the current screen orientation. The constructors trigger
 * inflation and the first sizing. onConfigurationChanged applies the same sizing again for the new
 * orientation, and setTips replaces the text. Both sizing methods write to the text view found
 * during inflation, so they rely on initView having found it.
 */
package com.ss.union.game.sdk.common.permission.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import unnamed.DimensionUtils;
import unnamed.NavigationBarUtils;
import unnamed.ResourceUtils;

public class PermissionRemindLayout extends LinearLayout {
    /**
     * Stays null if inflation or the lookup fails in initView. setTips checks for that, while the
     * sizing methods would throw a NullPointerException that their callers' catch blocks swallow.
     */
    public TextView tipsTextView;

    public PermissionRemindLayout(Context context) {
        this(context, null);
    }

    public PermissionRemindLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain here, so every construction path inflates the layout
     * exactly once.
     */
    public PermissionRemindLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        try {
            // attachToRoot is true, so the inflated children become children of this layout and
            // findViewById below can find them.
            LayoutInflater.from(context).inflate(ResourceUtils.getLayoutRes("lg_permission_reminder"), this, true);
            setGravity(Gravity.CENTER_HORIZONTAL);
            tipsTextView = findViewById(ResourceUtils.getViewId("lg_permission_reminder_tv"));
            int orientation = context.getResources().getConfiguration().orientation;
            // Every orientation other than landscape, including undefined or square, takes the
            // portrait branch.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                applyLandscapeLayout();
            } else {
                applyPortraitLayout();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Compact landscape style: the width wraps the text, the top margin equals the navigation bar
     * height, side margins are 20dp, text is 12sp and padding is 3dp vertical by 5dp horizontal.
     */
    private void applyLandscapeLayout() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int navigationBarHeight = NavigationBarUtils.getNavigationBarHeight();
        layoutParams.topMargin = navigationBarHeight;
        layoutParams.leftMargin = DimensionUtils.dp2px(20.0f);
        layoutParams.rightMargin = DimensionUtils.dp2px(20.0f);
        int verticalPadding = DimensionUtils.dp2px(3.0f);
        int horizontalPadding = DimensionUtils.dp2px(5.0f);
        tipsTextView.setTextSize(12.0f);
        tipsTextView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        tipsTextView.setLayoutParams(layoutParams);
    }

    /**
     * Portrait style: the width fills the parent less 20dp on each side, the top margin is a fixed
     * 60dp, text is 14sp and padding is 10dp vertical by 16dp horizontal.
     */
    private void applyPortraitLayout() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DimensionUtils.dp2px(60.0f);
        layoutParams.leftMargin = DimensionUtils.dp2px(20.0f);
        layoutParams.rightMargin = DimensionUtils.dp2px(20.0f);
        int verticalPadding = DimensionUtils.dp2px(10.0f);
        int horizontalPadding = DimensionUtils.dp2px(16.0f);
        tipsTextView.setTextSize(14.0f);
        tipsTextView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        tipsTextView.setLayoutParams(layoutParams);
    }

    /**
     * Repeats initView's orientation choice with the new configuration and swallows failures in
     * the same way.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                applyLandscapeLayout();
            } else {
                applyPortraitLayout();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * @param text 提示语
     */
    public void setTips(String text) {
        if (tipsTextView != null) {
            tipsTextView.setText(text);
        }
    }
}
