/*
 * Holds the views of a short video card. The constructor finds the root, title, player container,
 * mask layer, thumbnail, like and share icons, feedback area and title background once. The player
 * goes into the inherited playerLayout field.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tortemex.news2.R;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.ReadCardTitleTextView;

public class CardShortVideoViewHolder extends BaseChannelVideoViewHolder {
    public RelativeLayout rootLayout; // 整个item的容器
    public View videoMaskLayer;
    public GalleryListRecyclingImageView thumbImage;
    public ReadCardTitleTextView titleText;
    public ImageView likeIcon;  // 点赞icon
    public ImageView shareIcon; // 分享Icon
    public LinearLayout feedbackLayout; // 卡片反馈
    public FrameLayout titleBackground;

    public CardShortVideoViewHolder(View itemView) {
        super(itemView);

        // The title is cast to ReadCardTitleTextView under channel_left_text, the id that the
        // other video holders here cast to AutoSplitTextView. This card's layout must put a
        // ReadCardTitleTextView there, or the cast fails.
        titleText = (ReadCardTitleTextView) itemView.findViewById(R.id.channel_left_text);
        // Only the player target and the thumbnail are taken from com.calrebex.news.R; every other
        // id comes from this package's R.
        playerLayout = (MediaPlayerFrameLayout) itemView.findViewById(com.calrebex.news.R.id.video_target);
        videoMaskLayer = itemView.findViewById(R.id.video_mask_layer);
        thumbImage = (GalleryListRecyclingImageView) itemView.findViewById(com.calrebex.news.R.id.thumb);
        rootLayout = (RelativeLayout) itemView.findViewById(R.id.card_short_video_root);
        likeIcon = (ImageView) itemView.findViewById(R.id.iv_card_like);
        shareIcon = (ImageView) itemView.findViewById(R.id.iv_card_share);
        feedbackLayout = (LinearLayout) itemView.findViewById(R.id.new_card_feedback);
        titleBackground = itemView.findViewById(R.id.short_title_bg);
    }
}
