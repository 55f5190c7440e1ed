/*
 * Checks the sport live report screen's bottom bar under Robolectric. A tap on the gallery tab and
 * then one on the hot tab must each move the view pager to its page (1, then 2). The gallery tap
 * must also colour its label with the selected colour and register a fragment tagged with that
 * page's index. A direct back press must then finish the activity. The main looper is drained
 * after each tap, before anything is read.
 */
package com.tortemex.news2.sport_live_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.calrebex.news.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SportLiveReportActivityTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Test
    public void aBottomTabTurnsThePageAndBackLeaves() {
        SportLiveReportActivity activity = Robolectric.buildActivity(SportLiveReportActivity.class).setup().get();
        activity.findViewById(R.id.bottom_bar_gallery).performClick();
        // Runs what the click left queued on the main looper, so the pager position, label colour
        // and fragment reflect the tap before the checks read them.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, SportLiveReportActivity.getViewPager(activity).getCurrentItem());
        assertEquals(activity.getResources().getColor(R.color.bottom_tex_selected_color),
                ((TextView) activity.findViewById(R.id.bottom_bar_gallery)).getCurrentTextColor());
        // The fragment is looked up by the tag "1", the same number as the pager index asserted
        // just above.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("1"));
        // the hot tab turns to its own page
        com.calrebex.news.Tappable.check(activity.findViewById(R.id.bottom_bar_hot)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, SportLiveReportActivity.getViewPager(activity).getCurrentItem());
        com.calrebex.news.Tappable.check(activity.findViewById(R.id.report_icon));

        // Called directly rather than through a key event; isFinishing is read at once, with no
        // idle between.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
