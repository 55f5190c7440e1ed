/*
 * Holds the views of one reply row, looked up by id in the row's layout and kept in public fields
 * for the code that fills the row.
 */
package com.tortemex.news2.comment.new_comment;

import android.view.View;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.widget.CollapsibleTextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;

/**
 * View holder for a reply row (second-level comment). Its fields are null until initViews binds
 * them.
 */
public class SecondCommentHolder extends BaseChannelViewHolder {

    public View rootView;
    public GalleryListRecyclingImageView avatarView;
    public View userNameView;
    /**
     * A CommentHeadView found under the header id, though the field is called actionBar.
     */
    public CommentHeadView actionBar;
    public View contentArea;
    public CollapsibleTextView contentText;
    public GalleryListRecyclingImageView pictureView;
    public View coverView;
    public View timeLayout;
    public TextView timeText;
    public View actionButton;
    public View selfActionButton;

    public SecondCommentHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View itemView) {
        super.initViews(itemView);
        // Each lookup uses the generic findViewById, so the field's type acts as a cast. A view of
        // another class under that id throws ClassCastException here, and a missing id leaves the
        // field null.
        rootView = itemView.findViewById(R.id.second_comment_root);
        avatarView = itemView.findViewById(R.id.second_comment_avatar);
        userNameView = itemView.findViewById(R.id.second_comment_user_area);
        actionBar = itemView.findViewById(R.id.second_comment_header_view);
        contentArea = itemView.findViewById(R.id.second_comment_content_area);
        // These two ids lack the second_comment prefix, so the reply layout must use the plain
        // comment_content and comment_image ids.
        contentText = itemView.findViewById(R.id.comment_content);
        pictureView = itemView.findViewById(R.id.comment_image);
        coverView = itemView.findViewById(R.id.second_comment_cover);
        timeLayout = itemView.findViewById(R.id.second_comment_time_layout);
        timeText = itemView.findViewById(R.id.second_comment_time);
        actionButton = itemView.findViewById(R.id.second_comment_reply);
        selfActionButton = itemView.findViewById(R.id.second_comment_more);
    }
}
