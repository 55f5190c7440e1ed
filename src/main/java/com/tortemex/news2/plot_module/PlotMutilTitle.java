/*
 * Builds a topic header block with a title, a subtitle and a background image loaded over a
 * placeholder, followed by a divider line. Unlike the other modules it has no empty-data check, so
 * bindContent always adds both views.
 */
package com.tortemex.news2.plot_module;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.widget.TopicFocusImageView;

import unnamed.ImageLoader;
import unnamed.DataRequest;

/**
 * 多标题头图组件
 */
public class PlotMutilTitle extends PlotBaseModule{
	
	private TextView titleText;
	private TextView subTitleText;
	private TopicFocusImageView focusImage;
	
	private View container;

	public PlotMutilTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PlotMutilTitle(Context context) {
		super(context);
	}
	
	@Override
	public void bindContent(){
		super.bindContent();
		container = inflater.inflate(R.layout.topic_mutil_title_module, null);
		
		titleText = (TextView) container.findViewById(R.id.mutil_title);
		subTitleText = (TextView) container.findViewById(R.id.mutil_sub_title);
		focusImage = (TopicFocusImageView) container.findViewById(R.id.module_focus_image);
		
		// An empty title or subtitle keeps whatever text the layout defines.
		if(!TextUtils.isEmpty(data.getTitle())){
			titleText.setText(data.getTitle());
		}
		if(!TextUtils.isEmpty(data.getSubTitle())){
			subTitleText.setText(data.getSubTitle());
		}
		loadBgImage(data.getBgImage());
		addView(container);
		
		// The divider reuses the shadow layout with a solid-line background and is added after the
		// header.
		View view = inflater.inflate(R.layout.topic_bottom_shadow, null);
		view.setBackgroundResource(R.drawable.plot_topic_divider_solid_line);
		addView(view);
	}
	
	private void loadBgImage(String bgUrl){
		// Skipped when the inflated layout has no focus image view; an empty URL is still passed
		// to the loader.
		if(null != focusImage){
			DataRequest dataRequest = new DataRequest(bgUrl,focusImage, Drawable.class, 258,context);
			Drawable holder = getResources().getDrawable(R.drawable.plot_topic_mutil_icon_bg);
			getDefaultLoader().loadWithPlaceholder(dataRequest, new ImageLoader.Placeholder(holder));
		}
	}
	
}
