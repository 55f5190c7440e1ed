/*
 * Holds the views of a video card with like, share and feedback controls, a summary, a top series
 * strip and a tag_series badge. The constructor looks up each one once, storing the player
 * container in the inherited playerLayout field and the rest in public fields. Nothing here sets
 * visibility, text or listeners; the fields are plain references for binding code.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.widget.AutoSplitTextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.ReadCardTitleTextView;

public class CardPhVideoViewHolder extends BaseChannelVideoViewHolder {
    public View videoMaskLayer;
    public GalleryListRecyclingImageView thumbImage;
    public AutoSplitTextView leftText;
    public ImageView likeIcon;  // 点赞icon
    public ImageView shareIcon; // 分享Icon
    public TextView summaryText; // 摘要
    public LinearLayout topSeriesLayout;  // 顶部系列视频容器
    public ReadCardTitleTextView tagText;  // 标签
    public LinearLayout feedbackLayout; // 卡片反馈
    // tag_series标签容器
    public LinearLayout tagSeriesLayout; // tag_series 的根布局
    public GalleryListRecyclingImageView tagSeriesImage;  //tag_series 的头像
    public TextView tagSeriesText;  // tag_series 的文本
    public TextView seriesTitle;   // tag_series 的主题描述

    public CardPhVideoViewHolder(View itemView) {
        super(itemView);

        // Every lookup runs in the constructor after super returns. An id the inflated layout
        // lacks leaves its field null, with no error until binding code uses it.
        leftText = (AutoSplitTextView) itemView.findViewById(R.id.channel_left_text);
        // Only the player target and thumbnail use com.calrebex.news.R ids. Everything else comes
        // from com.tortemex.news2.R.
        playerLayout = (MediaPlayerFrameLayout) itemView.findViewById(com.calrebex.news.R.id.video_target);
        videoMaskLayer = itemView.findViewById(R.id.video_mask_layer);
        thumbImage = (GalleryListRecyclingImageView) itemView.findViewById(com.calrebex.news.R.id.thumb);
        likeIcon = (ImageView) itemView.findViewById(R.id.iv_card_like);
        shareIcon = (ImageView) itemView.findViewById(R.id.iv_card_share);
        summaryText = (TextView) itemView.findViewById(R.id.tv_summary);
        // The top series container and the tag_series badge are separate views under separate ids.
        topSeriesLayout = (LinearLayout) itemView.findViewById(R.id.ll_top_video_series_layout);
        tagText = (ReadCardTitleTextView) itemView.findViewById(R.id.txt_tag);
        feedbackLayout = (LinearLayout) itemView.findViewById(R.id.new_card_feedback);
        // The four tag_series views are searched from itemView rather than from tagSeriesLayout,
        // so each is found wherever it sits in the item's view tree.
        tagSeriesLayout = (LinearLayout) itemView.findViewById(R.id.tag_series_layout);
        tagSeriesImage = (GalleryListRecyclingImageView) itemView.findViewById(R.id.iv_tag_series);
        tagSeriesText = (TextView) itemView.findViewById(R.id.tv_tag_series);
        seriesTitle = (TextView) itemView.findViewById(R.id.tv_series_title);
    }
}
