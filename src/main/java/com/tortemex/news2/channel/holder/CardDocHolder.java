/*
 * Holds the views of an article card. The constructor looks up the root, thumbnail, title, like
 * and share icons and feedback area once, so binding code can fill them through public fields
 * without repeated lookups.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tortemex.news2.R;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.ReadCardTitleTextView;

/**
 * 文章卡片ViewHolder
 */
public class CardDocHolder extends BaseChannelViewHolder {

    public RelativeLayout docRoot;
    public GalleryListRecyclingImageView thumbnail;
    public ReadCardTitleTextView titleText;
    public ImageView likeIcon; // 点赞icon
    public ImageView shareIcon; // 分享Icon
    public LinearLayout feedbackLayout; // 卡片反馈

    public CardDocHolder(View itemView) {
        // The lookups run in the constructor itself after the base constructor returns, not in an
        // initViews override. Any id absent from the layout leaves its field null.
        super(itemView);
        docRoot = (RelativeLayout) itemView.findViewById(R.id.card_doc_root);
        thumbnail = (GalleryListRecyclingImageView) itemView.findViewById(R.id.card_thumbnail);
        titleText = (ReadCardTitleTextView) itemView.findViewById(R.id.card_title);
        likeIcon = (ImageView) itemView.findViewById(R.id.iv_card_like);
        shareIcon = (ImageView) itemView.findViewById(R.id.iv_card_share);
        feedbackLayout = (LinearLayout) itemView.findViewById(R.id.new_card_feedback);
    }
}
