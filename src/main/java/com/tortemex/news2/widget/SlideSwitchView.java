package com.tortemex.news2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ViewSwitcher;

import unnamed.SlideAdapter;

/**
 * 描述:图栏滑动切换
 */
public class SlideSwitchView extends ViewSwitcher{
	private SlideAdapter adapter;
	private FrameLayout.LayoutParams layoutParams;
	public SlideSwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	private boolean slidingEnabled = false;
	public void setAdapter(SlideAdapter adapter) {
		// A null or empty adapter is ignored, and any existing children stay.
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		this.adapter = adapter;
		if(layoutParams == null){
			layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		// ViewSwitcher holds at most two children, so the old pair goes before the new one is added.
		removeAllViews();
		addView(this.adapter.createView(), layoutParams);
		addView(this.adapter.createView(), layoutParams);
	}
}
