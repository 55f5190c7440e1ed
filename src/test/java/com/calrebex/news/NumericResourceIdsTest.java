package com.calrebex.news;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The code names some resources by number (res/values/public.xml keeps those numbers). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NumericResourceIdsTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Test
    public void numbersUsedByTheCodeFindTheirResources() {
        Context context = RuntimeEnvironment.getApplication();
        // SubscriptionNewFragment: its layout inflated by number, its views found by number.
        assertEquals("subscription_new_fragment", context.getResources().getResourceEntryName(2130903431));
        assertEquals("subscription_edit_layout", context.getResources().getResourceEntryName(2131625488));
        assertEquals("subscription_title", context.getResources().getResourceEntryName(2131624827));
        // its guide pop-up's style and the transition pair of SportDataActivity
        assertEquals("GuidePopupAnimation", context.getResources().getResourceEntryName(2131296747));
        assertEquals("in_from_left", context.getResources().getResourceEntryName(2130968605));
        assertEquals("out_to_right", context.getResources().getResourceEntryName(2130968614));
        assertEquals(context.getString(R.string.mobile_network_dialog_title), context.getString(2131165873));
    }
}
