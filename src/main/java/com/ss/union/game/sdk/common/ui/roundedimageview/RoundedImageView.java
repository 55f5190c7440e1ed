/*
 * Clips its image to a rounded rectangle of cornerRadius and strokes a border of borderWidth and
 * borderColor over it. When mutateBackground is on, draw clips the whole view, background
 * included. Each setter stores the value and invalidates; drawing reuses one Path and one RectF,
 * and the border Paint is made the first time a border is drawn.
 */
package com.ss.union.game.sdk.common.ui.roundedimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn with rounded corners and an optional border.
 */
public class RoundedImageView extends ImageView {
    private float cornerRadius;
    private float borderWidth;
    private int borderColor;
    private boolean mutateBackground;
    private Paint borderPaint;
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCornerRadius(float radius) {
        this.cornerRadius = radius;
        invalidate();
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public void setBorderWidth(float width) {
        this.borderWidth = width;
        invalidate();
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public void setBorderColor(int color) {
        this.borderColor = color;
        invalidate();
    }

    public int getBorderColor() {
        return borderColor;
    }

    /** Whether the background is rounded like the image. */
    public void mutateBackground(boolean mutate) {
        this.mutateBackground = mutate;
        invalidate();
    }

    public boolean isMutateBackground() {
        return mutateBackground;
    }

    @Override
    public void draw(Canvas canvas) {
        // With a radius of 0 neither path clips, so mutateBackground then has no effect.
        if (mutateBackground && cornerRadius > 0) {
            rect.set(0, 0, getWidth(), getHeight());
            clipPath.reset();
            clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
            // restoreToCount returns to this exact save level even if super.draw left its own
            // saves unbalanced.
            int count = canvas.save();
            canvas.clipPath(clipPath);
            super.draw(canvas);
            canvas.restoreToCount(count);
        } else {
            super.draw(canvas);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Reset on every draw because the border step below insets this shared rect.
        rect.set(0, 0, getWidth(), getHeight());
        if (cornerRadius > 0) {
            clipPath.reset();
            clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
            // The clip covers only the image; it is restored before the border, so the stroke is
            // not cut by it.
            canvas.save();
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
        if (borderWidth > 0) {
            if (borderPaint == null) {
                borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                borderPaint.setStyle(Paint.Style.STROKE);
            }
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            // A stroke is centred on its path, so insetting by half the width keeps it inside the
            // view: width 4 on a 100 by 100 view centres the line from 2 to 98 and paints from 0
            // to 100.
            float half = borderWidth / 2;
            rect.inset(half, half);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, borderPaint);
        }
    }
}
