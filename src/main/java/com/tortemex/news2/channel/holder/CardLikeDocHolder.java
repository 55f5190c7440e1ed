/*
 * Holds the views of a like-style article card, found once in the constructor: thumbnail, title,
 * media name, like count, the user's own like icon, and a bottom container with a play icon. All
 * of them are public fields for binding code.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.widget.AutoSplitTextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;

public class CardLikeDocHolder extends BaseChannelViewHolder {

    public GalleryListRecyclingImageView thumbnail;
    public TextView wemediaText;
    public AutoSplitTextView titleText;
    public TextView likeNum; // 喜欢的个数
    public ImageView myLikeIcon; // 我喜欢icon
    public RelativeLayout bottomContainer; // 底部文字容器
    public ImageView bottomPlayIcon; // 底部播放icon

    public CardLikeDocHolder(View itemView) {
        super(itemView);
        thumbnail = (GalleryListRecyclingImageView) itemView.findViewById(R.id.card_thumbnail);
        titleText = (AutoSplitTextView) itemView.findViewById(R.id.card_title);
        wemediaText = (TextView) itemView.findViewById(R.id.wemedia_txt);
        likeNum = (TextView) itemView.findViewById(R.id.like_num);
        myLikeIcon = (ImageView) itemView.findViewById(R.id.iv_my_like);
        // The last two lookups use the generic findViewById, so the field type decides the cast
        // and a mismatched view throws ClassCastException when the holder is built.
        bottomContainer = itemView.findViewById(R.id.card_like_bottom_container);
        bottomPlayIcon = itemView.findViewById(R.id.iv_bottom_play);
    }
}
