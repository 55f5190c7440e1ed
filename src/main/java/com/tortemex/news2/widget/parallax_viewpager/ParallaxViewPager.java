package com.tortemex.news2.widget.parallax_viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose leaving page can lag behind the scroll so that the coming one slides over it.
 * NONE scrolls pages side by side; LEFT_OVERLAY lets the page leaving to the left stay half behind
 * (the next page covers it); RIGHT_OVERLAY does the same for the page leaving to the right.
 */
public class ParallaxViewPager extends ViewPager {

    private static final float LAG = 0.5f;

    private Mode mode = Mode.NONE;

    public ParallaxViewPager(Context context) {
        super(context);
    }

    public ParallaxViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode == null ? Mode.NONE : mode;
        if (this.mode == Mode.NONE) {
            setPageTransformer(false, null);
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setTranslationX(0f);
            }
        } else {
            setPageTransformer(this.mode == Mode.RIGHT_OVERLAY, new ParallaxTransformer());
        }
    }

    private class ParallaxTransformer implements PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            boolean leaving = mode == Mode.LEFT_OVERLAY ? position < 0 && position > -1 : position > 0 && position < 1;
            page.setTranslationX(leaving ? -position * page.getWidth() * LAG : 0f);
        }
    }
}
