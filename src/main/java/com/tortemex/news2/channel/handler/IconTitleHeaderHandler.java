/*
 * Binds a section header row from a HeaderBean, showing an optional icon image and an optional
 * title and hiding each view when its value is empty. createHolder returns an
 * IconTitleHeaderHolder, whose initViews looks up the two views, and bindViews casts itemHolder
 * back to that type.
 */
package com.tortemex.news2.channel.handler;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.module_list.HeaderBean;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;

import unnamed.BaseChannelItem;

public class IconTitleHeaderHandler extends BaseChannelItem {
    @Override
    public BaseChannelViewHolder createHolder(View view) {
        return findHeaderLayout(view);
    }

    public IconTitleHeaderHolder findHeaderLayout(View view) {
        return new IconTitleHeaderHolder(view);
    }

    @Override
    public void bindViews() {
        if (isDataInvalid()) {
            return;
        }

        ((IconTitleHeaderHolder) itemHolder).itemView.setBackground(null);
        // Data of any type other than HeaderBean makes this cast throw ClassCastException.
        HeaderBean headerBean = (HeaderBean) data.getData();
        if (headerBean == null) {
            return;
        }

        String icon = headerBean.getIcon();
        if (TextUtils.isEmpty(icon)) {
            ((IconTitleHeaderHolder) itemHolder).iconView.setVisibility(View.GONE);
        } else {
            ((IconTitleHeaderHolder) itemHolder).iconView.setVisibility(View.VISIBLE);
            ((IconTitleHeaderHolder) itemHolder).iconView.setImageUrl(icon);
        }

        String title = headerBean.getTitle();
        if (TextUtils.isEmpty(title)) {
            ((IconTitleHeaderHolder) itemHolder).titleView.setVisibility(View.GONE);
        } else {
            ((IconTitleHeaderHolder) itemHolder).titleView.setVisibility(View.VISIBLE);
            ((IconTitleHeaderHolder) itemHolder).titleView.setText(title);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_icon_title_header;
    }

    public static class IconTitleHeaderHolder extends BaseChannelViewHolder {
        public GalleryListRecyclingImageView iconView;
        public TextView titleView;
        public IconTitleHeaderHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews(View v) {
            // The superclass setup runs first; the icon and title are then found by their header
            // ids.
            super.initViews(v);
            this.iconView = (GalleryListRecyclingImageView)v.findViewById(R.id.header_icon);
            this.titleView = (TextView)v.findViewById(R.id.header_title);
        }
    }
}
