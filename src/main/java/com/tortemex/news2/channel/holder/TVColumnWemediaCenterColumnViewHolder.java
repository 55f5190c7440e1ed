/*
 * Holds the widgets of a column item: a main thumbnail, a series tag with image and title, a
 * bottom tag with its own thumbnail and text, the item title, and a VIP label and VIP layout.
 * initViews finds each one by id through the generic findViewById, which takes its type from the
 * field assigned. unbind adds nothing to the base class's unbind.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;

/**
 * 栏目ViewHolder
 */
public class TVColumnWemediaCenterColumnViewHolder extends BaseChannelViewHolder {

    public RelativeLayout seriesTagLayout;
    public GalleryListRecyclingImageView seriesImage;
    public TextView seriesTitle;
    public GalleryListRecyclingImageView thumbnail;
    public LinearLayout bottomTagLayout;
    public GalleryListRecyclingImageView bottomTagThumbnail;
    public TextView bottomTagText;
    public TextView itemTitle;
    public ImageView vipLabel;
    // VIP标识
    public RelativeLayout vipLayout;

    public TVColumnWemediaCenterColumnViewHolder(View view) {
        super(view);
    }

    @Override
    protected void initViews(View view) {
        thumbnail = view.findViewById(R.id.column_item_thumbnail);
        seriesTagLayout = view.findViewById(R.id.rl_series_tag);
        seriesImage = view.findViewById(R.id.img_series);
        seriesTitle = view.findViewById(R.id.txt_series_title);
        bottomTagLayout = view.findViewById(R.id.column_item_thumbnail_right_bottom_tag);
        bottomTagThumbnail = view.findViewById(R.id.column_item_thumbnail_right_bottom_tag_thumbnail);
        bottomTagText = view.findViewById(R.id.column_item_thumbnail_right_bottom_tag_text);
        itemTitle = view.findViewById(R.id.column_item_title);
        vipLabel = view.findViewById(R.id.img_vip_label);
        vipLayout = view.findViewById(R.id.rl_vip);
    }

    /**
     * Only delegates to the base unbind. This class itself clears none of its
     * GalleryListRecyclingImageView fields.
     */
    @Override
    public void unbind() {
        super.unbind();
    }
}
