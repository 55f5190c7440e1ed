/*
 * ScrollView that feeds its touches to a swipe gesture helper and can be made to take every touch
 * stream away from its children. onInterceptTouchEvent intercepts by default. While the registered
 * view is visible, it only clears that view's focus. Otherwise it passes the event to the helper
 * and lets ScrollView decide, unless intercept is set.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import unnamed.OnPageCloseListener;
import unnamed.SwipeBackHelper;

/**
 * 适配于本客户端的ScrollView
 * 加入手势监听，并可设置是否拦截触摸事件
 *
 */
public class IfengScrollView extends ScrollView {

	private View interceptView;
	private SwipeBackHelper flingDetector = null;
	private boolean intercept;
	
	public IfengScrollView(Context context) {
		super(context);
	}

	public IfengScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Starts true, so both the visible-view case and setIntercept(true) claim the whole
		// gesture.
		boolean intercepted=true;
		if (interceptView != null
				&& interceptView.getVisibility() == View.VISIBLE) {
			interceptView.clearFocus();
		}else{
			if(flingDetector!=null){
				flingDetector.onTouchEvent(ev);
			}
			if(!intercept){
				intercepted=super.onInterceptTouchEvent(ev);
			}
		}
		return intercepted;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(flingDetector!=null){
			flingDetector.onTouchEvent(ev);
		}
		return super.onTouchEvent(ev);
	}
	

	/**
	 * Stores no listener; it keeps the view whose visibility controls interception.
	 */
	public void setOnTouchListener(View view) {
		interceptView = view;
	}

	/**
	 * Each call replaces the helper with a new one from SwipeBackHelper.create.
	 */
	public void setOnFlingListener(OnPageCloseListener listeners) {
		flingDetector = SwipeBackHelper.create(listeners);
	}
	
	public void setIntercept(boolean intercept){
		this.intercept=intercept;
	}
	
}
