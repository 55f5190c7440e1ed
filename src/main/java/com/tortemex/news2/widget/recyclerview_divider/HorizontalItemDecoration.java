package com.tortemex.news2.widget.recyclerview_divider;

public class HorizontalItemDecoration extends androidx.recyclerview.widget.RecyclerView.ItemDecoration {

    public HorizontalItemDecoration(android.content.Context context) {
        super(context);
    }

    public HorizontalItemDecoration(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    // ---- generated members

}
