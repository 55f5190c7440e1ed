/*
 * Holds the views of a big-image video preview row: title, thumbnail, inline player with mask,
 * summary or uploader comment area, recommendation reason, immersion and full-version controls,
 * author header and series blocks. The constructor's initViews call fills every field by id, so a
 * field is null when the inflated layout lacks that id. unbind first runs the shared release
 * steps, then clears the thumbnail image and detaches the player callbacks and the mask click
 * listener so a recycled holder keeps no reference to the previous item's handlers.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tortemex.news2.R;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.widget.AutoSplitTextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.UserHeadLayout;

import unnamed.ImageLoader;

/**
 * Fields are public and assigned only in initViews; the holder sets no content itself, it only
 * finds views and releases listeners.
 */
public class BigImgPreviewVideoViewHolder extends BaseChannelVideoViewHolder {
    public AutoSplitTextView channelLeftText; // 标题
    public GalleryListRecyclingImageView thumbView; // 大图
    public TextView txtTime;
    public LinearLayout summaryOrUpCommentLayout; // 摘要和up主评论
    public LinearLayout summaryOrCommentLayout; // 摘要或评论
    public TextView summaryOrCommentText; // 摘要或评论的文字
    public RelativeLayout upCommentLayout; // up主评论
    public TextView upCommentContent; // up主评论内容
    public GalleryListRecyclingImageView upAvatar; // up主头像
    public TextView resourceDesc;
    public TextView channelLeftComment;
    public RelativeLayout channelListMsgWrapper;
    public RelativeLayout layoutRecomReason;
    public ImageView imgRecomReasonIcon;
    public TextView textRecomReasonName;
    public View videoMaskLayer; // 视频蒙层
    public TextView videoSettingTip; // 视频设置播放提示
    public LinearLayout layoutImmersionFull;
    public TextView txtVideoImmersionPlay;
    public TextView txtVideoImmersionFullVersion;
    public ImageView imgVideoImmersionPlay;
    public ImageView imgVideoImmersionFullVersion;
    public RelativeLayout layoutVideoFullVersion;
    // 用户信息头像
    public UserHeadLayout userHeadLayout;
    public TextView userNickName;
    public TextView time, introduction; // 时间、摘要
    public TextView originalTag; // 原创标签
    public TextView dafenghaoTag; // 大风号标签
    public RelativeLayout topSourceLayout; // 顶部头像区
    public ImageView deleteIcon; // 删除
    public TextView headerUserFollow; // 关注按钮
    // 视频系列专辑&系列合集布局
    public LinearLayout rootContainer, topVideoSeriesLayout, tagSeriesLayout;
    public GalleryListRecyclingImageView tagSeriesImage, seriesImage;
    public TextView tagSeriesText, seriesTitle, seriesTitleText;
    public RelativeLayout seriesTagLayout, vipLayout;
    public ImageView vipLabel;

