/*
 * A plain ViewPager under its own name, with the two constructors that code and XML inflation
 * need.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the guide pages.
 */
public class NewsMasterViewPager extends ViewPager {

    public NewsMasterViewPager(Context context) {
        super(context);
    }

    public NewsMasterViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
