/*
 * Shows a TabBarView as an activity's content and clicks its public backButton field directly,
 * checking the activity was not finishing before the click and is finishing after it.
 */
package com.tortemex.news2.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabBarViewTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    /** The top bar's back button closes the activity that shows it. */
    @Test
    public void backButtonFinishesTheActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TabBarView bar = new TabBarView(activity);
        activity.setContentView(bar);
        // Rules out a finishing state that did not come from the click.
        assertFalse(activity.isFinishing());

        bar.backButton.performClick();

        assertTrue(activity.isFinishing());
    }
}
