/*
 * Stand-in for Fresco's SimpleDraweeView: an ImageView; its static set-up call (e() in this build)
 * has nothing to prepare without the Fresco engine.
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

    public static void e() {
    }
}
