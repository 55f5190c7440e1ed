/*
 * A frame that stacks, in drawing order, a black center-cropped background image, a TextureView
 * for the video and a hidden 70dp indeterminate loading spinner. Callers pass the video's pixel
 * size to setVideoSize, which lets onMeasure size the view to the video's aspect ratio in
 * portrait. They also pass it to applyScale, which letterboxes the TextureView content inside the
 * view. Clicks on the whole view reach the child click listener only after setCanInterrupt(true).
 */
package com.dordevel.ffadsdk.FFCore.layout;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dordevel.ffadsdk.Common.Util.FFDensityUtil;
import com.dordevel.ffadsdk.FFCore.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class FFVideoView extends FFFrameLayout {

    private View.OnClickListener childClickListener;
    private ImageView backgroundImage;
    private TextureView textureView;
    private ProgressBar loadingBar;
    /**
     * Zero means unknown, and onMeasure keeps default measuring until both are set; setVideoSize
     * itself does not request a new layout.
     */
    private int videoWidth = 0, videoHeight = 0;
    private boolean canInterrupt;

    public FFVideoView(Context context) {
        this(context, null);
    }

    public FFVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FFVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context);
    }

    public void setOnChildClickListener(final OnClickListener onClickListener) {
        this.childClickListener = onClickListener;
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    public void setCanInterrupt(boolean canInterrupt) {
        this.canInterrupt = canInterrupt;
        if (this.canInterrupt) {
            // Reads childClickListener at click time, so setOnChildClickListener may be called
            // before or after this. The instrumentation calls only bracket the forwarding.
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (childClickListener != null) {
                        childClickListener.onClick(v);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            setOnClickListener(null);
        }
    }

    private void initViews(Context context) {
        backgroundImage = new ImageView(context);
        backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backgroundImage.setBackgroundColor(Color.BLACK);
        addView(backgroundImage, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        textureView = new TextureView(context);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(textureView, params);

        loadingBar = new ProgressBar(context);
        loadingBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.ff_progress));
        int length = FFDensityUtil.dip2px(context, 70);
        LayoutParams progressParams = new LayoutParams(length, length);
        progressParams.gravity = Gravity.CENTER;
        loadingBar.setVisibility(GONE);
        loadingBar.setIndeterminate(true);
        addView(loadingBar, progressParams);
    }

    public ImageView getBackgroundImageView() {
        return backgroundImage;
    }

    /**
     * TextureView stretches the video to fill itself; this matrix first shrinks that stretch back
     * to the video's own size, centers it, then scales it about the view center by the smaller fit
     * ratio. Example: view 1080x1920, video 1280x720 gives mX 0.84375 and mY about 2.67, so the
     * video ends at 1080x607.5, centered with bars above and below.
     */
    public void applyScale(int width, int height) {
        int vWidth = textureView.getWidth();
        int vHeight = textureView.getHeight();
        float mX = vWidth / (width * 1.0f);
        float mY = vHeight / (height * 1.0f);
        Matrix matrix = new Matrix();
        // The transforms run on points in reverse order: preScale first, then this centering
        // translation, then postScale.
        matrix.preTranslate((vWidth - width) / 2, (vHeight - height) / 2);
        matrix.preScale(width / (vWidth * 1.0f), height / (vHeight * 1.0f));
        // The smaller ratio is chosen so the whole frame fits inside the view.
        if (mX >= mY) {
            matrix.postScale(mY, mY, vWidth / 2, vHeight / 2);
        } else {
            matrix.postScale(mX, mX, vWidth / 2, vHeight / 2);
        }
        // The ratios come from the TextureView's current size, so the result is only meaningful
        // after it has been laid out.
        textureView.setTransform(matrix);
        textureView.postInvalidate();
    }

    public void hideVideo() {
        textureView.setVisibility(GONE);
    }

    public void showVideo() {
        textureView.setVisibility(VISIBLE);
    }

    public View getLoadingView() {
        return loadingBar;
    }

    public void setSurfaceTextureListener(TextureView.SurfaceTextureListener listener) {
        textureView.setSurfaceTextureListener(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Landscape, or an unknown video size, keeps the parent's measure specs unchanged.
        if (videoWidth == 0 || videoHeight == 0
                || getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Height follows the video's aspect ratio from the given width; for example width 1080
            // with a 1280x720 video gives 720*1080/1280 = 607, capped under AT_MOST.
            int height = videoHeight * width / videoWidth;
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(width, height);
            // Children are measured at exactly the computed height, with the width spec passed
            // through.
            measureChildren(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }
}
