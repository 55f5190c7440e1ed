/*
 * Holds references to the views of one normal news row, so binding code can set text, images,
 * labels and click handlers without looking views up again. The constructor only passes the root
 * view to the base class. initViews resolves every field from the given root by id, and unbind
 * resets per-item state on a few of them. The fields are public and are written only in initViews
 * here, so binding code reads and changes the views directly. A field is null if its id is absent
 * from the inflated layout.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.widget.AutoSplitTextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;

import unnamed.ImageLoader;

/**
 * Covers the widest set of row parts in these holders: title, right image, tag line, top label,
 * summary or author reply, source, recommendation reason, feedback areas and the PK container. A
 * layout that leaves some of them out still works for lookups, but the matching fields stay null.
 */
public class NormalChannelViewHolder extends BaseChannelViewHolder {
    public TextView livingText;
    public AutoSplitTextView leftText;
    public RelativeLayout channelListTag;
    public RelativeLayout channelListRootLayout;
    public TextView itemTime;
    public TextView itemComment;
    public GalleryListRecyclingImageView rightImage;
    //右边背景
    public View rightImageWrapper;
    //左边
    public RelativeLayout newItemLeftWrapper;
    public LinearLayout listTopWrapper;
    public ImageView smallIcon;
    public TextView itemType;

    public LinearLayout topLabelLayout;
    public ImageView topLabelIcon;
    public TextView topLabelTitle;
    public ImageView topLabelArrow;

    public LinearLayout summaryOrUpCommentLayout;
    public LinearLayout summaryOrCommentLayout;
    public TextView summaryOrCommentText;

    public RelativeLayout upCommentLayout;
    public TextView upCommentContent;
    public GalleryListRecyclingImageView upCommentAvatar;

    public TextView advLabel;
    public TextView channelName;
    public TextView channelDesc;

    public ImageView thumbnail;
    public ImageView thumbnailBg;
    public View subscribeDivider;
    public ImageView livingSubscribeIcon;
    public RelativeLayout sourceIconLayout;
    public ImageView sourceIcon;
    public TextView sourceText;
    public ImageView namingAdvIcon;
    public TextView videoDuration;
    public RelativeLayout recomReasonLayout;
    public ImageView recomReasonIcon;
    public TextView recomReasonName;
    public TextView slideDescription;
    public RelativeLayout itemHeader;
    public LinearLayout squareItemHeader;

    public View feedbackLeftClickArea;//左图的反馈点击区域
    public ImageView feedbackLeftImage;//左图的反馈

    public View feedbackBottomClickArea;//底部文字的反馈点击区域

    public LinearLayout pkLayoutContainer;

    public RelativeLayout newItemWrapper;

