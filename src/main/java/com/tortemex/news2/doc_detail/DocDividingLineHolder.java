/*
 * Holds direct references to the child views of a divider row, so later binding code can reach
 * them as public fields without searching the tree again. initViews looks each one up by id inside
 * itemView and casts it to the widget type the field declares. A cast throws ClassCastException if
 * the view with that id is some other kind of widget.
 */
package com.tortemex.news2.doc_detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;

public class DocDividingLineHolder extends BaseChannelViewHolder {

    public LinearLayout rootLayout; // 根节点
    public ViewGroup commentsEmptyLayout; // 沙发的根布局
    public TextView commentLogo; // 沙发的平台来源
    public View placeHolderLine; // 占位
    public TextView sortTitle; // 排序标题
    public TextView sortLoading; // 排序加载
    public TextView sortTime; // 排序的时间
    public RelativeLayout sortLayout; // 排序布局
    public RelativeLayout commentTopWrap; // 智能排序father

    public DocDividingLineHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View itemView) {
        super.initViews(itemView);
        // A field stays null when its id is absent from this row's layout, since findViewById
        // returns null when no descendant matches.
        placeHolderLine = itemView.findViewById(R.id.place_holer_line);
        rootLayout = (LinearLayout) itemView.findViewById(R.id.doc_dividing_line_root);
        commentTopWrap = (RelativeLayout) itemView.findViewById(R.id.comment_top_wrap);
        commentsEmptyLayout = (ViewGroup) itemView.findViewById(R.id.comments_empty_layout);
        commentLogo = (TextView) itemView.findViewById(R.id.comment_logo);
        sortTitle = (TextView) itemView.findViewById(R.id.txt_sort_title);
        sortTime = (TextView) itemView.findViewById(R.id.txt_sort_time);
        sortLoading = (TextView) itemView.findViewById(R.id.txt_sort_loading);
        sortLayout = (RelativeLayout) itemView.findViewById(R.id.rl_sort);
    }
}
