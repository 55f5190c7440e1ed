/*
 * A FrameLayout holding one FFRoundImageView that fills it with centre-crop scaling and takes the
 * corner radii passed to this layout. When setWH has set a nonzero width and height, onMeasure
 * turns an exact width into a height that keeps the w:h ratio, capped by any AT_MOST limit, and
 * gives the child that exact height. Otherwise the normal FrameLayout measure applies.
 */
package com.dordevel.ffadsdk.AdViews.Layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class FFImageView extends FrameLayout {
    private Context mContext;
    private AttributeSet mAttr;
    private FFRoundImageView mImageView;
    private int w = 0;
    private int h = 0;

    public FFImageView(Context context){
        super(context);
        mContext = context;
        initView();
    }

    public FFImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mAttr = attrs;
        initView();
    }

    /**
     * Layout is not requested here, so the ratio takes effect on the next measure pass. Call this
     * before the view is laid out.
     */
    public void setWH(int w, int h) {
        this.w = w;
        this.h = h;
    }

    public void setRadius(float[] radius){
        mImageView.setRadius(radius);
    }

    public void setRadius(int radius){
        mImageView.setRadius(radius);
    }

    public ImageView getImageView(){
        return mImageView;
    }

    private void initView(){
        // mAttr is null when the one-argument constructor is used. Otherwise the XML attributes
        // are applied to the image as well.
        mImageView = new FFRoundImageView(mContext, mAttr);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mImageView.setLayoutParams(params);
        addView(mImageView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A zero in either value means no ratio has been set.
        if(w == 0 || h == 0){
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
            int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);

            // keep the w:h ratio when only the width is fixed
            if (widthMode == View.MeasureSpec.EXACTLY && heightMode != View.MeasureSpec.EXACTLY) {
                int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
                // For example, with w=16, h=9 and an exact width of 1080, the height is 9*1080/16
                // = 607, since integer division drops the .5.
                int heightSize = h * widthSize / w;

                if (heightMode == View.MeasureSpec.AT_MOST) {
                    // Under an AT_MOST limit of 500, the 607 above becomes 500 and the ratio is no
                    // longer kept.
                    heightSize = Math.min(heightSize, View.MeasureSpec.getSize(heightMeasureSpec));
                }

                setMeasuredDimension(widthSize, heightSize);
                // Children get an exact height so the image fills the computed box.
                measureChildren(widthMeasureSpec,View.MeasureSpec.makeMeasureSpec(heightSize, View.MeasureSpec.EXACTLY));
            } else {
                // An unspecified width, or an exact height, gets the default measure.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }
}
