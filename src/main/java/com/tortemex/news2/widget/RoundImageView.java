/*
 * Draws the image clipped to a circle or to a rectangle with per-corner radii, with an optional
 * border. The constructor and setters fill radii and the flags, and updateClipPath turns them,
 * with the view size and padding, into clipPath. When needsClipping is true, onDraw draws the
 * image into an offscreen layer, paints the stroke, then erases everything outside clipPath with a
 * Porter-Duff mode before restoring the layer. The invalidate override rebuilds the path whenever
 * clipping is needed, so setters only change fields and call invalidate.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.RequiresApi;

import com.tortemex.news2.R;
import com.tortemex.news2.view.FixGlideGifNpeImageView;

import unnamed.ThemeUtil;

public class RoundImageView extends FixGlideGifNpeImageView {

    private Path       clipPath;
    private Region     clipRegion;
    private RectF      bounds;
    private Paint      paint;
    private boolean    circle;
    /**
     * Eight values in the order Path.addRoundRect reads them: x and y radius for top-left,
     * top-right, bottom-right and bottom-left.
     */
    private float[]    radii = new float[8];

    private boolean    useDifferenceClip;

    private int strokeWidth;
    private int strokeColor;

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {         
        super(context, attrs, defStyle);
        //获取 控件的属性
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        //获取 每个角的圆角程度 默认均为0
        int radius = a.getDimensionPixelSize(2, 0);
        // Each corner attribute falls back to the shared radius at index 2, so one value rounds
        // all corners and a per-corner value overrides it.
        int topLeft = a.getDimensionPixelSize(5, radius);
        int topRight = a.getDimensionPixelSize(6, radius);
        int bottomRight = a.getDimensionPixelSize(4, radius);
        int bottomleft = a.getDimensionPixelSize(3, radius);
        //获取 控件的 是否是圆形 属性
        circle = a.getBoolean(0, false);
        useDifferenceClip = a.getBoolean(1, false);
        //获取 描边宽度
        strokeWidth = a.getDimensionPixelSize(8, 0);
        // Outside edit mode the default border color follows night mode; in edit mode strokeColor
        // stays 0.
        if(!isInEditMode()) {
            int color = ThemeUtil.isNightMode() ? R.color.color_313133 : R.color.color_EEEEEE;
            //获取 描边颜色
            strokeColor = a.getColor(7, getResources().getColor(color));
        }
        //回收
        a.recycle();
        radii[0] = radii[1] = topLeft;
        radii[2] = radii[3] = topRight;
        radii[4] = radii[5] = bottomRight;
        radii[6] = radii[7] = bottomleft;
        //样式逻辑
        bounds   = new RectF();
        clipPath = new Path();
        clipRegion = new Region();
        paint    = new Paint();
        paint.setAntiAlias(true);
    }

    public RoundImageView(Context context) {
        this(context, null);
    }

    public void setRadii(int topLeft, int topRight, int bottomRight, int bottomLeft){
        radii[0] = radii[1] = topLeft;
        radii[2] = radii[3] = topRight;
        radii[4] = radii[5] = bottomRight;
        radii[6] = radii[7] = bottomLeft;
        updateClipPath(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if(bounds != null){
            //确定一个新的区域
            bounds.set(0, 0, w, h);
            if (needsClipping()) {
                updateClipPath(this);
            }
        }
    }

    private void updateClipPath(View view) {
        // bounds and clipPath are null until this class's constructor body runs, so any call that
        // arrives earlier skips the work.
        if(bounds != null && clipPath != null){
            //清空路径
            clipPath.reset();
            //生成 图片控件的 图片区域
            int    viewWidth  = (int)bounds.width();
            int    viewHeight = (int)bounds.height();
            // This local rect hides the bounds field: the field is the whole view, while this one
            // is the content area inside the padding.
            RectF  bounds = new RectF();
            bounds.left   = view.getPaddingLeft();
            bounds.top    = view.getPaddingTop();
            bounds.right  = viewWidth  - view.getPaddingRight();
            bounds.bottom = viewHeight - view.getPaddingBottom();

            if (circle) {
                //处理 圆圈 的 路径
                float circleRadius = Math.min(bounds.width(), bounds.height()) / 2;
                PointF    center     = new PointF(viewWidth >> 1, viewHeight >> 1);
                clipPath.addCircle(center.x, center.y, circleRadius, Path.Direction.CW);
            } else {
                clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
            }
            //设置 区域
            Region clipRegion = new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
            // Limits the region to the content rectangle.
            this.clipRegion.setPath(clipPath, clipRegion);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            //是否需要生成图层 处理 区域
            if (needsClipping()) {
                //生成区域 保护效果
                canvas.saveLayer(bounds, null, Canvas.ALL_SAVE_FLAG);
                //绘制内容
                super.onDraw(canvas);
                //将内容 进行区域 离屏的 丢失效果
                drawClipped(canvas);
                canvas.restore();
            } else {
                //不需要 更多的工作量  直接 绘图
                super.onDraw(canvas);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void drawClipped(Canvas canvas) {
        //描边 最底层
        drawStroke(canvas);

        paint.setStyle(Paint.Style.FILL);
        //离屏的 剪切方案
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
            clipWithDstIn(canvas);
        } else {
            if (!useDifferenceClip && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
                clipWithDstIn(canvas);
            } else {
                clipWithDstOut(canvas);
            }
        }
    }

    private void clipWithDstIn(Canvas canvas) {
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // DST_IN keeps existing pixels only where the filled path is drawn, removing everything
        // outside it.
        canvas.drawPath(clipPath, paint);
    }

    @RequiresApi(api = 19)
    private void clipWithDstOut(Canvas canvas) {
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        Path clip = new Path();
        // Covers the whole view and subtracts the clip shape, leaving only the outside corners,
        // which DST_OUT then erases.
        clip.addRect(0, 0, (int) bounds.width(), (int) bounds.height(), Path.Direction.CW);
        clip.op(clipPath, Path.Op.DIFFERENCE);
        canvas.drawPath(clip, paint);
    }

    private void drawStroke(Canvas canvas) {
        if (strokeWidth > 0 && clipPath != null) {
            // The stroke is centred on the path and its outer half is erased by the mask, so
            // doubling the width leaves strokeWidth visible inside the shape.
            paint.setStrokeWidth(strokeWidth * 2);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(clipPath, paint);
        }
    }

    private boolean needsClipping() {
        // Returns false only for an image with no circle, no border and no rounded corner, which
        // lets onDraw skip the offscreen layer.
        if (circle || strokeWidth > 0) {
            return true;
        }
        // Guards the case where the array is still null or was replaced by setRadius.
        if (radii != null) {
            for (float radius : radii) {
                if (radius > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Deprecated
    public void setIsCircle(boolean isCircle) {
        this.circle = isCircle;
        invalidate();
    }

    public void setRadius(float[] radius) {
        // Replaces the array itself rather than copying into it; addRoundRect reads eight values
        // from it.
        this.radii = radius;
        invalidate();
    }

    public void setRadius(int radius) {
        for (int i = 0; i < radii.length; i++) {
            radii[i] = radius;
        }
        invalidate();
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        invalidate();
    }

    @Override
    public void invalidate() {
        // Rebuilding here keeps the path in step with every setter that calls invalidate.
        if (needsClipping()) {
            updateClipPath(this);
        }
        super.invalidate();
    }

    public boolean isCircle() {
        return circle;
    }

}