    public BigImgPreviewVideoViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(@NonNull View root) {
        // Title, player and mask are found first; playerLayout is an inherited field cast to
        // MediaPlayerFrameLayout, so the view with id video_target must be that type or the cast
        // throws ClassCastException.
        channelLeftText = root.findViewById(R.id.channel_left_text);
        playerLayout = (MediaPlayerFrameLayout) root.findViewById(com.calrebex.news.R.id.video_target);
        videoMaskLayer = root.findViewById(R.id.video_mask_layer);
        // thumb, video_target, layout_immersion_full and the two immersion play ids come from
        // com.calrebex.news.R, the rest from com.tortemex.news2.R; an id moved between those
        // resource classes must be updated here.
        thumbView = root.findViewById(com.calrebex.news.R.id.thumb);
        txtTime = root.findViewById(R.id.txt_time);
        summaryOrUpCommentLayout = root.findViewById(R.id.ll_channel_summary_comment_or_up_comment);
        summaryOrCommentLayout = root.findViewById(R.id.ll_channel_summary_or_comment_layout);
        summaryOrCommentText = root.findViewById(R.id.tv_summary_or_comment_text);
        upCommentLayout = root.findViewById(R.id.rl_channel_up_comment_layout);
        upCommentContent = root.findViewById(R.id.tv_channel_up_comment_content);
        upAvatar = root.findViewById(R.id.gv_channel_up_avatar);
        resourceDesc = root.findViewById(R.id.resource_desc);
        channelLeftComment = root.findViewById(R.id.channel_left_comment);
        channelListMsgWrapper = root.findViewById(R.id.channel_list_msg_wrapper);
        layoutRecomReason = root.findViewById(R.id.layout_recom_reason);
        imgRecomReasonIcon = root.findViewById(R.id.img_recom_reason_icon);
        textRecomReasonName = root.findViewById(R.id.text_recom_reason_name);
        // findViewById returns null for any id absent from the inflated layout, so each of these
        // fields may be null when a variant layout omits it.
        videoSettingTip = root.findViewById(R.id.txt_video_setting_tip);
        layoutImmersionFull = root.findViewById(com.calrebex.news.R.id.layout_immersion_full);
        txtVideoImmersionPlay = root.findViewById(com.calrebex.news.R.id.txt_video_immersion_play);
        txtVideoImmersionFullVersion = root.findViewById(R.id.txt_video_immersion_full_version);
        imgVideoImmersionPlay = root.findViewById(com.calrebex.news.R.id.img_video_immersion_play);
        imgVideoImmersionFullVersion = root.findViewById(R.id.img_video_immersion_full_version);
        layoutVideoFullVersion = root.findViewById(R.id.layout_video_full_version);
        // 用户信息头像
        userHeadLayout = root.findViewById(R.id.user_head_layout);
        userNickName = root.findViewById(R.id.user_nick_name);
        time = root.findViewById(R.id.time);
        introduction = root.findViewById(R.id.introduction);
        originalTag = root.findViewById(R.id.txt_original);
        dafenghaoTag = root.findViewById(R.id.tv_we_media_dafenghao_tag);
        topSourceLayout = root.findViewById(R.id.video_layout_top_source);
        deleteIcon = root.findViewById(R.id.delete);
        headerUserFollow = root.findViewById(R.id.header_user_follow);
        // 视频系列专辑&系列合集布局
        rootContainer = root.findViewById(R.id.ll_root_container);
        topVideoSeriesLayout = root.findViewById(R.id.ll_top_video_series_layout);
        tagSeriesLayout = root.findViewById(R.id.tag_series_layout);
        tagSeriesImage = root.findViewById(R.id.iv_tag_series);
        tagSeriesText = root.findViewById(R.id.tv_tag_series);
        seriesTitle = root.findViewById(R.id.tv_series_title);
        seriesTitleText = root.findViewById(R.id.txt_series_title);
        seriesImage = root.findViewById(R.id.img_series);
        seriesTagLayout = root.findViewById(R.id.rl_series_tag);
        vipLabel = root.findViewById(R.id.img_vip_label);
        vipLayout = root.findViewById(R.id.rl_vip);
    }

    /**
     * super.unbind runs first: it clears the itemView click listener, drops the follow
     * registration and scroll listener, and nulls the lifecycle, after which this override
     * releases views specific to this layout.
     */
    @Override
    public void unbind() {
        super.unbind();
        // Clears what ImageLoader put into the thumbnail so a reused holder does not show the old
        // frame while a new image loads.
        ImageLoader.clearView(thumbView.getContext(), thumbView);
        // The three player callbacks are set to null so playback events after recycling don't
        // reach listeners of the previous item.
        playerLayout.setMediaPlayerRenderHandlerCallback(null);
        playerLayout.setOnControllerListener(null);
        playerLayout.setOnStateChangedListener(null);
        // Only the mask's click listener is removed here; the itemView listener is handled by the
        // base class.
        videoMaskLayer.setOnClickListener(null);
    }
}
