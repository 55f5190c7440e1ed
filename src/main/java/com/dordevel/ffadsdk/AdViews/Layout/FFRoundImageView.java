/*
 * An ImageView that clips its drawing to a rounded rectangle once radii are set; with no radii it
 * draws as a plain ImageView.
 */
package com.dordevel.ffadsdk.AdViews.Layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角控件
 */
public class FFRoundImageView extends ImageView {
    /**
     * Eight values, an x and y radius for the top-left, top-right, bottom-right and bottom-left
     * corners in turn, as Path.addRoundRect reads them.
     */
    private float radius[];

    public FFRoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FFRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FFRoundImageView(Context context) {
        super(context);
    }

    /**
     * The view is not invalidated, so the new radii show on the next draw.
     */
    public void setRadius(float[] radius){
        this.radius = radius;
    }

    public void setRadius(int r){
        // The same r is used on both axes of all four corners.
        radius = new float[8];
        radius[0] = r;
        radius[1] = r;
        radius[2] = r;
        radius[3] = r;
        radius[4] = r;
        radius[5] = r;
        radius[6] = r;
        radius[7] = r;
    }

    // 重写onDraw
    @Override
    protected void onDraw(Canvas canvas) {
        if(radius != null){
            Path path = new Path();
            // The clip covers the full view bounds and ignores padding.
            RectF rect = new RectF(0, 0, this.getWidth(), this.getHeight());
            path.addRoundRect(rect, radius, Path.Direction.CW);
            // Clipping before super.onDraw drops the image pixels outside the rounded corners.
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}
