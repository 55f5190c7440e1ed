/*
 * Caches the views of an ad row in the video channel list that plays inline through the inherited
 * playerLayout. initViews fills the fields by id. unbind clears the thumbnail and sets the
 * player's render, controller and state callbacks to null. It also removes the mask click
 * listener.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.calrebex.news.R;

import unnamed.ImageLoader;

public class VideoChannelAdItemViewHolder extends BaseChannelVideoViewHolder {
    public View maskLayer;
    public GalleryListRecyclingImageView thumbImage;
    public TextView titleText;
    public ImageView startIcon;
    public TextView flowDuration;
    public TextView advLabel;
    public TextView videoSrcText;
    public GalleryListRecyclingImageView videoSrcImage;

    public VideoChannelAdItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initViews(View target) {
        // Here the imported R is com.calrebex.news.R, so the unqualified ids (video_target, thumb)
        // resolve there. The rest are qualified with com.tortemex.news2.R.
        playerLayout = target.findViewById(R.id.video_target);
        maskLayer = target.findViewById(com.tortemex.news2.R.id.video_mask_layer);
        thumbImage = (GalleryListRecyclingImageView) target.findViewById(R.id.thumb);
        titleText = (TextView) target.findViewById(com.tortemex.news2.R.id.title);
        startIcon = (ImageView) target.findViewById(com.tortemex.news2.R.id.start);
        flowDuration = (TextView) target.findViewById(com.tortemex.news2.R.id.flow_duration);
        videoSrcText = (TextView) target.findViewById(com.tortemex.news2.R.id.txt_video_src);
        videoSrcImage = target.findViewById(com.tortemex.news2.R.id.img_video_src);
        advLabel = (TextView) target.findViewById(com.tortemex.news2.R.id.adv_label);
    }

    @Override
    public void unbind() {
        super.unbind();
        // This and the following lines assume initViews found thumb, video_target and
        // video_mask_layer. If any of them is missing, unbind throws a NullPointerException.
        ImageLoader.clearView(thumbImage.getContext(), thumbImage);
        playerLayout.setMediaPlayerRenderHandlerCallback(null);
        playerLayout.setOnControllerListener(null);
        playerLayout.setOnStateChangedListener(null);
        // Unlike the brand-ad row, this row resets no del_click listener, since it caches no
        // delete control.
        maskLayer.setOnClickListener(null);
    }

}
