// Stand-in for FlycoTabLayout's SlidingTabLayout (com.flyco.tablayout), which no registry here serves:
// a row of tabs bound to a ViewPager. Only the members the app calls.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

public class SlidingTabLayout extends HorizontalScrollView {

    /** Makes each tab's view and is told when a tab is selected or unselected. */
    public interface CustomTabProvider {
        View getCustomTabView(ViewGroup tabStrip, int position);

        void tabSelected(View tabView);

        void tabUnselected(View tabView);
    }

    public interface OnTabSelectListener {
        void onTabSelect(int position);

        void onTabReselect(int position);
    }

    /** Told as the pager slides between pages. */
    public interface SlideListener {
        void onSlide(int position, float offset);
    }

    /** Told which page the pager settled on. */
    public interface OnPageSelectedListener {
        void onPageSelected(int position);
    }

    private OnPageSelectedListener pageListener;
    private final LinearLayout tabStrip;
    private ViewPager viewPager;
    private CustomTabProvider tabProvider;
    private OnTabSelectListener tabSelectListener;
    private SlideListener slideListener;
    private int currentTab;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        // The attributes reach only the scroll view: unlike the library, no tl_ style attribute is
        // read and no indicator or underline is drawn.
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabStrip = new LinearLayout(context);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTabGravity(int gravity) {
        tabStrip.setGravity(gravity);
    }

    /** Binds the pager, with the adapter's page titles on the tabs. */
    public void setViewPager(ViewPager pager) {
        // A pager without an adapter gives an empty strip here, where the library throws an
        // IllegalStateException.
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        String[] titles = new String[count];
        for (int i = 0; i < count; i++) {
            CharSequence title = pager.getAdapter().getPageTitle(i);
            titles[i] = title == null ? "" : title.toString();
        }
        setViewPager(pager, titles);
    }

    /** Binds the pager, with tabs made by the pager's adapter when it is a {@link CustomTabProvider}. */
    public void setViewPager(ViewPager pager, String[] titles) {
        // The library throws when titles is null, empty or of a different length from the
        // adapter's page count; this stub builds one tab per title without checking.
        viewPager = pager;
        tabProvider = pager.getAdapter() instanceof CustomTabProvider ? (CustomTabProvider) pager.getAdapter() : null;
        tabStrip.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            View tab;
            if (tabProvider != null) {
                tab = tabProvider.getCustomTabView(tabStrip, i);
                // as the library does, a provided tab's title goes into its tv_tab_title
                View title = tab.findViewById(getResources().getIdentifier("tv_tab_title", "id", getContext().getPackageName()));
                if (title instanceof TextView) {
                    ((TextView) title).setText(titles[i]);
                }
            } else {
                TextView text = new TextView(getContext());
                text.setText(titles[i]);
                text.setGravity(Gravity.CENTER);
                int padding = (int) (16 * getResources().getDisplayMetrics().density);
                text.setPadding(padding, 0, padding, 0);
                tab = text;
            }
            final int position = i;
            tab.setOnClickListener(v -> {
                if (viewPager.getCurrentItem() == position) {
                    if (tabSelectListener != null) {
                        tabSelectListener.onTabReselect(position);
                    }
                } else {
                    viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (slideListener != null) {
                    slideListener.onSlide(position, offset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
                if (pageListener != null) {
                    pageListener.onPageSelected(position);
                }
                if (tabSelectListener != null) {
                    tabSelectListener.onTabSelect(position);
                }
            }
        });
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        currentTab = position;
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tab = tabStrip.getChildAt(i);
            tab.setSelected(i == position);
            if (tabProvider != null) {
                if (i == position) {
                    tabProvider.tabSelected(tab);
                } else {
                    tabProvider.tabUnselected(tab);
                }
            }
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(int position) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
        select(position);
    }

    public void setSlideListener(OnPageSelectedListener listener) {
        pageListener = listener;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        tabSelectListener = listener;
    }

    public void setmSlideListener(SlideListener listener) {
        slideListener = listener;
    }
}
