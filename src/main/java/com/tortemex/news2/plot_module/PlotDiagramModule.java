/*
 * Shows a chart block: intro text with an optional thumbnail below it. The thumbnail is loaded
 * without a placeholder. The block is appended on each bindContent call, as long as either field
 * is present.
 */
package com.tortemex.news2.plot_module;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.news2.R;

import unnamed.ImageRequest;

/**
 * 图表组件
 */
public class PlotDiagramModule extends PlotBaseModule {
	
	private ImageView iconView;

	public PlotDiagramModule(Context context) {
		super(context);
	}

	public PlotDiagramModule(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void bindContent(){
		super.bindContent();
		String intro = data.getIntro();
		String thumbnail = data.getThumbnail();
		if (TextUtils.isEmpty(intro) && TextUtils.isEmpty(thumbnail)) {
			return;
		}
		View topLayout = inflater.inflate(R.layout.plot_diagram_layout, null);
		iconView = (ImageView) topLayout.findViewById(R.id.plot_diagram_icon);
		TextView textView = (TextView) topLayout.findViewById(R.id.plot_diagram_text);
		// The intro is set even when empty, so an item with only a thumbnail shows a blank text
		// view.
		textView.setText(intro);
		// Without a thumbnail, the image view is hidden and no load request is made.
		if(TextUtils.isEmpty(thumbnail)){
			iconView.setVisibility(View.GONE);
		} else {
			iconView.setVisibility(View.VISIBLE);
			ImageRequest dataRequest = new ImageRequest(thumbnail,iconView, Drawable.class, 258,context);
			getDefaultLoader().load(dataRequest);
		}
		addView(topLayout);
	}
}
