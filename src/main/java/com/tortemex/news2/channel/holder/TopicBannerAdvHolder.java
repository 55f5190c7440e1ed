package com.tortemex.news2.channel.holder;

import android.view.View;

import com.tortemex.news2.R;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;

/**
 * The banner ad row of a topic list: its one image, which opens the ad's link.
 */
public class TopicBannerAdvHolder extends BaseChannelViewHolder {
    public GalleryListRecyclingImageView bannerImage;

    public TopicBannerAdvHolder(View itemView) {
        super(itemView);
        bannerImage = itemView.findViewById(R.id.topic_banner_adv_image);
    }
}
