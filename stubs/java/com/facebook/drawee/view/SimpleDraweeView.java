/*
 * Stand-in for Fresco's SimpleDraweeView: an ImageView. Its static shutDown() (Fresco's only
 * static call on it without an argument) drops the drawee controller builder that Fresco's set-up
 * gives the view class; without the Fresco engine there is none, so it does nothing.
 */
package com.facebook.drawee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SimpleDraweeView extends ImageView {

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void shutDown() {
    }
}
