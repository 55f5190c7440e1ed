package com.tortemex.news2.usercenter.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.NewsServer;
import unnamed.AppConfig;

/** A user's comment page asks the server for that user's comments. */
@RunWith(RobolectricTestRunner.class)
public class UserCommentsMainActivityTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    private volatile String askedGuid;

    /** The server at AppConfig.SERVER: an earlier test of this sandbox may have started one elsewhere. */
    private static NewsServer serverOfTheApp() throws Exception {
        if (!AppConfig.SERVER.equals(NewsServer.start().baseUrl())) {
            NewsServer.stopServer();
            System.setProperty("news.server", AppConfig.SERVER);
        }
        return NewsServer.start();
    }

    @Test
    public void asksForTheUsersComments() throws Exception {
        serverOfTheApp().route("/user_comments", ex -> {
            askedGuid = ex.param("guid");
            return "{}";
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCommentsMainActivity.class)
                .putExtra("guid", "u7").putExtra("nickName", "Reader");
        Robolectric.buildActivity(UserCommentsMainActivity.class, intent).setup();
        for (int i = 0; i < 750 && askedGuid == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("u7", askedGuid);
    }
}
