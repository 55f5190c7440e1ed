/*
 * Caches the views of a related-video row in a video collection: a thumbnail, title and
 * description, a series tag with its own image and title, and a VIP label area. initViews fills
 * the fields by id. unbind runs the base teardown and then clears the main thumbnail through
 * ImageLoader.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;

import unnamed.ImageLoader;

public class VideoCollectionRelativeViewHolder extends BaseChannelViewHolder {

    public GalleryListRecyclingImageView thumbnailImage;
    public TextView titleText;
    public TextView descText;
    public TextView relativeTitleText;
    public RelativeLayout seriesTagLayout;
    public GalleryListRecyclingImageView seriesImage;
    public TextView seriesTitleText;
    //vip专区
    public ImageView vipLabelIcon;
    public RelativeLayout vipLayout;
    public VideoCollectionRelativeViewHolder(View itemView) {
        super(itemView);
    }


    @Override
    public void initViews(View target) {
        thumbnailImage = target.findViewById(R.id.video_collection_relative_thumbnail);
        titleText = target.findViewById(R.id.txt_video_collection_relative_title);
        descText = target.findViewById(R.id.txt_video_collection_relative_desc);
        relativeTitleText = target.findViewById(R.id.layout_video_relative_title);
        seriesTagLayout = target.findViewById(R.id.rl_series_tag);
        seriesImage = target.findViewById(R.id.img_series);
        seriesTitleText = target.findViewById(R.id.txt_series_title);
        vipLabelIcon = target.findViewById(R.id.img_vip_label);
        vipLayout = target.findViewById(R.id.rl_vip);
    }

    @Override
    public void unbind() {
        super.unbind();
        // Only thumbnailImage is cleared here; seriesImage is not passed to ImageLoader.clearView.
        // thumbnailImage must be non-null, so the row layout has to contain
        // video_collection_relative_thumbnail.
        ImageLoader.clearView(thumbnailImage.getContext(), thumbnailImage);
    }


}
