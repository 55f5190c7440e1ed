/*
 * Holds the views of a big-image video row in a channel list. initViews looks up each child view
 * once and keeps it in a public field for binding code to fill, and unbind detaches what binding
 * attached before the holder is reused. The player container goes into the inherited playerLayout
 * field. unbind assumes the thumbnail, player, mask layer and del_click views all exist in the
 * layout.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.widget.AutoSplitTextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;

import unnamed.ImageLoader;

public class BigImgTvVideoViewHolder extends BaseChannelVideoViewHolder {
    /**
     * Overlay view above the player; unbind clears the click listener that binding code sets on
     * it.
     */
    public View videoMaskLayer;
    public GalleryListRecyclingImageView thumbImage;
    public GalleryListRecyclingImageView navigationIcon;//导航图标
    public TextView navigationTitle;//导航标题
    public ImageView startIcon;
    public TextView flowDuration;
    public ImageView recomReasonIcon;
    public TextView recomReasonName;
    public RelativeLayout msgWrapper;
    public RelativeLayout itemHeader;
    public TextView resourceDesc;
    public TextView leftComment;
    public TextView leftMessage;
    public AutoSplitTextView leftText;
    public LinearLayout topLabelLayout;
    public ImageView topLabelIcon;
    public TextView topLabelTitle;
    public ImageView topLabelArrow;
    public LinearLayout squareItemHeader;
    public RelativeLayout recomReasonLayout;
    public RelativeLayout seriesTagLayout;//剧集的tag
    public GalleryListRecyclingImageView seriesImage;//剧集的pic
    public TextView seriesTitle;//剧集的title
    public ImageView vipLabelIcon;//ivip的标签
    public RelativeLayout vipLayout;
    public LinearLayout navigationLayout;//导航
    public LinearLayout summaryOrUpCommentLayout;
    public LinearLayout summaryOrCommentLayout;
    public TextView summaryOrCommentText;
    public RelativeLayout upCommentLayout;
    public TextView upCommentContent;
    public GalleryListRecyclingImageView upCommentAvatar;


    /**
     * Only forwards to the base constructor; the view fields stay null until initViews runs.
     */
    public BigImgTvVideoViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Does not call super.initViews, so every view this row uses must be looked up here.
     * findViewById returns null for an id missing from the inflated layout, and a null field only
     * fails later, when binding code touches it.
     */
    @Override
    public void initViews(View itemView) {
        navigationLayout = (LinearLayout) itemView.findViewById(R.id.navigation);
        navigationIcon = (GalleryListRecyclingImageView) itemView.findViewById(R.id.navigationIcon);
        navigationTitle = (TextView) itemView.findViewById(R.id.navigationTitle);
        leftText = (AutoSplitTextView) itemView.findViewById(R.id.channel_left_text);
        topLabelLayout = (LinearLayout) itemView.findViewById(R.id.ll_channel_top_label_layout);
        topLabelIcon = (ImageView) itemView.findViewById(R.id.iv_channel_toplabel_icon);
        topLabelTitle = (TextView) itemView.findViewById(R.id.tv_channel_toplabel_title);
        topLabelArrow = (ImageView) itemView.findViewById(R.id.iv_channel_toplabel_arrow);
        summaryOrUpCommentLayout = (LinearLayout) itemView.findViewById(R.id.ll_channel_summary_comment_or_up_comment);
        summaryOrCommentLayout = (LinearLayout) itemView.findViewById(R.id.ll_channel_summary_or_comment_layout);
        summaryOrCommentText = (TextView) itemView.findViewById(R.id.tv_summary_or_comment_text);
        // These three use the generic findViewById with no cast, so the field's type is the cast.
        // A view of another class under that id throws ClassCastException here, just as the
        // explicit casts above would.
        upCommentLayout = itemView.findViewById(R.id.rl_channel_up_comment_layout);
        upCommentContent = itemView.findViewById(R.id.tv_channel_up_comment_content);
        upCommentAvatar = itemView.findViewById(R.id.gv_channel_up_avatar);
        // The player target and thumbnail ids come from com.calrebex.news.R, not this package's R, so
        // the layout must use those ids.
        playerLayout = (MediaPlayerFrameLayout) itemView.findViewById(com.calrebex.news.R.id.video_target);
        videoMaskLayer = itemView.findViewById(R.id.video_mask_layer);
        thumbImage = (GalleryListRecyclingImageView) itemView.findViewById(com.calrebex.news.R.id.thumb);
        startIcon = (ImageView) itemView.findViewById(R.id.start);
        flowDuration = (TextView) itemView.findViewById(R.id.flow_duration);
        resourceDesc = (TextView) itemView.findViewById(R.id.resource_desc);
        leftComment = (TextView) itemView.findViewById(R.id.channel_left_comment);
        recomReasonLayout = (RelativeLayout) itemView.findViewById(R.id.layout_recom_reason);
        recomReasonIcon = (ImageView) itemView.findViewById(R.id.img_recom_reason_icon);
        recomReasonName = (TextView) itemView.findViewById(R.id.text_recom_reason_name);
        msgWrapper = (RelativeLayout) itemView.findViewById(R.id.channel_list_msg_wrapper);
        itemHeader = (RelativeLayout) itemView.findViewById(R.id.item_header);
        leftMessage = (TextView) itemView.findViewById(R.id.channel_left_message);
        seriesImage = itemView.findViewById(R.id.img_series);
        seriesTagLayout = itemView.findViewById(R.id.rl_series_tag);
        seriesTitle = itemView.findViewById(R.id.txt_series_title);
        vipLabelIcon = itemView.findViewById(R.id.img_vip_label);
        vipLayout = itemView.findViewById(R.id.rl_vip);
        squareItemHeader = (LinearLayout) itemView.findViewById(R.id.square_item_header);
    }

    @Override
    public void unbind() {
        // Base cleanup runs first, then this row's own thumbnail, player and mask are detached.
        super.unbind();
        ImageLoader.clearView(thumbImage.getContext(), thumbImage);
        // Setting the render, controller and state callbacks to null drops the references to the
        // handlers the bound item installed. Without this, events from the reused player could
        // still reach the previous item's code.
        playerLayout.setMediaPlayerRenderHandlerCallback(null);
        playerLayout.setOnControllerListener(null);
        playerLayout.setOnStateChangedListener(null);
        videoMaskLayer.setOnClickListener(null);

        // del_click is not kept in a field and is looked up on each unbind. The next call throws
        // NullPointerException if the layout has no view with that id.
        View delView = itemView.findViewById(R.id.del_click);
        delView.setOnClickListener(null);
    }
}
