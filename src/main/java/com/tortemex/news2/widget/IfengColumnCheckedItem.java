/*
 * A checkable list row showing a follow icon. Both constructors inflate its layout and bind the
 * icon and divider. setChecked switches the icon between the followed and not-followed images and
 * records the flag, which isChecked and toggle read back.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tortemex.news2.R;

import unnamed.SubscribeManager;

public class IfengColumnCheckedItem extends RelativeLayout implements Checkable {

    private boolean checked = false;
    private ImageView checkImage;
    private View dividerLine;

    public IfengColumnCheckedItem(Context context) {
        super(context);
        initView();
    }

    public IfengColumnCheckedItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * The icon is changed on every call, even when the state is unchanged, and the flag is stored
     * after the icon.
     */
    @Override
    public void setChecked(boolean check) {
        if (check) {
            checkImage.setImageResource(R.drawable.icon_followed_normal);
        } else {
            checkImage.setImageResource(R.drawable.icon_follow_normal);
        }
        checked = check;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    /**
     * Goes through setChecked so the icon and the flag stay in step.
     */
    @Override
    public void toggle() {
        if (checked) {
            this.setChecked(false);
        } else {
            this.setChecked(true);
        }
    }

    private void initView() {
        LayoutInflater factory = LayoutInflater.from(getContext());
        factory.inflate(R.layout.ifeng_columnsubscription_detail_checkable_item, this);
        bindViews();

    }

    /**
     * Nothing in this class hides the divider again once it is shown.
     */
    public void showDivider() {
        dividerLine.setVisibility(VISIBLE);

    }

    private void bindViews() {
        checkImage = findViewById(R.id.channel_checkbox);
        dividerLine = findViewById(R.id.divider_line);
    }


    /**
     * Passes the icon and the night flag to SubscribeManager to restyle the icon.
     */
    public void setThemeMode(boolean isNight) {
        SubscribeManager.updateFollowIcon(checkImage, isNight);
    }
}
