/*
 * Extends RoundImageView with a fixed height-to-width ratio, a placeholder shown when there is no
 * image, and an overlay drawable painted over the image. All three come from the
 * ChannelListImageViewIndicator attributes at construction and can be changed through setters.
 * loadImage builds a GlideImageOptions request targeting this view and hands it to ImageLoader.
 * setImageDrawable falls back to the placeholder for a null drawable.
 */
package com.tortemex.news2.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.tortemex.news2.R;
import com.tortemex.news2.channel.entity.ImageCropInfo;

import java.lang.ref.SoftReference;

import unnamed.GlideImageOptions;
import com.bumptech.glide.request.RequestListener;
import unnamed.ImageLoader;
import unnamed.ViewUtils;

public class GalleryListRecyclingImageView extends RoundImageView {

    /**
     * 0 means no placeholder; a null image is then passed through to the parent.
     */
    private int placeholderResId;
    private int overlayResId;
    private GlideImageOptions request;
    /**
     * Soft reference, so the overlay can be reclaimed under memory pressure and reloaded on
     * demand.
     */
    private SoftReference<Drawable> overlayDrawable;
    /**
     * Height over width; any negative value, including the default, leaves measuring to the
     * parent.
     */
    private float ratio = -1;

    public GalleryListRecyclingImageView(Context context) {
        this(context, null);
    }

    public GalleryListRecyclingImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalleryListRecyclingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ChannelListImageViewIndicator);
        // Attribute indices: 2 is the ratio, 1 the placeholder and 0 the overlay; missing ones
        // give -1 or 0.
        ratio = a.getFloat(2, -1f);
        setPlaceholderResId(a.getResourceId(1, 0));
        setOverlayResId(a.getResourceId(0, 0));
        a.recycle();
    }

    public void setPlaceholderResId(int placeholderResId) {
        // Zero is ignored, so an existing placeholder cannot be cleared through this setter.
        if (placeholderResId != 0) {
            this.placeholderResId = placeholderResId;
        }
    }

    public void setOverlayResId(int overlayResId) {
        this.overlayResId = overlayResId;
        if ((this.overlayResId != 0)) {
            // A non-zero overlay turns the parent's stroke off; a later 0 does not restore it.
            setStrokeWidth(0);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (getContext() == null) {
            return;
        }
        // Drawables arriving after the hosting activity is destroyed are dropped.
        if (getContext() instanceof Activity && ViewUtils.isActivityDestroyed((Activity) getContext())) {
            return;
        }
        if (drawable == null) {
            // A null image shows the placeholder when one is set; otherwise null reaches the
            // parent and clears the image.
            if (showPlaceholder()) return;
        }
        super.setImageDrawable(drawable);
    }

    protected boolean showPlaceholder() {
        if (placeholderResId != 0) {
            setImageResource(placeholderResId);
            return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = null;
        if (overlayResId != 0) {
            drawable = getOverlayDrawable();
            if (drawable != null) {
                // The overlay is sized to the measured bounds on every draw, then painted after
                // the parent so it sits on top of the image.
                drawable.setBounds(new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight()));
            }
        }
        super.onDraw(canvas);
        if (drawable != null) {
            drawable.draw(canvas);
        }
    }

    private Drawable getOverlayDrawable() {
        if (overlayDrawable != null && overlayDrawable.get() != null) {
            return overlayDrawable.get();
        }
        if (overlayResId != 0) {
            // Loaded again only when the soft reference is empty or has been cleared.
            overlayDrawable = new SoftReference<>(ContextCompat.getDrawable(getContext(), overlayResId));
        }
        if (overlayDrawable != null && overlayDrawable.get() != null) {
            return overlayDrawable.get();
        } else {
            return null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (ratio < 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Example: 300 px wide at ratio 0.5 measures 300 x 150, whatever height the parent
            // offered.
            setMeasuredDimension(width, (int) (width * ratio));
        }
    }

    public void setImageCropInfo(ImageCropInfo info) {
        loadImage(info != null ? info.getUrl() : null, null, null, info);
    }

    public void setImageUrl(String url) {
        loadImage(url, null, null, null);
    }

    public void loadImageWithCallback(String imgUrl, RequestListener<Drawable> listener) {
        loadImage(imgUrl, listener, null, null);
    }

    public void loadImage(String imgUrl, RequestListener<Drawable> listener, @Nullable Fragment fragment, ImageCropInfo cropInfo) {
        // An empty or null URL shows the placeholder, if any, and starts no request.
        if (TextUtils.isEmpty(imgUrl)) {
            showPlaceholder();
            return;
        }
        request = new GlideImageOptions.Builder(getContext(), imgUrl)
                .setFragment(fragment)
                .setImageView(this)
                .setWidth(placeholderResId)
                .setHeight(placeholderResId)
                .setThumbnail(listener)
                .setCropInfo(cropInfo)
                .setSkipMemoryCache(isCircle())
                .build();
        ImageLoader.load(request);
    }

    public void setRatio(float ratio) {
        // Only stored; it applies at the next measure pass, which this does not request.
        this.ratio = ratio;
    }
}
