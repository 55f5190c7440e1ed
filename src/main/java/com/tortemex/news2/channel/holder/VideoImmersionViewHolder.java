/*
 * Caches the views of an immersive video row. These are an inline player with mask, thumbnail and
 * title; media and bottom layers; a bottom bar with start icon, time and sub tip; a publisher
 * block with head, source, subscribe button, tags and names; a comment and share tool column; and
 * a tip area. initViews fills every field once by id. unbind clears the thumbnail, sets the player
 * callbacks to null and removes the mask click listener before the row is reused.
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

public class VideoImmersionViewHolder extends BaseChannelVideoViewHolder {
    public View maskLayer;
    public GalleryListRecyclingImageView thumbImage;
    public TextView titleText;
    public View mediaLayer;
    public View bottomLayer;

    // 底部
    public View bottomLayout;
    public ImageView startIcon;
    public TextView timeText;
    public TextView subTipText;


    // wemedia
    public LinearLayout wemediaLayout;
    public LinearLayout tagsLayout;
    public UserHeadLayout userHeadLayout;
    public TextView videoSrcText;
    public TextView subscribeButton;
    public TextView originalNameText;
    public TextView cateSourceText;

    // 评论分享
    public LinearLayout rightToolLayout;
    public LinearLayout commentLayout;
    public TextView commentText;
    public ImageView shareIcon;
    public ImageView shareWxIcon;

    public LinearLayout allTipLayout;
    public TextView fullNameText;
    public GalleryListRecyclingImageView fullImage;
    public TextView fullTipText;


    public VideoImmersionViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View target) {
        // Unqualified R is com.calrebex.news.R, so video_target, thumb, img_start and img_share come
        // from there. Every other id comes from com.tortemex.news2.R.
        playerLayout = target.findViewById(R.id.video_target);
        maskLayer = target.findViewById(com.tortemex.news2.R.id.video_mask_layer);
        thumbImage = (GalleryListRecyclingImageView) target.findViewById(R.id.thumb);
        titleText = (TextView) target.findViewById(com.tortemex.news2.R.id.title);

        // From here the lookups have no cast. The generic findViewById infers each field's type,
        // so a layout view of another type throws a ClassCastException at the assignment.
        startIcon = target.findViewById(R.id.img_start);
        mediaLayer = target.findViewById(com.tortemex.news2.R.id.layer_media);
        bottomLayer = target.findViewById(com.tortemex.news2.R.id.layer_bottom);
        timeText = target.findViewById(com.tortemex.news2.R.id.txt_time);

        subTipText = target.findViewById(com.tortemex.news2.R.id.txt_sub_tip);
        // bottomLayout reads rl_bottom and bottomLayer reads layer_bottom. These are two distinct
        // ids, not one view cached twice.
        bottomLayout = target.findViewById(com.tortemex.news2.R.id.rl_bottom);
        wemediaLayout = target.findViewById(com.tortemex.news2.R.id.wemedia_layout);
        userHeadLayout = target.findViewById(com.tortemex.news2.R.id.video_immersion_user_head_layout);
        videoSrcText = target.findViewById(com.tortemex.news2.R.id.txt_video_src);
        subscribeButton = target.findViewById(com.tortemex.news2.R.id.btn_video_sub);
        tagsLayout = target.findViewById(com.tortemex.news2.R.id.tags_layout);
        originalNameText = target.findViewById(com.tortemex.news2.R.id.txt_original_name);
        cateSourceText = target.findViewById(com.tortemex.news2.R.id.txt_cate_source);
        rightToolLayout = target.findViewById(com.tortemex.news2.R.id.right_tool_layout);
        commentLayout = target.findViewById(com.tortemex.news2.R.id.video_item_comment_layout);
        // commentText reads txt_comment here, whereas the regular video row reads video_comment.
        // The two row layouts therefore cannot be swapped under the same holder.
        commentText = target.findViewById(com.tortemex.news2.R.id.txt_comment);
        shareIcon = target.findViewById(R.id.img_share);
        shareWxIcon = target.findViewById(com.tortemex.news2.R.id.img_share_wx);

        allTipLayout = target.findViewById(com.tortemex.news2.R.id.alltip_layout);
        fullNameText = target.findViewById(com.tortemex.news2.R.id.full_name);
        fullImage = target.findViewById(com.tortemex.news2.R.id.full_img);
        fullTipText = target.findViewById(com.tortemex.news2.R.id.full_tip);
    }

    @Override
    public void unbind() {
        super.unbind();
        // The order matches the other video rows: base teardown, thumbnail clear, the render,
        // controller and state callbacks set to null, then the mask click listener. Each of these
        // fields must have been found in initViews, or unbind throws.
        ImageLoader.clearView(thumbImage.getContext(), thumbImage);
        playerLayout.setMediaPlayerRenderHandlerCallback(null);
        playerLayout.setOnControllerListener(null);
        playerLayout.setOnStateChangedListener(null);
        maskLayer.setOnClickListener(null);
    }
}
