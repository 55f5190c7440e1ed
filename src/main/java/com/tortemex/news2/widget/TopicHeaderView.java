/*
 * Shows a topic header made of an optional banner image, a title block, a description and an
 * overlay layer, all inflated from one layout into this frame. setBannerUrl picks the layout mode.
 * Without a URL, the banner is hidden and the title block gets a flat background and the no-banner
 * top margin. With a URL, the title block gets the rounded drawable and the has-banner margin, and
 * the image loads asynchronously; its height is then scaled to the screen width. setTitle and
 * setDescription hide their views on empty text, and setLayerAlpha drives the overlay inversely.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.tortemex.news2.R;

import unnamed.GlideImageOptions;
import unnamed.ImageLoadListener;
import unnamed.ImageLoader;
import unnamed.ImageRequest;
import unnamed.ImageTarget2;
import unnamed.ImageTintUtil;

public class TopicHeaderView extends FrameLayout {

    private GalleryListRecyclingImageView bannerImage;
    private RelativeLayout titleWrap;
    private TextView titleView;
    private LinearLayout descriptionWrap;
    private TextView descriptionView;
    private TextView topicTagView;
    private View layerView;
    /**
     * Records the mode chosen by the last setBannerUrl call; it stays false until that method
     * first runs.
     */
    private boolean hasBanner;

    public boolean getHasBanner() {
        return hasBanner;
    }

    public TopicHeaderView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public TopicHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context){
        // Inflates straight into this frame, so the findViewById calls below search the inflated
        // children; both constructors run this, so every field is set before any setter is called.
        inflate(context, R.layout.topic_header_content, this);
        bannerImage = findViewById(R.id.banner);
        titleWrap = findViewById(R.id.title_wrap);
        titleView = findViewById(R.id.title);
        descriptionWrap = findViewById(R.id.description_wrap);
        descriptionView = findViewById(R.id.description);
        layerView = findViewById(R.id.layer);
        // The overlay starts fully transparent and only setLayerAlpha makes it visible.
        layerView.setAlpha(0f);
        topicTagView = findViewById(R.id.topic_tag);
    }

    public void setBannerUrl(String bannerUrl){
        // Null and empty URLs are treated alike by TextUtils.isEmpty.
        if(TextUtils.isEmpty(bannerUrl)) {
            bannerImage.setVisibility(GONE);
            hasBanner = false;
            titleWrap.setBackgroundColor(getResources().getColor(R.color.day_FFFFFF_night_222226));
            // The cast relies on titleWrap sitting in a RelativeLayout; the params are set back on
            // the view so the new top margin takes effect.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleWrap.getLayoutParams();
            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.topic_title_wrap_no_banner_top);
            titleWrap.setLayoutParams(layoutParams);
        } else {
            bannerImage.setVisibility(VISIBLE);
            hasBanner = true;
            titleWrap.setBackgroundResource(R.drawable.topic_titie_corner_bg);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleWrap.getLayoutParams();
            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.topic_title_wrap_has_banner_top);
            titleWrap.setLayoutParams(layoutParams);


            ImageTintUtil.applyTint(bannerImage);
            // Both listener callbacks return false, and the loaded drawable is also put on the
            // banner by hand inside applyBannerHeight.
            ImageLoader.load((ImageRequest) new GlideImageOptions.Builder(getContext(),bannerUrl).setThumbnail(new ImageLoadListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, ImageTarget2<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable drawable, Object model, ImageTarget2<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    applyBannerHeight(bannerImage,drawable);
                    return false;
                }

                // The parameter shadows the field, which is why the field is reached through
                // TopicHeaderView.this; here both refer to the same view.
                private void applyBannerHeight(ImageView bannerImage, Drawable drawable){
                    if(bannerImage == null){
                        return;
                    }
                    // Only BitmapDrawable results are shown and sized here; other drawable types
                    // leave the banner height unchanged.
                    if(drawable instanceof BitmapDrawable){
                        int wm = getResources().getDisplayMetrics().widthPixels;
                        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                        TopicHeaderView.this.bannerImage.setImageDrawable(drawable);
                        if (bitmap != null && !bitmap.isRecycled()) {
                            // Bitmaps 10 px wide or narrower keep their own height instead of
                            // being scaled.
                            if (bitmap.getWidth()<=10){
                                bannerImage.getLayoutParams().height=bitmap.getHeight();
                            }else{
                                // Keeps the bitmap's aspect ratio at full screen width,
                                // multiplying before dividing so integer division loses less: a
                                // 600 by 300 bitmap on a 1080 px screen gives 300 * 1080 / 600 =
                                // 540 px.
                                bannerImage.getLayoutParams().height = bitmap.getHeight() * wm / bitmap.getWidth();
                            }
                        }
                    }
                }
            }).build3());
        }
    }

    public void setTitle(String title){
        // An empty title collapses the view instead of leaving blank space.
        if(TextUtils.isEmpty(title)){
            titleView.setVisibility(GONE);
        } else {
            titleView.setVisibility(VISIBLE);
            titleView.setText(title);
        }
    }

    public void setDescription(String description){
        if(TextUtils.isEmpty(description)){
            // The whole wrapper is hidden, not just the text view.
            descriptionWrap.setVisibility(GONE);
        } else {
            descriptionWrap.setVisibility(VISIBLE);
            descriptionView.setText(description);
        }
    }

    public void setLayerAlpha(float alpha){
        // The mapping is inverted: alpha 1 hides the overlay, alpha 0 makes it opaque, and 0.25
        // gives the overlay an alpha of 0.75.
        layerView.setAlpha(1 - alpha);
    }
}
