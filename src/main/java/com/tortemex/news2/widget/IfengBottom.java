/*
 * Bottom bar that inflates one of two layouts into itself and exposes its back button. The layout
 * is chosen by the unprefixed boolean XML attribute is_ad_bottom or by a constructor flag.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tortemex.news2.R;

public class IfengBottom extends RelativeLayout{

	private View contentView;
	private ImageView backButton;
	
	public IfengBottom(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		boolean isAdBottom = attrs.getAttributeBooleanValue(null, "is_ad_bottom", false);
		inflateLayout(isAdBottom);
	}
	
	public IfengBottom(Context context, AttributeSet attrs){
		super(context, attrs);
		boolean isAdBottom = attrs.getAttributeBooleanValue(null, "is_ad_bottom", false);
		inflateLayout(isAdBottom);
	}
	
	public IfengBottom(Context context, boolean isAdBottom){
		super(context);
		inflateLayout(isAdBottom);
	}
	
	private void inflateLayout(boolean useAdBottom){
		if(useAdBottom){
			// Inflating with this as root attaches the layout and returns this view. contentView
			// is therefore the bar itself, and findViewById searches the inflated children.
			contentView = LayoutInflater.from(getContext()).inflate(R.layout.widget_ifeng_ad_bottom, this);;
		}else{
			contentView = LayoutInflater.from(getContext()).inflate(R.layout.widget_ifeng_bottom, this);
		}
		backButton = contentView.findViewById(R.id.ifeng_bottom_back_btn);
	}
	
	/**
	 * Returns the same button as getBackButton.
	 */
	public ImageView getBack(){
		return backButton;
	}
	
	public ImageView getBackButton(){
		return backButton;
	}
}
