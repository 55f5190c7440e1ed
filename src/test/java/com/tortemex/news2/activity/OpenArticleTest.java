/*
 * Routes a link of type "doc" with document id 1001 through LinkRouter. The test expects the
 * router to report success and start the article screen with an id extra that ends in the doc path
 * on the news server. It then builds that screen from the started intent and checks that its
 * detail list is shown.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.calrebex.news.R;
import com.tortemex.news2.channel.entity.Extension;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.NewsServer;
import unnamed.LinkRouter;

/** A doc link opens the article screen with the article's address on the news server. */
@RunWith(RobolectricTestRunner.class)
public class OpenArticleTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Test
    public void docLinkOpensTheArticleScreen() throws Exception {
        NewsServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Extension link = new Extension();
        link.setType("doc");
        link.setDocumentId("1001");
        assertTrue(LinkRouter.open(app, link));

        // The router is given the application, so the started intent is read from the
        // application's shadow, not from an activity.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsCardDetailActivity.class.getName(), started.getComponent().getClassName());
        Activity article = Robolectric.buildActivity(NewsCardDetailActivity.class, started).setup().get();
        // Only the ending "/doc?p1=1001" is checked, which leaves the server part of the address
        // free.
        assertTrue(started.getStringExtra("extra.com.ifeng.news2.id").endsWith("/doc?p1=1001"));
        assertTrue(article.findViewById(R.id.detail_list).isShown());
    }
}
