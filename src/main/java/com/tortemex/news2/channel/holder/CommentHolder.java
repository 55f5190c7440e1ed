/*
 * Holds the containers of a comment item: the main reply root, a list for child comments and the
 * root of the more-replies area.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tortemex.news2.R;

public class CommentHolder extends BaseChannelViewHolder {

    public LinearLayout childContainer; // 子评论列表的容器

    public ViewGroup mainRoot; // 主回复的根布局
    public ViewGroup moreRoot; // 查看更多回复的根布局

    public CommentHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initViews(View itemView) {
        // Calls super first, so whatever the base initViews sets up still runs before these three
        // fields are filled.
        super.initViews(itemView);
        childContainer = itemView.findViewById(R.id.child_comment_container);
        mainRoot = itemView.findViewById(R.id.comment_main_root_fl);
        moreRoot = itemView.findViewById(R.id.more_comment_root_fl);
    }
}
