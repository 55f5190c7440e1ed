/*
 * Six independent checks on the app's paging widgets, each on a fresh activity. UniversalViewPager
 * ignores touch while not scrollable. SlideSwitchView keeps two child pages when the same adapter
 * is set twice. ViewFlow survives a null adapter, clamps its selection when its data shrinks, and
 * drops its children for an empty adapter. HoriRecycleView leaves a swipe to its parent once it is
 * at the end of its grid. Views are measured and laid out by hand where positions matter, and
 * touches are sent as raw MotionEvents.
 */
package com.tortemex.news2.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.SlideAdapter;

@RunWith(RobolectricTestRunner.class)
public class UniversalViewPagerTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    /** The live page's pager in landscape (setScrollable(false)) takes no drag; back in portrait it does. */
    @Test
    public void swipingOffLeavesTouchesToOthers() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UniversalViewPager pager = new UniversalViewPager(activity);
        // A minimal adapter of two blank pages: instantiateItem adds each view and returns it as
        // its own key, which isViewFromObject matches by identity.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }
        });
        activity.setContentView(pager);
        pager.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 400, 400);
        // One down event at the centre, reused for every call below; no move follows, so only the
        // first reaction to a touch is checked.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 200, 0);

        pager.setScrollable(false);
        // While not scrollable, the pager neither intercepts nor consumes the down, leaving it to
        // other views.
        assertFalse(pager.onInterceptTouchEvent(down));
        assertFalse(pager.onTouchEvent(down));

        pager.setScrollable(true);
        // Once scrollable again, the same down is consumed.
        assertTrue(pager.onTouchEvent(down));
    }

    /** Refreshed data is set on the slide switcher again: it keeps its two pages. */
    @Test
    public void aSlideSwitcherGivenItsDataAgainKeepsTwoPages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SlideSwitchView switcher = new SlideSwitchView(activity, null);
        // Three slides, each view built by the adapter's own createView; both item and id are just
        // the position.
        SlideAdapter slides = new SlideAdapter(activity) {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return createView();
            }
        };
        switcher.setAdapter(slides);
        // A second set with the same adapter must leave the child count at 2 rather than add more
        // pages.
        switcher.setAdapter(slides);
        assertEquals(2, switcher.getChildCount());
    }

    /** A slide flow whose adapter was taken away can be shown again. */
    @Test
    public void aSlideFlowWithItsAdapterTakenAwayCanBeShownAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewFlow flow = new ViewFlow(activity);
        flow.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[] {"a", "b"}));
        // The adapter is removed before the flow is attached or laid out; setContentView then
        // attaches it with no adapter, and getAdapter must report null.
        flow.setAdapter(null);
        activity.setContentView(flow);
        assertNull(flow.getAdapter());
    }

    /** The slides shrink below the one shown: the flow shows the last slide left, at its page. */
    @Test
    public void aSlideFlowWhoseSlidesShrinkBelowTheShownOneShowsTheLastLeft() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayAdapter<String> slides = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                new ArrayList<>(Arrays.asList("a", "b", "c")));
        ViewFlow flow = new ViewFlow(activity);
        flow.setAdapter(slides);
        // The third slide is selected before two removes shrink the data to a single slide.
        flow.setSelection(2);
        // ArrayAdapter.remove notifies its observers by default, so the flow hears of each shrink.
        slides.remove("c");
        slides.remove("b");
        flow.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        flow.layout(0, 0, 400, 400);
        // Called directly so the flow can finish any scroll it started before getScrollX is read.
        flow.computeScroll();
        assertEquals("a", ((TextView) flow.getSelectedView()).getText().toString());
        // With one slide left the selection is index 0, whose page starts at x = 0.
        assertEquals(0, flow.getScrollX());
    }

    /** A slide flow given slides and then an adapter with none shows none of the old ones. */
    @Test
    public void aSlideFlowGivenAnEmptyAdapterDropsTheOldSlides() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewFlow flow = new ViewFlow(activity);
        flow.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[] {"a", "b"}));
        flow.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[0]));
        // No children from the two-slide adapter may remain once the empty one is set, with no
        // layout pass in between.
        assertEquals(0, flow.getChildCount());
    }

    /** A two-row horizontal grid scrolled to its end leaves a further leftward swipe to its parent. */
    @Test
    public void aHorizontalGridAtItsEndLeavesAFurtherSwipeToItsParent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] kept = {false};
        // disallowParentIntercept is overridden to record whether the grid tried to keep the
        // gesture from its parent.
        HoriRecycleView grid = new HoriRecycleView(activity) {
            @Override
            protected void disallowParentIntercept() {
                kept[0] = true;
            }
        };
        // Two rows scrolling horizontally: 20 cells of 100 × 100 make 10 columns, 1000 wide,
        // inside a 300 × 200 view.
        grid.setLayoutManager(new GridLayoutManager(activity, 2, GridLayoutManager.HORIZONTAL, false));
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View cell = new View(parent.getContext());
                cell.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
                return new RecyclerView.ViewHolder(cell) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 20;
            }
        });
        activity.setContentView(grid, new ViewGroup.LayoutParams(300, 200));
        grid.scrollToPosition(19);
        // Running the main looper lets the scroll to the last item take effect, so the grid sits
        // at its right end before any touch arrives.
        shadowOf(Looper.getMainLooper()).idle();
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 250, 100, 0));
        // The finger moves from x 250 to 150, a 100px leftward drag that asks for content beyond
        // the end; the grid must not claim it.
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 150, 100, 0));
        assertFalse(kept[0]);
    }
}
