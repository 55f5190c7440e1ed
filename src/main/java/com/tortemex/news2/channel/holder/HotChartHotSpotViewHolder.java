/*
 * Keeps direct references to the widgets of a hot-chart hotspot list row, so they can be filled
 * without searching the view tree again. initViews looks up all 38 public fields from the row's
 * view. unbind resets per-item state before the holder is reused: it passes three image views to
 * ImageLoader.clearView and removes two click listeners. A field stays null until initViews runs,
 * and also stays null if its id is missing from the inflated layout.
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

public class HotChartHotSpotViewHolder extends BaseChannelViewHolder {
    public TextView hotGrade;
    public TextView headerTitle;
    public TextView headerContentCount;
    public ImageView headerNewIcon;
    public ImageView smallIcon;
    public ImageView titleTag;
    public ImageView titleIcon;
    public ImageView sourceIcon;
    public TextView livingText;
    public TextView itemTime;
    public TextView itemComment;
    public TextView sourceText;
    public ImageView feedbackImage;
    public ImageView rankIcon;
    public GalleryListRecyclingImageView rightImage;
    public AutoSplitTextView leftText;
    public LinearLayout summaryLayout;
    public LinearLayout summaryCommentLayout;
    public TextView summaryText;
    public RelativeLayout upCommentLayout;
    public TextView upCommentText;
    public GalleryListRecyclingImageView upAvatar;
    public TextView itemType;
    public TextView videoDuration;
    public ImageView advIcon;
    public ImageView topLabelIcon;
    public TextView  topLabelTitle;
    public ImageView topLabelArrow;
    public LinearLayout topLabelLayout;
    public LinearLayout headerLayout;
    public ViewGroup itemWrapper;
    public TextView advLabel;
    public ImageView recomReasonIcon;
    public TextView recomReasonName;
    public RelativeLayout itemHeader;
    public LinearLayout pkContainer;
    /**
     * Guideline is an invisible ConstraintLayout helper, not a drawn widget; it only positions the
     * views constrained to it.
     */
    public Guideline leftGuideline;
    public ConstraintLayout coreRootLayout;

    /**
     * Only wraps the base constructor; every view lookup happens in initViews.
     */
    public HotChartHotSpotViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Each findViewById result is cast to its field's type by generic inference, so an id that
     * names a view of another class fails with ClassCastException at the assignment.
     */
    @Override
    public void initViews(View itemView) {
        headerLayout=itemView.findViewById(R.id.hot_chart_hotspot_header_layout);
        rankIcon=itemView.findViewById(R.id.rank_icon);
        hotGrade=itemView.findViewById(R.id.header_hotGrade);
        headerTitle=itemView.findViewById(R.id.header_title);
        headerContentCount=itemView.findViewById(R.id.tv_header_title_content_count);
        headerNewIcon=itemView.findViewById(R.id.iv_header_title_new_icon);
        titleTag=itemView.findViewById(R.id.title_tag);
        titleIcon=itemView.findViewById(R.id.title_icon);
        itemWrapper=itemView.findViewById(R.id.channel_list_new_item_wrapper);
        itemHeader=itemView.findViewById(R.id.item_header);
        topLabelLayout = itemView.findViewById(R.id.ll_channel_top_label_layout);
        topLabelIcon=itemView.findViewById(R.id.iv_channel_toplabel_icon);
        topLabelTitle=itemView.findViewById(R.id.tv_channel_toplabel_title);
        topLabelArrow=itemView.findViewById(R.id.iv_channel_toplabel_arrow);
        // These two lookups search this.itemView, the holder's stored root, not the parameter;
        // they find the views only when both refer to the same tree.
        coreRootLayout = this.itemView.findViewById(R.id.item_normal_channel_core_root_layout);
        leftGuideline = this.itemView.findViewById(R.id.img_left_guide_line_ver);
        leftText=itemView.findViewById(R.id.normal_left_text_view);
        rightImage=itemView.findViewById(R.id.normal_right_img_view);
        videoDuration=itemView.findViewById(R.id.tv_video_duration);
        itemType=itemView.findViewById(R.id.normal_item_type);
        livingText=itemView.findViewById(R.id.living);
        itemTime=itemView.findViewById(R.id.normal_item_time);
        itemComment=itemView.findViewById(R.id.normal_item_comment);
        smallIcon=itemView.findViewById(R.id.normal_item_small_icon);
        advLabel=itemView.findViewById(R.id.adv_label);
        sourceIcon=itemView.findViewById(R.id.normal_item_source_icon);
        sourceText=itemView.findViewById(R.id.normal_item_source_text);
        advIcon=itemView.findViewById(R.id.img_naming_adv_icon);
        recomReasonIcon=itemView.findViewById(R.id.img_recom_reason_icon);
        recomReasonName=itemView.findViewById(R.id.text_recom_reason_name);
        feedbackImage=itemView.findViewById(R.id.img_feedback_left_of_image);
        summaryCommentLayout=itemView.findViewById(R.id.ll_channel_summary_comment_or_up_comment);
        summaryLayout=itemView.findViewById(R.id.ll_channel_summary_or_comment_layout);
        summaryText=itemView.findViewById(R.id.tv_summary_or_comment_text);
        upCommentLayout=itemView.findViewById(R.id.rl_channel_up_comment_layout);
        upCommentText=itemView.findViewById(R.id.tv_channel_up_comment_content);
        upAvatar=itemView.findViewById(R.id.gv_channel_up_avatar);
        pkContainer=itemView.findViewById(R.id.pk_layout_container);
    }

    @Override
    public void unbind() {
        // The base class's cleanup runs before the row-specific views are cleared.
        super.unbind();

        // Each line dereferences a field set in initViews, so unbind throws NullPointerException
        // if it runs before initViews or if the layout lacks one of these ids.
        ImageLoader.clearView(titleIcon.getContext(),titleIcon);
        // Removing the listener stops a recycled row from running a click handler that was set up
        // for the item it showed before.
        headerLayout.setOnClickListener(null);
        ImageLoader.clearView(rightImage.getContext(),rightImage);
        ImageLoader.clearView(topLabelIcon.getContext(),topLabelIcon);
        feedbackImage.setOnClickListener(null);
    }
}
