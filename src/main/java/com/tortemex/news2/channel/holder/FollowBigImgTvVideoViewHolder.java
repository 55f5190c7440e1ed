/*
 * Holds the views of a list item that combines a video player area and thumbnail, an optional
 * series header, a VIP badge, a navigation row, a top label row, a summary or top-comment area and
 * an author header. initViews looks each view up once by id from the item view and stores it in a
 * public field for other code to read and write. unbind undoes per-item state before the holder is
 * reused: it lets the base class clean up, then clears the thumbnail and detaches the player's
 * callbacks and the mask click listener.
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
import com.tortemex.news2.widget.UserHeadLayout;

import unnamed.ImageLoader;

public class FollowBigImgTvVideoViewHolder extends BaseChannelVideoViewHolder {
    /**
     * These fields carry no initializers. In Java an initializer, even = null, runs after
     * super(view) returns, so adding one would overwrite any value stored in the field while the
     * superclass constructor was running.
     */
    public LinearLayout rootContainer;
    public RelativeLayout vipLayout;
    public ImageView vipLabelImage;

    public LinearLayout topSeriesLayout;
    public LinearLayout seriesTagContainer;
    public GalleryListRecyclingImageView seriesTagImage;
    public TextView seriesTagText;
    public TextView seriesTitleText;
    public GalleryListRecyclingImageView seriesImage;
    public TextView seriesTitle;
    public RelativeLayout seriesTagLayout;

    /**
     * videoMaskLayer is held as a plain View because only its click listener is touched in this
     * class, and unbind clears it.
     */
    public View videoMaskLayer;
    public GalleryListRecyclingImageView thumbImage;
    public ImageView startButton;
    public TextView flowDuration;
    public RelativeLayout topSourceLayout;
    public ImageView deleteButton;
    public TextView followButton;

    public LinearLayout summaryCommentLayout;
    public LinearLayout summaryOrCommentLayout;
    public AutoSplitTextView leftText;
    public TextView summaryOrCommentText;

    public RelativeLayout upCommentLayout;
    public GalleryListRecyclingImageView upCommentAvatar;
    public TextView upCommentContent;

    //个人信息
    public UserHeadLayout userHeadLayout;
    public TextView userNickName;
    public TextView timeText;
    public TextView introductionText;
    public TextView originalText;
    public TextView weMediaTag;
    //Navigation样式
    public LinearLayout navigationLayout;
    public GalleryListRecyclingImageView navigationIcon;
    public TextView navigationTitle;

    //标签
    public LinearLayout topLabelLayout;
    public ImageView topLabelIcon;
    public TextView topLabelTitle;
    public ImageView topLabelArrow;

    /**
     * Only hands the item view to the base constructor. No field is assigned here, so every view
     * field stays null until initViews has run.
     */
    public FollowBigImgTvVideoViewHolder(View view) {
        super(view);
    }

    /**
     * Public here, while the other holders in this package declare initViews protected; Java lets
     * an override widen access. A missing id returns null and the cast of null passes silently, so
     * the gap shows only when the field is used. A view of the wrong class under an id makes the
     * cast throw ClassCastException at once.
     */
    @Override
    public void initViews(View view) {
        navigationLayout = (LinearLayout) view.findViewById(R.id.navigation);
        navigationIcon = (GalleryListRecyclingImageView) view.findViewById(R.id.navigationIcon);
        navigationTitle = (TextView) view.findViewById(R.id.navigationTitle);
        leftText = (AutoSplitTextView) view.findViewById(R.id.channel_left_text);
        topLabelLayout = (LinearLayout) view.findViewById(R.id.ll_channel_top_label_layout);
        topLabelIcon = (ImageView) view.findViewById(R.id.iv_channel_toplabel_icon);
        topLabelTitle = (TextView) view.findViewById(R.id.tv_channel_toplabel_title);
        topLabelArrow = (ImageView) view.findViewById(R.id.iv_channel_toplabel_arrow);

        summaryCommentLayout = (LinearLayout) view.findViewById(R.id.ll_channel_summary_comment_or_up_comment);
        summaryOrCommentLayout = (LinearLayout) view.findViewById(R.id.ll_channel_summary_or_comment_layout);
        summaryOrCommentText = (TextView) view.findViewById(R.id.tv_summary_or_comment_text);
        upCommentLayout = (RelativeLayout) view.findViewById(R.id.rl_channel_up_comment_layout);
        upCommentContent = (TextView) view.findViewById(R.id.tv_channel_up_comment_content);
        upCommentAvatar= (GalleryListRecyclingImageView) view.findViewById(R.id.gv_channel_up_avatar);

        // playerLayout is declared in the base class. This id and thumb come from
        // com.calrebex.news.R, not the com.tortemex.news2.R imported here, so they must stay fully
        // qualified.
        playerLayout = (MediaPlayerFrameLayout) view.findViewById(com.calrebex.news.R.id.video_target);
        videoMaskLayer = view.findViewById(R.id.video_mask_layer);
        thumbImage = (GalleryListRecyclingImageView) view.findViewById(com.calrebex.news.R.id.thumb);
        startButton = (ImageView) view.findViewById(R.id.start);
        flowDuration = (TextView) view.findViewById(R.id.flow_duration);

        userHeadLayout = (UserHeadLayout) view.findViewById(R.id.user_head_layout);
        userNickName = (TextView) view.findViewById(R.id.user_nick_name);
        timeText = (TextView) view.findViewById(R.id.time);
        introductionText = (TextView) view.findViewById(R.id.introduction);
        originalText = (TextView) view.findViewById(R.id.txt_original);
        weMediaTag = (TextView) view.findViewById(R.id.tv_we_media_dafenghao_tag);
        topSourceLayout = (RelativeLayout) view.findViewById(R.id.video_layout_top_source);
        deleteButton = (ImageView) view.findViewById(R.id.delete);
        followButton = (TextView) view.findViewById(R.id.header_user_follow);

        // The lookups do not depend on each other, so their order can change freely; each
        // findViewById only reads the view tree.
        rootContainer = (LinearLayout) view.findViewById(R.id.ll_root_container);
        topSeriesLayout = (LinearLayout) view.findViewById(R.id.ll_top_video_series_layout);
        seriesTagContainer = (LinearLayout) view.findViewById(R.id.tag_series_layout);
        seriesTagImage = (GalleryListRecyclingImageView) view.findViewById(R.id.iv_tag_series);
        seriesTagText = (TextView) view.findViewById(R.id.tv_tag_series);
        seriesTitle = (TextView) view.findViewById(R.id.tv_series_title);
        seriesTitleText = (TextView) view.findViewById(R.id.txt_series_title);
        seriesImage = (GalleryListRecyclingImageView) view.findViewById(R.id.img_series);
        seriesTagLayout = (RelativeLayout) view.findViewById(R.id.rl_series_tag);
        vipLabelImage = (ImageView) view.findViewById(R.id.img_vip_label);
        vipLayout = (RelativeLayout) view.findViewById(R.id.rl_vip);
    }

    /**
     * Runs the base cleanup first, then clears what this holder touches. thumbImage, playerLayout
     * and videoMaskLayer are dereferenced without a null check, so the layout must contain thumb,
     * video_target and video_mask_layer, or this throws NullPointerException.
     */
    @Override
    public void unbind() {
        super.unbind();
        // Asks ImageLoader to clear thumbImage using the view's own context, so the previous
        // item's picture is not left on the recycled view.
        ImageLoader.clearView(thumbImage.getContext(), thumbImage);
        // Setting the render callback and both listeners to null detaches the player from the
        // handlers the last bind installed, so a reused holder does not pass player events to the
        // old item.
        playerLayout.setMediaPlayerRenderHandlerCallback(null);
        playerLayout.setOnControllerListener(null);
        playerLayout.setOnStateChangedListener(null);
        videoMaskLayer.setOnClickListener(null);
    }
}
