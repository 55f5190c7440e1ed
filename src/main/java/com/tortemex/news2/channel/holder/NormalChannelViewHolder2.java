/*
 * Holds the views of a normal news row built on a ConstraintLayout core, with a guideline
 * separating the left title from the right image. The constructor passes the root to the base
 * class, initViews fills every field by id, and unbind clears the two loaded images and the
 * left-image feedback listener. The field set and ids partly differ from NormalChannelViewHolder:
 * this holder adds series-news and VIP parts and drops the separate feedback click areas. So it
 * needs a layout that declares these ids.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.tortemex.news2.R;
import com.tortemex.news2.widget.AutoSplitTextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;

import unnamed.ImageLoader;

public class NormalChannelViewHolder2 extends BaseChannelViewHolder {
    //TitleLayout
    public ViewGroup newItemWrapper;
    /**
     * The header, top label and its icon, title and arrow use the same ids as
     * NormalChannelViewHolder, so both holders can share the top-label binding as long as the
     * layouts agree.
     */
    public RelativeLayout itemHeader;
    public LinearLayout topLabelLayout;
    public ImageView topLabelIcon;
    public TextView topLabelTitle;
    public ImageView topLabelArrow;

    //内容区域
    public ConstraintLayout coreRootLayout;
    //左
    public Guideline leftGuideline;
    public AutoSplitTextView leftText;
    //右
    public GalleryListRecyclingImageView rightImage;
    /**
     * The duration label lives in the image area; binding code decides whether it shows.
     */
    public TextView videoDuration;

    //tagLayout
    public TextView itemType;
    public TextView livingText;
    public TextView itemTime;
    public TextView itemComment;
    public ImageView smallIcon;
    public TextView advLabel;

    //底部来源标签
    public ImageView sourceIcon;
    public TextView sourceText;
    public ImageView namingAdvIcon;

    //推荐原因
    public ImageView recomReasonIcon;
    public TextView recomReasonName;
    //左图反馈
    public ImageView feedbackLeftImage;

    //底部评论
    public LinearLayout summaryOrUpCommentLayout;
    public LinearLayout summaryOrCommentLayout;
    public TextView summaryOrCommentText;

    //作者回复
    public RelativeLayout upCommentLayout;
    public TextView upCommentContent;
    public GalleryListRecyclingImageView upCommentAvatar;

    //PK标签
    public LinearLayout pkLayoutContainer;

    //串新闻
    public RelativeLayout seriesTagLayout;
    /**
     * seriesImage is a GalleryListRecyclingImageView like rightImage, but unbind does not clear
     * it.
     */
    public GalleryListRecyclingImageView seriesImage;
    public TextView seriesTitle;

    //VIP文章标签
    public ImageView vipLabel;

    /**
     * vipLayout and vipLabel are looked up by separate ids, and nothing here ties one to the
     * other.
     */
    public RelativeLayout vipLayout;

    public NormalChannelViewHolder2(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View convertView) {
        // Typed as ViewGroup, so the generic lookup accepts any ViewGroup with this id, where
        // NormalChannelViewHolder casts the same id to RelativeLayout.
        newItemWrapper = convertView.findViewById(R.id.channel_list_new_item_wrapper);

        itemHeader = (RelativeLayout) convertView.findViewById(R.id.item_header);
        topLabelLayout = (LinearLayout) convertView.findViewById(R.id.ll_channel_top_label_layout);
        topLabelIcon = (ImageView) convertView.findViewById(R.id.iv_channel_toplabel_icon);
        topLabelTitle = (TextView) convertView.findViewById(R.id.tv_channel_toplabel_title);
        topLabelArrow = (ImageView) convertView.findViewById(R.id.iv_channel_toplabel_arrow);

        // These two lookups search the inherited itemView, not the convertView argument, so they
        // find the views only if itemView's tree contains these ids.
        coreRootLayout = (ConstraintLayout) itemView.findViewById(R.id.item_normal_channel_core_root_layout);
        leftGuideline = (Guideline) itemView.findViewById(R.id.img_left_guide_line_ver);
        // The title and image use normal_left_text_view and normal_right_img_view, not the
        // channel_left_text and channel_right_image ids of NormalChannelViewHolder.
        leftText = (AutoSplitTextView) convertView.findViewById(R.id.normal_left_text_view);
        rightImage = (GalleryListRecyclingImageView) convertView.findViewById(R.id.normal_right_img_view);
        videoDuration = (TextView) convertView.findViewById(R.id.tv_video_duration);

        itemType = (TextView) convertView.findViewById(R.id.normal_item_type);
        livingText = (TextView) convertView.findViewById(R.id.living);
        itemTime = (TextView) convertView.findViewById(R.id.normal_item_time);
        itemComment = (TextView) convertView.findViewById(R.id.normal_item_comment);
        smallIcon = (ImageView) convertView.findViewById(R.id.normal_item_small_icon);
        advLabel = (TextView) convertView.findViewById(R.id.adv_label);

        sourceIcon = (ImageView) convertView.findViewById(R.id.normal_item_source_icon);
        sourceText = (TextView) convertView.findViewById(R.id.normal_item_source_text);
        namingAdvIcon = (ImageView) convertView.findViewById(R.id.img_naming_adv_icon);

        recomReasonIcon = (ImageView) convertView.findViewById(R.id.img_recom_reason_icon);
        recomReasonName = (TextView) convertView.findViewById(R.id.text_recom_reason_name);

        feedbackLeftImage = (ImageView) convertView.findViewById(R.id.img_feedback_left_of_image);

        //评论
        summaryOrUpCommentLayout = (LinearLayout) convertView.findViewById(R.id.ll_channel_summary_comment_or_up_comment);
        summaryOrCommentLayout = (LinearLayout) convertView.findViewById(R.id.ll_channel_summary_or_comment_layout);
        summaryOrCommentText = (TextView) convertView.findViewById(R.id.tv_summary_or_comment_text);
        upCommentLayout = (RelativeLayout) convertView.findViewById(R.id.rl_channel_up_comment_layout);
        upCommentContent = (TextView) convertView.findViewById(R.id.tv_channel_up_comment_content);
        upCommentAvatar = (GalleryListRecyclingImageView) convertView.findViewById(R.id.gv_channel_up_avatar);

        //PK标签
        pkLayoutContainer = (LinearLayout) convertView.findViewById(R.id.pk_layout_container);

        seriesTagLayout = (RelativeLayout) convertView.findViewById(R.id.rl_series_tag);
        seriesImage = (GalleryListRecyclingImageView) convertView.findViewById(R.id.img_series);
        seriesTitle = (TextView) convertView.findViewById(R.id.txt_series_title);

        vipLabel = (ImageView) convertView.findViewById(R.id.img_vip_label);

        vipLayout = (RelativeLayout) convertView.findViewById(R.id.rl_vip);
    }

    /**
     * Clears the same two image views as NormalChannelViewHolder, but detaches the listener from
     * feedbackLeftImage itself, because this holder has no separate feedback click area.
     * rightImage, topLabelIcon and feedbackLeftImage are dereferenced without null checks, so the
     * layout must provide all three.
     */
    @Override
    public void unbind() {
        super.unbind();
        ImageLoader.clearView(rightImage.getContext(), rightImage);
        ImageLoader.clearView(topLabelIcon.getContext(), topLabelIcon);
        feedbackLeftImage.setOnClickListener(null);
    }
}
