/*
 * Builds a subscription toggle in code at the right edge, centred vertically, and keeps its state
 * only in the image's selected flag. setChecked writes that flag and the matching spoken
 * description together, and isChecked reads the flag back.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tortemex.news2.R;

/**
 * The banner over a subscription's page. Its toggle (if_banner_checked) shows whether the column
 * is subscribed; the page listens to taps on it.
 */
public class IfengTopBanner extends RelativeLayout {
    private final ImageView checkView;

    public IfengTopBanner(Context context) {
        this(context, null);
    }

    public IfengTopBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        checkView = new ImageView(context);
        checkView.setId(R.id.if_banner_checked);
        checkView.setImageResource(R.drawable.if_banner_check);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_RIGHT);
        params.addRule(CENTER_VERTICAL);
        addView(checkView, params);
        // Starting unchecked gives the toggle its description before the page sets any state.
        setChecked(false);
    }

    public void setChecked(boolean checked) {
        checkView.setSelected(checked);
        // The description follows the state, so accessibility services announce either subscribed
        // or subscribe.
        checkView.setContentDescription(getResources().getString(
                checked ? R.string.subscription_banner_subscribed : R.string.subscription_banner_subscribe));
    }

    public boolean isChecked() {
        return checkView.isSelected();
    }
}
