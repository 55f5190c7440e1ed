/*
 * Holds the views of a corner banner ad: cover image, delete icon and ad label text.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tortemex.news2.R;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;

/**
 * 角标adv
 */
public class CornerBannerAdRenderHolder extends BaseChannelViewHolder {
    public GalleryListRecyclingImageView thumbnail;
    public ImageView deleteIcon;
    public TextView adIconText;

    public CornerBannerAdRenderHolder(View itemView) {
        super(itemView);
    }

    /**
     * Replaces the base initViews without calling it, so only these three views are looked up for
     * this item.
     */
    @Override
    protected void initViews(@NonNull View itemView) {
        thumbnail = itemView.findViewById(R.id.img_adv_thumbnail);    // 封面图
        deleteIcon = itemView.findViewById(R.id.del_click);
        adIconText = itemView.findViewById(R.id.tv_corner_banner_adv_icon);
    }
}
