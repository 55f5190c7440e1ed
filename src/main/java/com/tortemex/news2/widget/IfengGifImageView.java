/*
 * Image view that checks before drawing whether its bitmap or GIF has been recycled. If it has,
 * the image is reloaded from the tag instead of being drawn. Bitmaps are requested again through
 * the app's image loader using the ImageTag URL, and GIFs are rebuilt by GifDrawableFactory from
 * GifLoadInfo. setImageDrawable tells RecyclableDrawable instances when they are shown or
 * replaced.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.tortemex.news2.IfengNewsApp;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import unnamed.GifDrawableFactory;
import unnamed.GifLoadInfo;
import unnamed.ImageRequest;
import unnamed.ImageTag;
import unnamed.RecyclableDrawable;

public class IfengGifImageView extends GifImageView {

    /**
     * Needed by GifDrawableFactory when a recycled GIF is rebuilt.
     */
    private Context context;

    public IfengGifImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    public IfengGifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public IfengGifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public IfengGifImageView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
            // Drawing a recycled bitmap throws, so a recycled one is skipped for this frame. It is
            // reloaded when the tag is an ImageTag; with any other tag nothing is drawn.
            if (bitmap != null && !bitmap.isRecycled()) {
                super.onDraw(canvas);
            } else if (getTag() instanceof ImageTag) {
                IfengNewsApp.getImageLoader().load(new ImageRequest(((ImageTag) getTag()).getUrl(), this, Bitmap.class, 258));
            }
        } else if (getDrawable() instanceof GifDrawable) {
            if (!((GifDrawable) getDrawable()).isRecycled()) {
                super.onDraw(canvas);
            } else if (getTag() instanceof GifLoadInfo) {
                GifLoadInfo gifLoadInfo = (GifLoadInfo) getTag();
                // Setting the rebuilt GIF goes through the overridden setImageDrawable, which
                // updates the displayed state of both drawables.
                setImageDrawable(new GifDrawableFactory().create(
                        context, gifLoadInfo.getUrl(), gifLoadInfo.getWidth(), gifLoadInfo.getHeight()));
            }
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        Drawable old = getDrawable();
        super.setImageDrawable(drawable);
        // The new drawable is marked displayed first and the replaced one not displayed; only
        // RecyclableDrawable instances are affected.
        updateDrawableState(drawable, true);
        updateDrawableState(old, false);
    }

    private static void updateDrawableState(Drawable drawable, boolean visible) {
        if (drawable instanceof RecyclableDrawable) {
            ((RecyclableDrawable) drawable).setDisplayed(visible);
        } else if (drawable instanceof GifDrawable) {
        }
    }
}
