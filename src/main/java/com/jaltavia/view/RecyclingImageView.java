package com.jaltavia.view;

public class RecyclingImageView extends androidx.appcompat.widget.AppCompatImageView {

    public RecyclingImageView(android.content.Context context) {
        super(context);
    }

    public RecyclingImageView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclingImageView(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // ---- generated members
    public boolean isAvatar;

    private String imageUrl;

    public void setImageUrl(String arg0) {
        this.imageUrl = arg0;
    }
}
