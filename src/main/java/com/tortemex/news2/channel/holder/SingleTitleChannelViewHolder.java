/*
 * Holds a news row that has a title but no image: live marker, time, comment count, small icon and
 * ad label, along with source, recommendation reason, top label, summary or author reply, headers
 * and the PK container. The constructor passes the root to the base class, and initViews fills
 * every field by id. unbind detaches the click listener of a delete view that is looked up again
 * instead of being stored in a field. Many ids match NormalChannelViewHolder's, so the two row
 * types can share binding for those parts.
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

/**
 * Keeps the title in titleText, found by the channel_title id, and has no right image or feedback
 * areas.
 */
public class SingleTitleChannelViewHolder extends BaseChannelViewHolder {
    public TextView livingText;
    public AutoSplitTextView titleText;
    public TextView itemTime;
    public TextView itemComment;
    public ImageView smallIcon;
    public TextView advLabel;

    public ImageView sourceIcon;
    public RelativeLayout sourceIconLayout;
    public TextView sourceText;
    public ImageView namingAdvIcon;

    public ImageView recomReasonIcon;
    public RelativeLayout recomReasonLayout;
    public TextView recomReasonName;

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

    public LinearLayout pkLayoutContainer;

    public RelativeLayout itemHeader;

    public LinearLayout squareItemHeader;

    /**
     * Passes the root view up. The view fields stay null until initViews assigns them.
     */
    public SingleTitleChannelViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View convertView) {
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

        livingText = (TextView) convertView.findViewById(R.id.living);
        titleText = (AutoSplitTextView) convertView.findViewById(R.id.channel_title);
        itemTime = (TextView) convertView.findViewById(R.id.normal_item_time);
        itemComment = (TextView) convertView.findViewById(R.id.normal_item_comment);
        smallIcon = (ImageView) convertView.findViewById(R.id.normal_item_small_icon);
        advLabel = (TextView) convertView.findViewById(R.id.adv_label);

        // These lookups have no cast and rely on the generic findViewById inferring each field's
        // type.
        sourceIconLayout = convertView.findViewById(R.id.layout_source_icon);
        sourceIcon = convertView.findViewById(R.id.normal_item_source_icon);
        sourceText = convertView.findViewById(R.id.normal_item_source_text);
        namingAdvIcon = convertView.findViewById(R.id.img_naming_adv_icon);

        recomReasonLayout = convertView.findViewById(R.id.layout_recom_reason);
        recomReasonIcon = convertView.findViewById(R.id.img_recom_reason_icon);
        recomReasonName = convertView.findViewById(R.id.text_recom_reason_name);

        itemHeader = (RelativeLayout) convertView.findViewById(R.id.item_header);

        squareItemHeader = (LinearLayout) convertView.findViewById(R.id.square_item_header);

        pkLayoutContainer = (LinearLayout) convertView.findViewById(R.id.pk_layout_container);
    }

    /**
     * Runs the base cleanup first, then finds del_click again on itemView and clears its click
     * handler, so a recycled row cannot fire the previous item's delete action. The result of
     * findViewById is used directly, so itemView must contain del_click or this throws
     * NullPointerException.
     */
    @Override
    public void unbind() {
        super.unbind();
        itemView.findViewById(R.id.del_click).setOnClickListener(null);
    }
}
