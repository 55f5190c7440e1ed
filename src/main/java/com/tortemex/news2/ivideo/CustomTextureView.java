package com.tortemex.news2.ivideo;

import android.content.Context;
import android.view.TextureView;

/**
 * The surface a video is drawn on, sized to the video by the ratio type: 0 keeps the video's
 * aspect inside the space given (the original), 1 keeps it and fills the space, cutting the rest
 * (cut), 2 stretches the video over the space (spread); other types size as 0 does.
 */
public class CustomTextureView extends TextureView {

    private int ratioType;
    private int videoWidth;
    private int videoHeight;

    public CustomTextureView(Context context) {
        super(context);
    }

    public void setRatioType(int ratioType) {
        this.ratioType = ratioType;
        requestLayout();
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0 && width > 0 && height > 0 && ratioType != 2) {
            float videoRatio = (float) videoWidth / videoHeight;
            boolean wider = videoRatio > (float) width / height;
            // Fitting shrinks the side that overflows; cutting grows the side that falls short.
            if (wider == (ratioType != 1)) {
                height = Math.round(width / videoRatio);
            } else {
                width = Math.round(height * videoRatio);
            }
        }
        setMeasuredDimension(width, height);
    }
}
