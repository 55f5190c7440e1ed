/*
 * A Robolectric test gives TopicTabRecycleAdapter two tabs in a laid-out
 * AutoScrollHoriRecyclerView. It taps the second tab and checks the title and index that reach the
 * listener. It then checks the title-to-index lookup, and that a selection index past the last tab
 * leaves the selection as it was.
 */
package com.tortemex.news2.new_topic.tab;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import unnamed.ItemInfo;

/** Topic module tabs: a tapped tab reports its title and place; selection stays inside the tabs. */
@RunWith(RobolectricTestRunner.class)
public class TopicTabRecycleAdapterTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Test
    public void tappedTabReportsTitleAndPlaceAndSelectionStaysInRange() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AutoScrollHoriRecyclerView strip = new AutoScrollHoriRecyclerView(activity);
        TopicTabRecycleAdapter adapter = new TopicTabRecycleAdapter();
        strip.setAdapter(adapter);
        adapter.setTabs(Arrays.asList(new ItemInfo.Builder().setTitle("要闻").build(),
                new ItemInfo.Builder().setTitle("评论").build()));
        // Single-slot arrays let the lambda, which may capture only effectively final locals, hand
        // values back.
        final String[] tapped = new String[1];
        final int[] place = {-1};
        adapter.setOnTabClickListener((name, index) -> {
            tapped[0] = name;
            place[0] = index;
        });
        // Measuring and laying out at 1000 by 100 px makes the RecyclerView create its child
        // views; without this getChildAt(1) would be null.
        strip.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 1000, 100);

        // Child 1 is the second tab, 评论.
        strip.getChildAt(1).performClick();
        assertEquals("评论", tapped[0]);
        assertEquals(1, place[0]);

        assertEquals(1, adapter.indexOfTab("评论"));
        // A title that is not among the tabs gives -1.
        assertEquals(-1, adapter.indexOfTab("视频"));
        adapter.setSelectedTab(1);
        // Index 5 is past the two tabs, so the selection stays at 1.
        adapter.setSelectedTab(5);
        assertEquals(1, adapter.getSelectedTab());
    }
}
