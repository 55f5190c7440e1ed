/*
 * Holds the views of a like-style video card. The constructor finds the title, player container,
 * thumbnail, summary, media name, like count, like icon and bottom container once. The player goes
 * into the inherited playerLayout field and the rest into public fields here.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.widget.AutoSplitTextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;

public class CardLikePhVideoViewHolder extends BaseChannelVideoViewHolder {
    public GalleryListRecyclingImageView thumbImage;
    public AutoSplitTextView leftText;
    public TextView summaryText; // 摘要
    public TextView wemediaText; // 自媒体名称
    public TextView likeNum; // 喜欢的个数
    public ImageView myLikeIcon; // 表态icon
    public RelativeLayout bottomContainer; // 底部文字容器

    public CardLikePhVideoViewHolder(View itemView) {
        super(itemView);

        // These lookups happen after super returns, so anything the base constructor does runs
        // before these fields are set.
        leftText = (AutoSplitTextView) itemView.findViewById(R.id.channel_left_text);
        // The player target and thumbnail ids come from com.calrebex.news.R, not this package's R, so
        // the layout must declare them under those ids.
        playerLayout = (MediaPlayerFrameLayout) itemView.findViewById(com.calrebex.news.R.id.video_target);
        thumbImage = (GalleryListRecyclingImageView) itemView.findViewById(com.calrebex.news.R.id.thumb);
        summaryText = (TextView) itemView.findViewById(R.id.tv_summary);
        wemediaText = (TextView) itemView.findViewById(R.id.wemedia_txt);
        likeNum = (TextView) itemView.findViewById(R.id.like_num);
        myLikeIcon = (ImageView) itemView.findViewById(R.id.iv_my_like);
        bottomContainer = itemView.findViewById(R.id.card_like_bottom_container);
    }
}
