/*
 * Lets a list show all its rows inside a scrolling parent by measuring with a very large AT_MOST
 * height instead of the height the parent offers.
 */
package com.tortemex.news2.usercenter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 以最大可用高度测量，完整展示所有条目的listview
 * */
public class CommentReplyListView extends ListView{
    public CommentReplyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 10, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
