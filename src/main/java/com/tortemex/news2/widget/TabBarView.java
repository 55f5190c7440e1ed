/*
 * A top bar that inflates top_bar_view into itself from every constructor and wires its back
 * button. The button closes the hosting activity with a slide-out transition.
 */
package com.tortemex.news2.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tortemex.news2.R;

public class TabBarView extends RelativeLayout {

	public View rootView;
	public ImageView backButton;

	public TabBarView(Context context) {
		super(context);
		initView(context);
	}

	public TabBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public TabBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public void initBackButton() {
		// The id comes from com.calrebex.news.R. top_bar_view must contain a view with it, or the
		// listener call below throws.
		backButton = rootView.findViewById(com.calrebex.news.R.id.back);
		// The click casts getContext() to Activity, so the bar's context must be the Activity
		// itself. Calling overridePendingTransition right after finish sets the exit animation.
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) getContext()).finish();
				((Activity) getContext()).overridePendingTransition(
						R.anim.in_from_left, R.anim.out_to_right);
			}
		});
	}

	public void initView(Context context) {
		// With this as the root, the layout is attached as children and the returned view is the
		// bar itself. rootView therefore searches the bar's own tree.
		rootView = RelativeLayout.inflate(context, R.layout.top_bar_view, this);
		initBackButton();
	}
}
