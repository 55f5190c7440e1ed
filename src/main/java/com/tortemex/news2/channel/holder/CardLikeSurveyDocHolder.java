/*
 * Holds the views of a like-style survey card, looked up once in the constructor: thumbnail,
 * title, media name, like count, the user's like icon and the bottom text container, all exposed
 * as public fields.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.widget.AutoSplitTextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;

public class CardLikeSurveyDocHolder extends BaseChannelViewHolder {

    public GalleryListRecyclingImageView thumbnail;
    public TextView wemediaText;
    public AutoSplitTextView titleText;
    public TextView likeNum; // 喜欢的个数
    public ImageView myLikeIcon; // 表态icon
    public RelativeLayout bottomContainer; // 底部文字容器

    public CardLikeSurveyDocHolder(View itemView) {
        // Uses the same ids as the like-style article card but looks up no play icon, so this
        // holder has no bottomPlayIcon field.
        super(itemView);
        thumbnail = (GalleryListRecyclingImageView) itemView.findViewById(R.id.card_thumbnail);
        titleText = (AutoSplitTextView) itemView.findViewById(R.id.card_title);
        wemediaText = (TextView) itemView.findViewById(R.id.wemedia_txt);
        likeNum = (TextView) itemView.findViewById(R.id.like_num);
        myLikeIcon = (ImageView) itemView.findViewById(R.id.iv_my_like);
        bottomContainer = itemView.findViewById(R.id.card_like_bottom_container);
    }
}
