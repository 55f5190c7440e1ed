/*
 * Robolectric tests check module pages against a stub news server. A customPage link passed to
 * LinkRouter must start ModuleListActivity, whose items come from the link's URL. A module page's
 * bottom bar shows its comment count, and a tap on that count brings the first comment into view.
 */
package com.tortemex.news2.module_list.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.calrebex.news.Screens;
import com.tortemex.news2.channel.entity.Extension;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.NewsServer;
import unnamed.LinkRouter;

/** A "customPage" link opens ModuleListActivity, whose ModuleListFragment shows the page's items from the server. */
@RunWith(RobolectricTestRunner.class)
public class ModuleListActivityTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Test
    public void customPageLinkShowsTheModuleList() throws Exception {
        NewsServer server = NewsServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // A link of type customPage to the stub's /custom_page route; LinkRouter.open must report
        // true for it.
        Extension link = new Extension();
        link.setType("customPage");
        link.setUrl(server.baseUrl() + "/custom_page");
        assertTrue(LinkRouter.open(app, link));

        // The start is recorded on the application, since open was called with the application as
        // context.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ModuleListActivity.class.getName(), started.getComponent().getClassName());
        ModuleListActivity page = Robolectric.buildActivity(ModuleListActivity.class, started).setup().get();
        assertTrue(Screens.waitFor(page.getWindow().getDecorView(), "Custom page item one"));
        // shows does not wait, so item two must already be on screen once item one has appeared.
        assertTrue(Screens.shows(page.getWindow().getDecorView(), "Custom page item two"));
    }

    /** A module page with comments shows their count in its bottom bar; a tap on it brings the comments into view. */
    @Test
    public void commentCountTapScrollsToTheComments() throws Exception {
        NewsServer server = NewsServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModuleListActivity.class)
                .putExtra("extra.com.ifeng.news2.url", server.baseUrl() + "/module_page");
        ModuleListActivity page = Robolectric.buildActivity(ModuleListActivity.class, intent).setup().get();
        android.view.View root = page.getWindow().getDecorView();
        assertTrue(Screens.waitFor(root, "专题页新闻 1"));
        android.widget.TextView count = page.findViewById(com.calrebex.news.R.id.comment_num);
        // The count field holds the number of comments the page loaded, 2.
        assertEquals("2", count.getText().toString());
        assertFalse(Screens.shows(root, "专题页的第一条评论"));   // below the page's items
        // Makes the first tap pass the throttle's interval check.
        java.lang.reflect.Field last = unnamed.ClickThrottle.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -1000000L);   // the tap throttle may stand on an earlier test's clock
        // 500 ms of main-looper time pass before the tap, a gap like a user's between taps.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        count.performClick();
        // 200 ms of main-looper time for the scroll to finish before the check.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertTrue(Screens.shows(root, "专题页的第一条评论"));
    }
}
