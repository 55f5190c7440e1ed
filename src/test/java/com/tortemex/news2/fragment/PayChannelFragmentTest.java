package com.tortemex.news2.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.calrebex.news.Screens;
import com.tortemex.news2.activity.PayChannelActivity;
import com.tortemex.news2.channel.entity.Extension;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.NewsServer;
import unnamed.LinkRouter;

/** A "pay_channel" link opens the paid channels page, whose first channel (from the left menu setting) shows its list. */
@RunWith(RobolectricTestRunner.class)
public class PayChannelFragmentTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Test
    public void payChannelPageShowsItsFirstChannelsItems() throws Exception {
        NewsServer server = NewsServer.start();
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("headLeftMenu",
                "[{\"chId\":\"pay1\",\"title\":\"Columns\",\"type\":\"normal\",\"url\":\""
                        + server.baseUrl() + "/pay_channel_list\"}]").commit();
        Extension link = new Extension();
        link.setType("pay_channel");
        assertTrue(LinkRouter.open(app, link));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PayChannelActivity.class.getName(), started.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(PayChannelActivity.class, started).setup().get();
        assertTrue(Screens.waitFor(page.getWindow().getDecorView(), "Paid column story 1"));
    }
}
