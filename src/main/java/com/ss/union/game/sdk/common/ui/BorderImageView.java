/*
 * Rounded image view that draws a grey border with rounded corners while it shows an image, and
 * drops both the border and the rounding when it is given a background. Every image setter calls
 * showBorder before delegating, and every background setter calls hideBorder first. The most
 * recent kind of call therefore decides the look.
 */
package com.ss.union.game.sdk.common.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.annotation.Keep;

import com.ss.union.game.sdk.common.ui.roundedimageview.RoundedImageView;

import unnamed.DimensionUtils;

@Keep
public class BorderImageView extends RoundedImageView {
    public BorderImageView(Context context) {
        this(context, null);
    }

    public BorderImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 隐藏边框
     */
    public void hideBorder() {
        // A zero width and a zero radius together remove both the outline and the rounding, so a
        // background fills a plain rectangle.
        setBorderWidth(0.0f);
        setCornerRadius(0.0f);
    }

    @Override
    public void setBackground(Drawable background) {
        // The border is cleared before the parent applies the background, so the background is
        // laid down with no border or rounding.
        hideBorder();
        super.setBackground(background);
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        hideBorder();
        super.setBackgroundColor(backgroundColor);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        hideBorder();
        super.setBackgroundDrawable(background);
    }

    @Override
    public void setBackgroundResource(int resId) {
        hideBorder();
        super.setBackgroundResource(resId);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // The border is restored before the image is set, so switching from a background back to
        // an image brings the outline back.
        showBorder();
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        showBorder();
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(int resId) {
        showBorder();
        super.setImageResource(resId);
    }

    @Override
    public void setImageURI(Uri uri) {
        showBorder();
        super.setImageURI(uri);
    }

    /**
     * 显示边框
     */
    public void showBorder() {
        // Calls the parent's method directly so that clearing the background does not run this
        // class's hideBorder step.
        super.setBackgroundDrawable(null);
        setBorderColor(Color.parseColor("#D4D4D4"));
        // Sets a 0.5dp border with 6dp corners, both converted to pixels for the device density.
        setBorderWidth((float) DimensionUtils.dp2px(0.5f));
        setCornerRadius(DimensionUtils.dp2px(6.0f));
        mutateBackground(true);
    }
}
