/*
 * Tests UniversalRecyclerView's header and footer handling around a host adapter, and
 * PullBottomToBackLayout's pull-to-close gesture. Each test builds an activity, a list with a
 * LinearLayoutManager and the small Rows adapter, then checks attached children or view holders.
 * The first two tests check how header, row and footer positions line up as views are added or
 * removed. The last test feeds touch events to the layout by hand.
 */
package com.jaltavia.view.recyclerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UniversalRecyclerViewTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    /**
     * Adapter whose row count the tests change directly. Each row is a TextView reading "row N"
     * for its position, so a child's text tells which adapter row it shows.
     */
    static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Starts at 2; a test that raises it must notify the list, or the list will not know about
         * the new row.
         */
        int count = 2;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("row " + position);
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }

    @Test
    public void headerAndFooterFrameTheAdaptersRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UniversalRecyclerView list = new UniversalRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list, new ViewGroup.LayoutParams(400, 2000));
        View header = new View(activity);
        View footer = new View(activity);
        // The header is added before setAdapter and the footer after it, so both orders must end
        // up framing the rows.
        list.addHeaderView(header);
        Rows rows = new Rows();
        list.setAdapter(rows);
        list.addFooterView(footer);
        rows.count = 3;
        // The insert is reported at adapter position 2 and has to be shifted past the one header,
        // so the new row lands at child 3.
        rows.notifyItemInserted(2);
        // Measuring and laying out by hand at 400 by 2000 px makes the list attach its children
        // now, without waiting for a frame.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 2000);

        assertSame(rows, list.getAdapter());
        assertEquals(1, list.getHeaderViewsCount());
        // 1 header + 3 rows + 1 footer = 5 children; row 0 is child 1 and row 2 is child 3,
        // because child 0 is the header.
        assertEquals(5, list.getChildCount());
        assertSame(header, list.getChildAt(0));
        assertEquals("row 0", ((TextView) list.getChildAt(1)).getText().toString());
        assertEquals("row 2", ((TextView) list.getChildAt(3)).getText().toString());
        assertSame(footer, list.getChildAt(4));
    }

    @Test
    public void headerAddedAfterARemovalShowsItself() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UniversalRecyclerView list = new UniversalRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list, new ViewGroup.LayoutParams(400, 2000));
        View first = new View(activity);
        View second = new View(activity);
        View third = new View(activity);
        // With no item animator, removals and insertions take effect at once and leave no views
        // attached for animation.
        list.setItemAnimator(null);
        list.addHeaderView(first);
        list.addHeaderView(second);
        list.setAdapter(new Rows());
        com.calrebex.news.Screens.settle();
        list.removeHeaderView(second);
        com.calrebex.news.Screens.settle();
        list.addHeaderView(third);
        com.calrebex.news.Screens.settle();

        // After the second header is removed and the third added, positions 0 and 1 must hold
        // first and third, so the new header shows where the removed one was.
        assertSame(first, list.findViewHolderForAdapterPosition(0).itemView);
        assertSame(third, list.findViewHolderForAdapterPosition(1).itemView);
    }

    @Test
    public void aSlowUpwardDragAtTheListsEndClosesThePage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new Rows());
        // The layout is built in code, so the initializer adds the list and calls onFinishInflate
        // itself, as an inflater would after adding the children.
        com.jaltavia.view.PullBottomToBackLayout layout = new com.jaltavia.view.PullBottomToBackLayout(activity, null) {
            {
                addView(list);
                onFinishInflate();
            }
        };
        // A one-element array, so the listener lambda can set the flag.
        boolean[] closed = {false};
        layout.setCanPull(true);
        layout.setOnPullBottomListener(() -> closed[0] = true);
        activity.setContentView(layout, new ViewGroup.LayoutParams(400, 800));
        com.calrebex.news.Screens.settle();

        long t = SystemClock.uptimeMillis();
        // The drag starts at y 700 and moves up in 5 px steps down to 400: 60 moves covering 300
        // px, all stamped with the same time t.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 700, 0));
        for (int y = 695; y >= 400; y -= 5) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 200, y, 0));
        }
        Thread.sleep(200);   // the layout times the pull by the wall clock: it closes the page only after 160 ms
        // The release at y 400 ends the gesture, and the close listener must have fired by the
        // time it returns.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 200, 400, 0));
        assertTrue(closed[0]);
    }
}