    /**
     * Passes the root view up unchanged. No field has an initializer, so each view field stays
     * null until initViews assigns it.
     */
    public NormalChannelViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View convertView) {
        livingText = (TextView) convertView.findViewById(R.id.living);
        leftText = (AutoSplitTextView) convertView.findViewById(R.id.channel_left_text);
        channelListTag = (RelativeLayout) convertView.findViewById(R.id.channel_list_tag);
        channelListRootLayout = (RelativeLayout) convertView.findViewById(R.id.channel_list_root_rlv);
        itemTime = (TextView) convertView.findViewById(R.id.normal_item_time);
        itemComment = (TextView) convertView.findViewById(R.id.normal_item_comment);
        rightImage = (GalleryListRecyclingImageView) convertView.findViewById(R.id.channel_right_image);
        rightImageWrapper = convertView.findViewById(R.id.channel_right_image_wrapper);
        listTopWrapper = (LinearLayout) convertView.findViewById(R.id.channel_list_top_wrapper);
        newItemLeftWrapper = (RelativeLayout) convertView.findViewById(R.id.channel_list_new_item_left_wrapper);
        smallIcon = (ImageView) convertView.findViewById(R.id.normal_item_small_icon);
        itemType = (TextView) convertView.findViewById(R.id.normal_item_type);

        topLabelLayout = (LinearLayout) convertView.findViewById(R.id.ll_channel_top_label_layout);
        topLabelIcon = (ImageView) convertView.findViewById(R.id.iv_channel_toplabel_icon);
        topLabelTitle = (TextView) convertView.findViewById(R.id.tv_channel_toplabel_title);
        topLabelArrow = (ImageView) convertView.findViewById(R.id.iv_channel_toplabel_arrow);

        summaryOrUpCommentLayout = (LinearLayout) convertView.findViewById(R.id.ll_channel_summary_comment_or_up_comment);
        summaryOrCommentLayout = (LinearLayout) convertView.findViewById(R.id.ll_channel_summary_or_comment_layout);
        summaryOrCommentText = (TextView) convertView.findViewById(R.id.tv_summary_or_comment_text);
        upCommentLayout = (RelativeLayout) convertView.findViewById(R.id.rl_channel_up_comment_layout);
        upCommentContent = (TextView) convertView.findViewById(R.id.tv_channel_up_comment_content);
        upCommentAvatar = (GalleryListRecyclingImageView) convertView.findViewById(R.id.gv_channel_up_avatar);

        advLabel = (TextView) convertView.findViewById(R.id.adv_label);
        channelName = (TextView) convertView.findViewById(R.id.channel_name);
        channelDesc = (TextView) convertView.findViewById(R.id.channel_desc);

        thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail);
        thumbnailBg = (ImageView) convertView.findViewById(R.id.thumbnail_bg);
        subscribeDivider = convertView.findViewById(R.id.subscribe_divider);
        livingSubscribeIcon = (ImageView) convertView.findViewById(R.id.normal_item_living_subscribe);
        // From here some lookups have no cast. They rely on the generic findViewById, whose return
        // type is inferred from the field being assigned, so a view of the wrong class still fails
        // with ClassCastException at the assignment.
        sourceIconLayout = convertView.findViewById(R.id.layout_source_icon);
        sourceIcon = convertView.findViewById(R.id.normal_item_source_icon);
        sourceText = convertView.findViewById(R.id.normal_item_source_text);
        namingAdvIcon = convertView.findViewById(R.id.img_naming_adv_icon);
        videoDuration = convertView.findViewById(R.id.tv_video_duration);
        recomReasonLayout = convertView.findViewById(R.id.layout_recom_reason);
        recomReasonIcon = convertView.findViewById(R.id.img_recom_reason_icon);
        recomReasonName = convertView.findViewById(R.id.text_recom_reason_name);
        slideDescription = (TextView) convertView.findViewById(R.id.normal_item_slide_description);
        itemHeader = (RelativeLayout) convertView.findViewById(R.id.item_header);
        squareItemHeader = (LinearLayout) convertView.findViewById(R.id.square_item_header);
        // The feedback click areas are separate Views from the feedback image. unbind clears
        // listeners only on the two click areas, so a listener set on feedbackLeftImage is not
        // removed there.
        feedbackLeftClickArea = convertView.findViewById(R.id.feedback_left_of_image_click_area);
        feedbackLeftImage = (ImageView) convertView.findViewById(R.id.img_feedback_left_of_image);
        feedbackBottomClickArea = convertView.findViewById(R.id.feedback_bottom_of_image_click_area);

        pkLayoutContainer = (LinearLayout) convertView.findViewById(R.id.pk_layout_container);

        newItemWrapper = (RelativeLayout) convertView.findViewById(R.id.channel_list_new_item_wrapper);
    }

    /**
     * Runs the base cleanup first, then passes rightImage and topLabelIcon to
     * ImageLoader.clearView and detaches the listeners of both feedback click areas. A recycled
     * row therefore keeps no click handler from the item it showed before. None of these four
     * fields is null-checked, so initViews must have found all of them before unbind is called.
     */
    @Override
    public void unbind() {
        super.unbind();
        // Each clearView call passes the view's own Context together with the view.
        ImageLoader.clearView(rightImage.getContext(),rightImage);
        ImageLoader.clearView(topLabelIcon.getContext(),topLabelIcon);
        feedbackBottomClickArea.setOnClickListener(null);
        feedbackLeftClickArea.setOnClickListener(null);
    }
}
