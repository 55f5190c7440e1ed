/*
 * An image view that, for cache-backed bitmaps, sets its own height so the bitmap spans the full
 * screen width at its aspect ratio.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jaltavia.view.RecyclingImageView;

import unnamed.CacheableBitmapDrawable;

/**
 * 描述:首页专题
 */
public class TopicFocusImageView extends RecyclingImageView{

	public TopicFocusImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TopicFocusImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TopicFocusImageView(Context context) {
		super(context);
	}
	
	@Override
	public void setImageDrawable(Drawable drawable) {
		// Layout params must already be set. Height is screen width × bitmap height / bitmap
		// width: a 1080 px screen and a 600×400 bitmap give 720. Bitmaps 10 px wide or narrower
		// keep their own height, and FIT_XY then stretches the drawable into that box.
		if(drawable != null && drawable instanceof CacheableBitmapDrawable){
			int contentWidth = getContext().getResources().getDisplayMetrics().widthPixels;
			Bitmap bitmap = ((CacheableBitmapDrawable) drawable).getBitmap();
			if(bitmap != null){
				if(bitmap.getWidth()<=10){
					getLayoutParams().height = bitmap.getHeight();
				}else{
					int contentHeight = contentWidth * bitmap.getHeight() / bitmap.getWidth();
					getLayoutParams().height = contentHeight;
				}
			}
			setAdjustViewBounds(false);
			setScaleType(ImageView.ScaleType.FIT_XY);
		}
		super.setImageDrawable(drawable);
	}
}
