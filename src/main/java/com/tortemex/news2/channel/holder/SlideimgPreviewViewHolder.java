/*
 * Keeps the widget references for a slide-image preview row. The row has a single image with its
 * layout, a horizontal scrolling strip of more images, a header with source text, the left title,
 * the summary or comment block and a delete button. initViews fills each field once from the row
 * view. The class does not override unbind, so only the base class's unbind runs.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;

public class SlideimgPreviewViewHolder extends BaseChannelViewHolder {

    // 摘要|主播说评论
    public LinearLayout summaryCommentLayout;
    public LinearLayout summaryOrCommentLayout;
    public TextView summaryOrCommentText;
    public RelativeLayout upCommentLayout;
    public TextView upCommentContent;
    public GalleryListRecyclingImageView upCommentAvatar;
    public GalleryListRecyclingImageView singleImage;
    public RelativeLayout singleImageLayout;
    public TextView leftText;
    public HorizontalScrollView moreImageList;
    public LinearLayout moreImageLayout;
    // 头部的item
    public RelativeLayout itemHeader, sourceIconLayout;
    //头部来源人名
    public TextView sourceText;
    /** 删除按钮*/
    public ImageView deleteIcon;

    public SlideimgPreviewViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Each lookup reads convertView and casts to the field's type. An id absent from the layout
     * leaves its field null, and an id given to a different widget type throws ClassCastException.
     */
    @Override
    protected void initViews(View convertView) {
        itemHeader = (RelativeLayout) convertView.findViewById(R.id.item_header);
        sourceIconLayout = (RelativeLayout) convertView.findViewById(R.id.layout_source_icon);
        summaryCommentLayout = (LinearLayout) convertView.findViewById(R.id.ll_channel_summary_comment_or_up_comment);
        summaryOrCommentLayout = (LinearLayout) convertView.findViewById(R.id.ll_channel_summary_or_comment_layout);
        summaryOrCommentText = (TextView) convertView.findViewById(R.id.tv_summary_or_comment_text);
        upCommentLayout = (RelativeLayout) convertView.findViewById(R.id.rl_channel_up_comment_layout);
        upCommentContent = (TextView) convertView.findViewById(R.id.tv_channel_up_comment_content);
        upCommentAvatar = (GalleryListRecyclingImageView) convertView.findViewById(R.id.gv_channel_up_avatar);
        singleImage = (GalleryListRecyclingImageView) convertView.findViewById(R.id.single_img);
        singleImageLayout = (RelativeLayout) convertView.findViewById(R.id.single_img_layout);
        leftText = (TextView) convertView.findViewById(R.id.channel_left_text);
        moreImageList = (HorizontalScrollView) convertView.findViewById(R.id.more_img_list);
        moreImageLayout = (LinearLayout) convertView.findViewById(R.id.moreimg_layout);
        sourceText = (TextView) convertView.findViewById(R.id.slide_item_source_text);
        deleteIcon = (ImageView) convertView.findViewById(R.id.delete);
    }

}
