/*
 * Holds one short-video tile: a content container, a cover image, the title, the play count and a
 * praise icon with its count. initViews resolves the six fields by id. unbind releases the cover
 * through ImageLoader, so a recycled tile does not keep the previous video's cover.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;

import unnamed.ImageLoader;

public class ShortVideoViewHolder extends BaseChannelViewHolder {

    public RelativeLayout contentLayout;
    public GalleryListRecyclingImageView coverImage;
    public ImageView praiseIcon;
    public TextView titleText;
    public TextView playTimeText;
    public TextView praiseNum;

    public ShortVideoViewHolder(View convertView) {
        super(convertView);
    }

    @Override
    protected void initViews(View convertView) {
        contentLayout = (RelativeLayout) convertView.findViewById(R.id.layout_short_video_content);
        coverImage = (GalleryListRecyclingImageView) convertView.findViewById(R.id.image_hot_cover);
        praiseIcon = (ImageView) convertView.findViewById(R.id.img_short_video_praise_icon);
        titleText = (TextView) convertView.findViewById(R.id.txt_short_video_title);
        playTimeText = (TextView) convertView.findViewById(R.id.txt_play_time_cnt);
        praiseNum = (TextView) convertView.findViewById(R.id.txt_short_video_praise_num);
    }

    /**
     * Runs the base cleanup, then clears coverImage. It dereferences coverImage without a null
     * check, so the layout must contain image_hot_cover.
     */
    @Override
    public void unbind() {
        super.unbind();
        ImageLoader.clearView(coverImage.getContext(), coverImage);
    }
}
