/*
 * Holds the views of a microblog-style followed video post: header, title, an inline player area
 * with thumbnail, play button, duration and mask, and like, comment and share tools with counts.
 * initViews finds each view once from the item root and stores it in a public field or in the
 * inherited playerLayout. unbind clears the thumbnail image and the player and mask listeners, so
 * a recycled holder does not act for the previous post.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.LikeHeartView;
import com.tortemex.news2.widget.UserHeadLayout;
import com.tortemex.news2.widget.WBCommitTitleTextView;

import unnamed.ImageLoader;

/**
 * 关注模块的视频自媒体样式
 */
public class FollowWBVideoBigImgHolder extends BaseChannelVideoViewHolder {

    /**
     * This is not the holder's item root: initViews sets it to the wb_commit_video_root child
     * view.
     */
    public View rootView;
    public UserHeadLayout headerView;
    public TextView wemediaName;
    public TextView timeText;
    public TextView wemediaIntro;
    public WBCommitTitleTextView titleText;
    public LikeHeartView praiseTrampleView;
    public View commentButton;
    public View shareButton;
    public LinearLayout toolsLayout;

    public GalleryListRecyclingImageView thumb;
    public TextView durationText;
    public View videoMaskLayer;
    public TextView commentCountText;
    public TextView shareCountText;
    public ImageView playButton;
    public TextView originalText;
    public TextView dafenghaoTagText;
    public View deleteButton;
    public View cancelSubscribeButton;
    public View addSubscribeButton;
    public View bottomSpace;

    public FollowWBVideoBigImgHolder(View view) {
        super(view);
    }

    @Override
    protected void initViews(View rootView) {
        // The this prefix is needed because the parameter rootView hides the field, and all the
        // lookups below search from that parameter.
        this.rootView = rootView.findViewById(R.id.wb_commit_video_root);
        headerView = (UserHeadLayout) rootView.findViewById(R.id.headerview_card_wemedia);
        wemediaName = (TextView) rootView.findViewById(R.id.tv_card_wemedia_name);
        timeText = (TextView) rootView.findViewById(R.id.time);
        wemediaIntro = (TextView) rootView.findViewById(R.id.tv_card_wemedia_intro);
        titleText = (WBCommitTitleTextView) rootView.findViewById(R.id.fresh_news_title);
        // playerLayout, the video target and thumb ids come from com.calrebex.news.R. The layout must
        // define them, or these fields stay null and unbind throws.
        playerLayout = (MediaPlayerFrameLayout) rootView.findViewById(com.calrebex.news.R.id.video_target);
        videoMaskLayer = rootView.findViewById(R.id.video_mask_layer);

        thumb = (GalleryListRecyclingImageView) rootView.findViewById(com.calrebex.news.R.id.thumb);
        // Unlike the preview video holder, this one keeps a separate play button plus comment and
        // share count texts.
        playButton = (ImageView) rootView.findViewById(R.id.start);
        durationText = (TextView) rootView.findViewById(R.id.flow_duration);
        praiseTrampleView = (LikeHeartView) rootView.findViewById(R.id.tools_layout_praise_trample);
        commentButton = rootView.findViewById(R.id.tools_layout_comment);
        shareButton = rootView.findViewById(R.id.tools_layout_share);
        toolsLayout = (LinearLayout) rootView.findViewById(R.id.layout_tools);
        commentCountText = (TextView) rootView.findViewById(R.id.tools_txt_comment_count);
        shareCountText = (TextView) rootView.findViewById(R.id.tools_txt_share_count);
        originalText = (TextView) rootView.findViewById(R.id.txt_original);
        dafenghaoTagText = (TextView) rootView.findViewById(R.id.tv_we_media_dafenghao_tag);
        deleteButton = rootView.findViewById(R.id.del_click);
        cancelSubscribeButton = rootView.findViewById(R.id.iv_card_wemedia_cancel_sub);
        addSubscribeButton = rootView.findViewById(R.id.tv_card_wemedia_add_sub);
        bottomSpace = rootView.findViewById(R.id.bottom_space);
    }

    @Override
    public void unbind() {
        // The base unbind runs before this holder's own cleanup.
        super.unbind();
        // This throws NullPointerException if thumb was not found; clearing it stops the old
        // post's still image from showing when the holder is reused.
        ImageLoader.clearView(thumb.getContext(), thumb);
        // The three player listeners and the mask click listener are all nulled, so events from a
        // reused player cannot reach handlers bound for the previous post.
        playerLayout.setMediaPlayerRenderHandlerCallback(null);
        playerLayout.setOnControllerListener(null);
        playerLayout.setOnStateChangedListener(null);
        videoMaskLayer.setOnClickListener(null);
    }
}
