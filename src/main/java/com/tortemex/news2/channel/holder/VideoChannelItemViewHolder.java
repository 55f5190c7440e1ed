/*
 * Caches the views of a regular video row. These are the inline player, title, thumbnail and
 * duration, a publisher head and subscribe button, comment and share tools, and a tip area.
 * initViews fills the fields once by id. unbind clears the thumbnail, sets the player callbacks to
 * null and removes the mask click listener, so a reused row keeps no handlers from its previous
 * item.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.UserHeadLayout;
import com.calrebex.news.R;

import unnamed.ImageLoader;

//视频列表项
public class VideoChannelItemViewHolder extends BaseChannelVideoViewHolder {
    public View maskLayer;
    public GalleryListRecyclingImageView thumbImage;
    public TextView titleText;
    public ImageView startIcon;
    public TextView flowDuration;
    public TextView subTipText;
    public TextView fullTipText;
    public TextView fullNameText;
    public UserHeadLayout userHeadLayout;
    public TextView videoSrcText;
    public TextView subscribeButton;
    public LinearLayout allTipLayout;
    public GalleryListRecyclingImageView fullImage;
    public LinearLayout rightToolLayout;
    public LinearLayout commentLayout;
    public TextView commentText;
    public ImageView shareIcon;
    public ImageView shareWxIcon;



    public VideoChannelItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initViews(View target) {
        // Unqualified R here is com.calrebex.news.R. video_target and thumb resolve there; all other
        // ids resolve in com.tortemex.news2.R.
        playerLayout = target.findViewById(R.id.video_target);
        // This lookup searches itemView, not the target argument, so user_head_layout is found in
        // the holder's root even if target is a narrower subtree.
        userHeadLayout = itemView.findViewById(com.tortemex.news2.R.id.user_head_layout);
        videoSrcText = (TextView) target.findViewById(com.tortemex.news2.R.id.txt_video_src);
        subscribeButton = (TextView) target.findViewById(com.tortemex.news2.R.id.btn_video_sub);
        rightToolLayout = (LinearLayout) target.findViewById(com.tortemex.news2.R.id.right_tool_layout);
        commentLayout = (LinearLayout) target.findViewById(com.tortemex.news2.R.id.video_item_comment_layout);
        commentText = (TextView) target.findViewById(com.tortemex.news2.R.id.video_comment);
        shareIcon = (ImageView) target.findViewById(com.tortemex.news2.R.id.video_share);
        shareWxIcon = (ImageView) target.findViewById(com.tortemex.news2.R.id.video_share_wx);

        maskLayer = target.findViewById(com.tortemex.news2.R.id.video_mask_layer);
        thumbImage = (GalleryListRecyclingImageView) target.findViewById(R.id.thumb);
        titleText = (TextView) target.findViewById(com.tortemex.news2.R.id.title);
        startIcon = (ImageView) target.findViewById(com.tortemex.news2.R.id.start);
        flowDuration = (TextView) target.findViewById(com.tortemex.news2.R.id.flow_duration);
        // findViewById returns null for ids absent from the layout. If the layout omits part of
        // the tip area (video_sub_tip, alltip_layout, full_name, full_img, full_tip), the matching
        // field stays null.
        subTipText = (TextView) target.findViewById(com.tortemex.news2.R.id.video_sub_tip);
        allTipLayout= (LinearLayout) target.findViewById(com.tortemex.news2.R.id.alltip_layout);
        fullNameText = (TextView) target.findViewById(com.tortemex.news2.R.id.full_name);
        fullImage = target.findViewById(com.tortemex.news2.R.id.full_img);
        fullTipText = (TextView) target.findViewById(com.tortemex.news2.R.id.full_tip);


    }

    @Override
    public void unbind() {
        super.unbind();
        // thumbImage, playerLayout and maskLayer must all have been found by initViews, or unbind
        // throws a NullPointerException.
        ImageLoader.clearView(thumbImage.getContext(), thumbImage);
        // Clearing the three player callbacks stops the player from reaching handlers bound for
        // the previous item once the row is reused. Any new callback set at bind time needs a
        // reset here too.
        playerLayout.setMediaPlayerRenderHandlerCallback(null);
        playerLayout.setOnControllerListener(null);
        playerLayout.setOnStateChangedListener(null);
        maskLayer.setOnClickListener(null);
    }
}
