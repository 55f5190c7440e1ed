/*
 * Holds the widgets of a row with a header, a publish time, content text, a container found by
 * pk_layout_container, the summary or comment block, and a tools bar. The tools bar has a like
 * view, comment and share layouts with their counts, and a bottom spacer. initViews first runs the
 * base class's initViews and then fills its own fields from convertView. The class does not
 * override unbind.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.LikeHeartView;

public class SurveyViewHolder extends BaseChannelViewHolder {

    /** 发布时间展示**/
    public TextView timeText;
    public TextView contentText;
    public RelativeLayout itemHeader;
    public LinearLayout pkLayoutContainer;

    // 摘要|主播说评论
    public LinearLayout summaryCommentLayout;
    public LinearLayout summaryOrCommentLayout;
    public TextView summaryOrCommentText;
    public RelativeLayout upCommentLayout;
    public TextView upCommentContent;
    public GalleryListRecyclingImageView upCommentAvatar;

    public LinearLayout toolsLayout;
    public LikeHeartView praiseTrampleView;
    /**
     * Kept as plain Views, so only View methods apply to them without a cast. Their numbers are
     * shown in commentCountText and shareCountText.
     */
    public View commentLayout, shareLayout;
    public TextView commentCountText, shareCountText;
    /**
     * A Space takes room but draws nothing, so showing or hiding bottomSpace changes only the
     * spacing below the row.
     */
    public Space bottomSpace;

    public SurveyViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initViews(View convertView) {
        // Unlike the other holders here, this one calls the base initViews first, so any lookups
        // the base class makes also run for this row. Removing the call would skip them.
        super.initViews(convertView);
        itemHeader = (RelativeLayout) convertView.findViewById(R.id.item_header);
        timeText = (TextView) convertView.findViewById(R.id.time);
        contentText = convertView.findViewById(R.id.txt_content);
        pkLayoutContainer = (LinearLayout) convertView.findViewById(R.id.pk_layout_container);

        summaryCommentLayout = (LinearLayout) convertView.findViewById(R.id.ll_channel_summary_comment_or_up_comment);
        summaryOrCommentLayout = (LinearLayout) convertView.findViewById(R.id.ll_channel_summary_or_comment_layout);
        summaryOrCommentText = (TextView) convertView.findViewById(R.id.tv_summary_or_comment_text);
        upCommentLayout = (RelativeLayout) convertView.findViewById(R.id.rl_channel_up_comment_layout);
        upCommentContent = (TextView) convertView.findViewById(R.id.tv_channel_up_comment_content);
        upCommentAvatar = (GalleryListRecyclingImageView) convertView.findViewById(R.id.gv_channel_up_avatar);

        // Lookups without a cast rely on the generic findViewById, which takes its type from the
        // field being assigned. A mismatched widget type fails with ClassCastException at that
        // assignment.
        toolsLayout =  convertView.findViewById(R.id.layout_tools);
        praiseTrampleView =  convertView.findViewById(R.id.tools_layout_praise_trample);
        commentLayout =  convertView.findViewById(R.id.tools_layout_comment);
        shareLayout = convertView.findViewById(R.id.tools_layout_share);
        commentCountText =  convertView.findViewById(R.id.tools_txt_comment_count);
        shareCountText =  convertView.findViewById(R.id.tools_txt_share_count);
        bottomSpace =  convertView.findViewById(R.id.bottom_space);
    }
}
