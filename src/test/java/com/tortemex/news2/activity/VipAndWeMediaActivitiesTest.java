package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.calrebex.news.Screens;
import com.tortemex.news2.channel.entity.Extension;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.NewsServer;
import unnamed.LinkRouter;

/** The VIP and we-media pages open from their links and show what the server gives them. */
@RunWith(RobolectricTestRunner.class)
public class VipAndWeMediaActivitiesTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    private static Intent open(String type, String url) {
        Application app = RuntimeEnvironment.getApplication();
        Extension link = new Extension();
        link.setType(type);
        link.setUrl(url);
        assertTrue(LinkRouter.open(app, link));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void vipSquareShowsTheCardsPricedProducts() throws Exception {
        NewsServer.start();
        Intent started = open("vipsquare", "");
        assertEquals(VIPSquareActivity.class.getName(), started.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(VIPSquareActivity.class, started).setup().get();
        View root = page.getWindow().getDecorView();
        assertTrue(Screens.waitFor(root, "Monthly pass"));
        assertFalse(Screens.shows(root, "Unpriced pass"));
    }

    @Test
    public void talkLinkShowsTheTalk() throws Exception {
        NewsServer.start();
        Intent started = open("talk", "talk_1");
        assertEquals(WeMediaTalkActivity.class.getName(), started.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(WeMediaTalkActivity.class, started).setup().get();
        assertTrue(Screens.waitFor(page.getWindow().getDecorView(), "Which city has the best noodles"));
    }
}
