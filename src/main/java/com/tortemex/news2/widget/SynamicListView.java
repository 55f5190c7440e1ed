/*
 * A plain ListView subclass offering only the XML inflation constructor.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class SynamicListView extends ListView{	
	public SynamicListView(Context context, AttributeSet attrs){
		super(context, attrs);
	}
}
