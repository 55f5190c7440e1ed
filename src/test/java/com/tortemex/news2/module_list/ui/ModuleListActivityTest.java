package com.tortemex.news2.module_list.ui;

import static org.junit.Assert.assertEquals;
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

    @Test
    public void customPageLinkShowsTheModuleList() throws Exception {
        NewsServer server = NewsServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Extension link = new Extension();
        link.setType("customPage");
        link.setUrl(server.baseUrl() + "/custom_page");
        assertTrue(LinkRouter.open(app, link));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ModuleListActivity.class.getName(), started.getComponent().getClassName());
        ModuleListActivity page = Robolectric.buildActivity(ModuleListActivity.class, started).setup().get();
        assertTrue(Screens.waitFor(page.getWindow().getDecorView(), "Custom page item one"));
        assertTrue(Screens.shows(page.getWindow().getDecorView(), "Custom page item two"));
    }
}
