/*
 * Fills a PageListViewWithHeader with 60 rows and counts calls to its scroll-top listener while
 * the selection moves from the top to row 40 and back. The listener must stay silent at the start
 * and while scrolled down, then fire exactly once on the return to row 0.
 */
package com.tortemex.news2.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PageListViewWithHeaderTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    /** Items that wait while the list is scrolled down are merged once it is back at its first row. */
    @Test
    public void backAtTheFirstRowTellsTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PageListViewWithHeader list = new PageListViewWithHeader(activity, null, 0);
        String[] rows = new String[60];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = "row " + i;
        }
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        activity.setContentView(list);
        int[] told = {0};
        // The listener is set before the first layout, so a call for the initial position at row 0
        // would also count and fail the check of 0.
        list.setOnScrollTopListener(() -> told[0]++);

        layOut(list);
        // The selection takes effect in the next layout, hence a layOut after each setSelection.
        list.setSelection(40);
        layOut(list);
        assertEquals(0, told[0]);
        list.setSelection(0);
        layOut(list);
        assertEquals(1, told[0]);
    }

    private static void layOut(View view) {
        // A fixed 480 × 800 box with exact specs, so every pass lays out at the same size.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }
}
