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

    /** Set on views that show a user's avatar. */
    public boolean isAvatar;

    /** Loads the picture at the url into this view; an empty url loads none. */
    public void setImageUrl(String url) {
        if (!android.text.TextUtils.isEmpty(url)) {
            com.bumptech.glide.Glide.with(getContext()).load(url).into(this);
        }
    }
}
