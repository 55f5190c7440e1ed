package com.tortemex.news2.usercenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.calrebex.news.R;
import com.calrebex.news.Screens;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.NewsServer;
import stubserver.routes.UserRoutes;
import unnamed.AppConfig;

/** A user's comment page asks the server for that user's comments, each page once. */
@RunWith(RobolectricTestRunner.class)
public class UserCommentsMainActivityTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    /** The server at AppConfig.SERVER: an earlier test of this sandbox may have started one elsewhere. */
    private static NewsServer serverOfTheApp() throws Exception {
        if (!AppConfig.SERVER.equals(NewsServer.start().baseUrl())) {
            NewsServer.stopServer();
            System.setProperty("news.server", AppConfig.SERVER);
        }
        return NewsServer.start();
    }

    /** The list asks for more as it lays out its last row: each page is asked for once, and none after the last. */
    @Test
    public void asksForEachPageOnce() throws Exception {
        serverOfTheApp();
        UserRoutes.COMMENT_PAGES_ASKED.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCommentsMainActivity.class)
                .putExtra("guid", "g42").putExtra("nickName", "Harbour Reader");
        UserCommentsMainActivity page = Robolectric.buildActivity(UserCommentsMainActivity.class, intent).setup().get();
        assertTrue(Screens.waitFor(page.getWindow().getDecorView(), "The harbour reopening is good news"));
        ListView list = page.findViewById(R.id.plist);
        for (int i = 0; i < 40; i++) {
            list.setSelection(list.getCount() - 1);
            list.requestLayout();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        java.util.List<String> asked = new java.util.ArrayList<>(UserRoutes.COMMENT_PAGES_ASKED);
        asked.removeIf(pageOf -> !pageOf.startsWith("g42 "));
        assertEquals(java.util.List.of("g42 1"), asked);
    }
}
