package com.tortemex.news2.widget;

public class AutoSplitTextView extends androidx.appcompat.widget.AppCompatTextView {

    public AutoSplitTextView(android.content.Context context) {
        super(context);
    }

    public AutoSplitTextView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    // ---- generated members
    public static Object setIsAutoSplitEnabled(boolean arg0) {
        return null;
    }
}
