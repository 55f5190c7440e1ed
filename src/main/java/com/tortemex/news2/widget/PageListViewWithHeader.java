package com.tortemex.news2.widget;

public class PageListViewWithHeader extends android.widget.ListView {

    public PageListViewWithHeader(android.content.Context context) {
        super(context);
    }

    public PageListViewWithHeader(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    // ---- generated members
    public static class ListProgress {
    }

    public static class ListViewListener {
    }

    public static class OnHeadLoadListener {
    }

    public static class OnScrollTopListener {
    }

    public static class PageLoader {
    }
}
