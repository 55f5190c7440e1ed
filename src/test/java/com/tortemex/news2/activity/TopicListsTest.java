package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import unnamed.AppConfig;
import unnamed.LinkRouter;

/** Topic and list links open their screens, which show the items the news server holds. */
@RunWith(RobolectricTestRunner.class)
public class TopicListsTest {

    /** Opens a link of the type as a list row does and returns the screen it starts. */
    private Activity open(String type, String path, Class<? extends Activity> screen) throws Exception {
        NewsServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Extension link = new Extension();
        link.setType(type);
        link.setUrl(AppConfig.SERVER + path);
        assertTrue(LinkRouter.open(app, link));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    @Test
    public void aggregateListShowsServerItems() throws Exception {
        Activity a = open("gregnewslist", "/aggregate_24h", Aggregate24HoursActivity.class);
        assertTrue(Screens.waitFor(a.getWindow().getDecorView(), "Morning brief: markets open higher"));
    }

    @Test
    public void hotFocusShowsItsBannerAndItems() throws Exception {
        NewsServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotFocusActivity.class);
        intent.putExtra("extra.com.ifeng.news.id", "hot_floods");
        intent.putExtra("extra.com.ifeng.news2.url", AppConfig.SERVER + "/hot_focus");
        Activity a = Robolectric.buildActivity(HotFocusActivity.class, intent).setup().get();
        assertTrue(Screens.waitFor(a.getWindow().getDecorView(), "Shelters open in four towns"));
        assertTrue(Screens.shows(a.getWindow().getDecorView(), "Rivers rise after three days of rain"));
    }

    @Test
    public void importantNewsListsTheLatestDaysNews() throws Exception {
        NewsServer.start();
        Activity a = Robolectric.buildActivity(ImportantNews24HActivity.class).setup().get();
        assertTrue(Screens.waitFor(a.getWindow().getDecorView(), "Council votes on the new budget"));
        assertTrue(Screens.shows(a.getWindow().getDecorView(), "Bridge reopens after repairs"));
        assertTrue(!Screens.shows(a.getWindow().getDecorView(), "Yesterday's ferry strike ends"));
    }

    @Test
    public void topicListShowsItsGroupsAndRows() throws Exception {
        NewsServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicListActivity.class);
        intent.putExtra("id", AppConfig.SERVER + "/topic_list");
        Activity a = Robolectric.buildActivity(TopicListActivity.class, intent).setup().get();
        assertTrue(Screens.waitFor(a.getWindow().getDecorView(), "Snow closes the mountain pass"));
        assertTrue(Screens.shows(a.getWindow().getDecorView(), "Winter storms"));
        assertTrue(Screens.shows(a.getWindow().getDecorView(), "Help"));
        assertTrue(Screens.shows(a.getWindow().getDecorView(), "Shelters open for the night"));
    }
}
