package com.tortemex.news2.lun_tan;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.calrebex.news.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.NewsServer;
import com.tortemex.news2.Config;

/** The forum: the list of communities comes from the news server. */
@RunWith(RobolectricTestRunner.class)
public class ForumTest {

    @Test
    public void communityListShowsServerCommunities() throws Exception {
        NewsServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityListActivity.class);
        intent.putExtra("extra.com.ifeng.news2.url", Config.COMMUNITY_LIST_URL);
        Activity list = Robolectric.buildActivity(CommunityListActivity.class, intent).setup().get();
        assertTrue(Screens.waitFor(list.getWindow().getDecorView(), "Hiking club"));
        assertTrue(Screens.shows(list.getWindow().getDecorView(), "Photography corner"));
    }
}
