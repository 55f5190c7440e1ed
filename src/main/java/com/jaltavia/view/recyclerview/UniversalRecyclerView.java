package com.jaltavia.view.recyclerview;

public class UniversalRecyclerView extends androidx.recyclerview.widget.RecyclerView {

    public UniversalRecyclerView(android.content.Context context) {
        super(context);
    }

    public UniversalRecyclerView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    // ---- generated members
    public void addHeader(android.view.View arg0) {
        
    }

    public static int getItemCount() {
        return 0;
    }
}
