package com.tortemex.news2.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerIndicatorViewTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    /**
     * Measure and state: bound to a looping pager, the indicator is as wide as its cells and the
     * gaps between them, and a selected page lights the cell of page modulo cells.
     */
    @Test
    public void measuresItsCellsAndFollowsTheLoopingPager() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 20;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        BannerIndicatorView indicator = new BannerIndicatorView(activity);
        indicator.bindViewPager(pager, 5);

        indicator.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // five 8px cells (the selected one as wide) and four 6dp gaps at mdpi
        assertEquals(5 * 8 + 4 * 6, indicator.getMeasuredWidth());
        assertEquals(8, indicator.getMeasuredHeight());

        pager.setCurrentItem(7, false);
        assertEquals(2, indicator.getCurrentPosition());
    }
}
