/*
 * Wraps a content view in LoadableViewWrapper and supplies the fm_history_load_fail layout as its
 * retry view.
 */
package com.tortemex.news2.widget.videoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.tortemex.news2.R;
import com.tortemex.news2.widget.LoadableViewWrapper;

public class FmLoadableViewWrapper extends LoadableViewWrapper {

	public FmLoadableViewWrapper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FmLoadableViewWrapper( Context context, View actualView ) {
		super( context, actualView, null, null );
	}
	
	@Override
	protected View createRetryView() {
		// Inflated with a null parent, so the layout root's own layout parameters are not applied
		// here.
		return LayoutInflater.from( getContext() ).inflate( R.layout.fm_history_load_fail, null );
	}
}
