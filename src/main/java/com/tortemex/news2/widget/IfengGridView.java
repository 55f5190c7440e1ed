/*
 * A GridView that measures itself tall enough to show every row and never handles touches.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 增加了自适应高度
 * 增加了取消手动触摸事件，使其触摸事件交由父组滑动处理
 *
 */
public class IfengGridView extends GridView {
    public IfengGridView(Context context) {
        super(context);
    }

    public IfengGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IfengGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以较大的AT_MOST高度测量，使全部内容展开
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 10, MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 10 is 2,097,151 px, which fits in the size field of a MeasureSpec,
        // so GridView reports the height of all its rows.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here and in onTouchEvent means the grid neither intercepts nor consumes
        // a gesture.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
