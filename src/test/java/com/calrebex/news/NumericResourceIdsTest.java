package com.calrebex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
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
        // DetailCopyActivity's comment menu: inflated by number, its buttons found by number.
        View menu = LayoutInflater.from(context).inflate(2130903584, null);
        assertNotNull(menu.findViewById(2131625952));
        assertNotNull(menu.findViewById(2131625956));
        // the day/night themes and the transition pair of the activities' finish()
        assertEquals("IfengTheme_Night", context.getResources().getResourceEntryName(2131296706));
        assertEquals("in_from_left", context.getResources().getResourceEntryName(2130968605));
        assertEquals("out_to_right", context.getResources().getResourceEntryName(2130968614));
        assertEquals(context.getString(R.string.channel_name_wemedia), context.getString(2131165888));
    }
}
