/*
 * Holds the views of a survey card: a PK container, thumbnail, title, like and share icons and
 * feedback area, each found once in the constructor and exposed as a public field.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tortemex.news2.R;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.ReadCardTitleTextView;

public class CardSurveyViewHolder extends BaseChannelViewHolder {

    public LinearLayout pkContainer; // pk的容器
    public GalleryListRecyclingImageView thumbnail;
    public ReadCardTitleTextView titleText;
    public ImageView likeIcon; // 点赞icon
    public ImageView shareIcon; // 分享Icon
    public LinearLayout feedbackLayout; // 卡片反馈

    public CardSurveyViewHolder(View itemView) {
        super(itemView);
        thumbnail = (GalleryListRecyclingImageView) itemView.findViewById(R.id.card_thumbnail);
        titleText = (ReadCardTitleTextView) itemView.findViewById(R.id.card_title);
        likeIcon = (ImageView) itemView.findViewById(R.id.iv_card_like);
        shareIcon = (ImageView) itemView.findViewById(R.id.iv_card_share);
        pkContainer = (LinearLayout) itemView.findViewById(R.id.pk_layout_container);
        // Unlike the lines above, this lookup has no cast; the generic findViewById infers
        // LinearLayout from the field's type.
        feedbackLayout = itemView.findViewById(R.id.new_card_feedback);
    }
}
