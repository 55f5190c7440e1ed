package com.tortemex.news2.reward_task;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.calrebex.news.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.NewsServer;
import stubserver.routes.UserRoutes;
import unnamed.UserAccountPrefs;

/** The task page lists the server's tasks and the logged-in user's gold. */
@RunWith(RobolectricTestRunner.class)
public class RewardTaskFragmentTest {

    @Test
    public void showsTasksAndGold() throws Exception {
        NewsServer.start();
        UserRoutes.reset();
        UserRoutes.setGold(120);
        UserAccountPrefs.getInstance().saveString("token", "tok");
        UserAccountPrefs.getInstance().saveString("uid", "u1");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RewardTaskFragment()).commitNow();
        View root = host.getWindow().getDecorView();
        assertTrue(Screens.waitFor(root, "阅读新闻"));
        assertTrue(Screens.waitFor(root, "120"));
    }
}
