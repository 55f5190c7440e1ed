/*
 * Holds the view references for a feed item built around a playable video: user header, top label,
 * summary or highlighted comment, title, the player area with its mask and thumbnail, the
 * like/comment/share tools and a related-content block. initViews fills every field by id lookup,
 * including playerLayout, which is inherited from BaseChannelVideoViewHolder rather than declared
 * here. unbind first runs the base unbind, then clears the thumbnail image and removes the player
 * and mask listeners.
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
import com.tortemex.news2.widget.LikeHeartView;
import com.tortemex.news2.widget.UserHeadLayout;
import com.tortemex.news2.widget.WBCommitTitleTextView;

import unnamed.ImageLoader;

public class WBCommitVideoBigImgHolder extends BaseChannelVideoViewHolder {
    /**
     * rootView is the wb_commit_video_root view found inside itemView, not itemView itself.
     */
    public View rootView;
    public UserHeadLayout userHeadLayout;
    /**
     * The top-label fields and the summary/up-comment fields below use the same ids as in
     * WeibostyleItemHolder, so both holders expect those ids in their layouts.
     */
    public LinearLayout topLabelLayout;
    public ImageView topLabelIcon;
    public TextView topLabelTitle;
    public ImageView topLabelArrow;
    public LinearLayout summaryCommentOrUpCommentLayout;
    public LinearLayout summaryOrCommentLayout;
    public LinearLayout toolsLayout;
    public TextView summaryOrCommentText;
    public RelativeLayout upCommentLayout;
    public TextView upCommentContent;
    public GalleryListRecyclingImageView upAvatarImage;
    public TextView nickNameText;
    public TextView timeText;
    public TextView introductionText;
    public TextView followButton;
    public WBCommitTitleTextView titleText;
    public ImageView deleteIcon;
    public View maskLayer;
    public GalleryListRecyclingImageView thumbImage;
    public ImageView playIcon;
    public TextView flowDurationText;
    /**
     * Unlike the other fields, these three share/reply views are protected, so only subclasses and
     * classes in this package can reach them.
     */
    protected TextView shareWxText;
    protected TextView sharePyqText;
    protected TextView replyText;
    public LikeHeartView likeHeartView;
    public View commentLayout;
    public View shareLayout;
    public TextView commentCountText;
    public TextView shareCountText;
    public LinearLayout pkLayoutContainer;

    public View bottomSpace;

    /**
     * Each of these fields is a plain findViewById result; an id absent from the inflated layout
     * leaves its field null instead of failing here.
     */
    public View relateContainer;
    public TextView relateNameText;
    public UserHeadLayout relateUserHead;
    public RelativeLayout rightLayout;
    public GalleryListRecyclingImageView relateNewsImage;
    public AutoSplitTextView relateNewsTitle;
    public LinearLayout relateVideoLabel;
    public LinearLayout descContent;
    public TextView relateVideoTime;
    public TextView originalText;
    public TextView weMediaTag;


    /**
     * Only forwards to the base constructor; every field stays null until initViews has run.
     */
    public WBCommitVideoBigImgHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initViews(View itemView) {
        rootView = itemView.findViewById(R.id.wb_commit_video_root);
        userHeadLayout = (UserHeadLayout) itemView.findViewById(R.id.user_head_layout);
        topLabelLayout = (LinearLayout) itemView.findViewById(R.id.ll_channel_top_label_layout);
        topLabelIcon = (ImageView) itemView.findViewById(R.id.iv_channel_toplabel_icon);
        topLabelTitle = (TextView) itemView.findViewById(R.id.tv_channel_toplabel_title);
        topLabelArrow = (ImageView) itemView.findViewById(R.id.iv_channel_toplabel_arrow);
        summaryCommentOrUpCommentLayout = (LinearLayout) itemView.findViewById(R.id.ll_channel_summary_comment_or_up_comment);
        summaryOrCommentLayout = (LinearLayout) itemView.findViewById(R.id.ll_channel_summary_or_comment_layout);
        summaryOrCommentText = (TextView) itemView.findViewById(R.id.tv_summary_or_comment_text);
        upCommentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_channel_up_comment_layout);
        upCommentContent = (TextView) itemView.findViewById(R.id.tv_channel_up_comment_content);
        upAvatarImage = (GalleryListRecyclingImageView) itemView.findViewById(R.id.gv_channel_up_avatar);
        nickNameText = (TextView) itemView.findViewById(R.id.user_nick_name);
        timeText = (TextView) itemView.findViewById(R.id.time);
        introductionText = (TextView) itemView.findViewById(R.id.introduction);
        followButton = (TextView) itemView.findViewById(R.id.header_user_follow);
        titleText = (WBCommitTitleTextView) itemView.findViewById(R.id.fresh_news_title);
        deleteIcon = (ImageView) itemView.findViewById(R.id.delete);
        // Assigns the inherited playerLayout; unbind later calls methods on it, so a layout
        // without video_target would make unbind throw.
        playerLayout = ((MediaPlayerFrameLayout) itemView.findViewById(com.calrebex.news.R.id.video_target));
        maskLayer = itemView.findViewById(R.id.video_mask_layer);
        // The thumb and sharewx ids are taken from com.calrebex.news.R rather than com.tortemex.news2.R.
        // They must stay defined there for these lookups to resolve.
        thumbImage = (GalleryListRecyclingImageView) itemView.findViewById(com.calrebex.news.R.id.thumb);
        playIcon = (ImageView) itemView.findViewById(R.id.start);
        flowDurationText = (TextView) itemView.findViewById(R.id.flow_duration);
        shareWxText = (TextView) itemView.findViewById(com.calrebex.news.R.id.sharewx);
        sharePyqText = (TextView) itemView.findViewById(R.id.sharepyq);
        replyText = (TextView) itemView.findViewById(R.id.reply);
        // The like control is cast to LikeHeartView; if the view under that id is of another
        // class, initViews throws ClassCastException here.
        likeHeartView = (LikeHeartView) itemView.findViewById(R.id.tools_layout_praise_trample);
        commentLayout = itemView.findViewById(R.id.tools_layout_comment);
        shareLayout = itemView.findViewById(R.id.tools_layout_share);
        toolsLayout = (LinearLayout) itemView.findViewById(R.id.layout_tools);
        commentCountText = (TextView) itemView.findViewById(R.id.tools_txt_comment_count);
        shareCountText = (TextView) itemView.findViewById(R.id.tools_txt_share_count);
        pkLayoutContainer = (LinearLayout) itemView.findViewById(R.id.pk_layout_container);
        bottomSpace = itemView.findViewById(R.id.bottom_space);
        relateContainer = itemView.findViewById(R.id.relate_container);
        relateUserHead = (UserHeadLayout)itemView.findViewById(R.id.relate_user_head);
        relateNameText = (TextView)itemView.findViewById(R.id.relate_txt_name);
        rightLayout = (RelativeLayout)itemView.findViewById(R.id.rl_right);
        relateNewsImage = (GalleryListRecyclingImageView)itemView.findViewById(R.id.relate_news_img);
        relateNewsTitle = (AutoSplitTextView)itemView.findViewById(R.id.relate_news_title);
        relateVideoLabel = (LinearLayout)itemView.findViewById(R.id.relate_ll_video_label);
        relateVideoTime = (TextView)itemView.findViewById(R.id.relate_video_time);
        originalText = (TextView) itemView.findViewById(R.id.txt_original);
        weMediaTag = (TextView) itemView.findViewById(R.id.tv_we_media_dafenghao_tag);
        descContent = (LinearLayout) itemView.findViewById(R.id.ll_desc_content);
    }

    @Override
    public void unbind() {
        // The base unbind runs first, before this holder releases its own views.
        super.unbind();
        // Clears whatever ImageLoader put into the thumbnail, using the thumbnail's own context.
        ImageLoader.clearView(thumbImage.getContext(), thumbImage);
        // Setting each player callback and the mask click listener to null means the handlers
        // attached while this item was bound are no longer held by these views.
        playerLayout.setMediaPlayerRenderHandlerCallback(null);
        playerLayout.setOnControllerListener(null);
        playerLayout.setOnStateChangedListener(null);
        maskLayer.setOnClickListener(null);
    }
}
