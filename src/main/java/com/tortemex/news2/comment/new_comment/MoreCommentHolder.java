/*
 * Holds the comment-count text view of a more-comments row, looked up in initViews after the base
 * class binds its own views.
 */
package com.tortemex.news2.comment.new_comment;

import android.view.View;
import android.widget.TextView;

import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.calrebex.news.R;

public class MoreCommentHolder extends BaseChannelViewHolder {
    public TextView commentNumView;

    public MoreCommentHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View itemView) {
        super.initViews(itemView);
        this.commentNumView = (TextView) itemView.findViewById(R.id.comment_num);
    }
}
