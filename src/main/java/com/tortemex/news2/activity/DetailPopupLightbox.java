/*
 * Shows a full-screen black ViewPager that pages through the image URLs from the intent, one
 * recycling image view per page, and closes on a tap on any picture. readImageUrls and
 * readPosition are protected and can be overridden to supply the URLs and the start page
 * differently. The adapter reads the imageUrls field, so that field must be filled before the
 * adapter is attached. downloadImage finds the current page's view by the position tag set in
 * instantiateItem and saves its bitmap.
 */
package com.tortemex.news2.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tortemex.news2.widget.GalleryListRecyclingImageView;

import unnamed.ImageShareLoader;

/**
 * The article's picture viewer: the pictures of the extra "imgUrls" side by side, opened at
 * "curerntPosition"; a tap closes it, downloadImage saves the picture shown.
 */
public class DetailPopupLightbox extends com.tortemex.news2.activity.AppBaseActivity {

    protected ViewPager pager;
    protected String[] imageUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the adapter is created because getCount reads imageUrls; a missing extra
        // gives an empty array, so the pager shows no page instead of failing.
        imageUrls = readImageUrls();
        pager = new ViewPager(this);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new ImagePagerAdapter());
        // ViewPager clamps a position past the last page, e.g. position 7 with 3 URLs opens page
        // 2.
        pager.setCurrentItem(readPosition());
        setContentView(pager);
    }

    protected String[] readImageUrls() {
        String[] urls = getIntent().getStringArrayExtra("imgUrls");
        return urls != null ? urls : new String[0];
    }

    protected int readPosition() {
        return getIntent().getIntExtra("curerntPosition", 0);
    }

    /** Saves the picture shown to the pictures folder of the app and says where. */
    public void downloadImage() {
        // Works because instantiateItem tags each page with its Integer position and
        // findViewWithTag compares with equals, so the autoboxed current item matches; ViewPager
        // always keeps the current page attached.
        View shown = pager.findViewWithTag(pager.getCurrentItem());
        // A page whose image has not loaded yet, or holds a drawable that is not a bitmap, leaves
        // bitmap null and reports failure without calling saveBitmap; a null return from
        // saveBitmap also counts as failure.
        Drawable drawable = shown instanceof ImageView ? ((ImageView) shown).getDrawable() : null;
        Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        boolean saved = bitmap != null && ImageShareLoader.saveBitmap(this, bitmap) != null;
        Toast.makeText(this, saved ? "图片已保存" : "图片保存失败", Toast.LENGTH_SHORT).show();
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageUrls.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            GalleryListRecyclingImageView image = new GalleryListRecyclingImageView(DetailPopupLightbox.this);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The tag downloadImage looks the page up by.
            image.setTag(position);
            image.setImageUrl(imageUrls[position]);
            image.setOnClickListener(v -> finish());
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page view is itself the key object (see isViewFromObject), so it can be removed
            // directly.
            container.removeView((View) object);
        }
    }
}
