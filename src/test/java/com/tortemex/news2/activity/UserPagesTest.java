package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.calrebex.news.Screens;
import com.tortemex.news2.R;
import com.tortemex.news2.reward_task.ten.TenRedPacketsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import stubserver.NewsServer;
import unnamed.UserAccountPrefs;

/** The user's own pages: a new nickname is saved on the server and kept; the day's ten red packets are shown. */
@RunWith(RobolectricTestRunner.class)
public class UserPagesTest {

    @Test
    public void newNicknameIsSavedOnTheServerAndKept() throws Exception {
        NewsServer server = NewsServer.start();
        UserAccountPrefs.getInstance().saveString("token", "tok-nick");
        UserAccountPrefs.getInstance().saveString("uid", "u7");
        EditNickNameActivity page = Robolectric.buildActivity(EditNickNameActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.new_nick_name)).setText("Harbour Walker");
        page.findViewById(R.id.right).performClick();
        for (int i = 0; i < 200 && !page.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertEquals("Harbour Walker", UserAccountPrefs.getInstance().getString("nickname"));
        try (InputStream in = new URL(server.baseUrl() + "/user_real_time_info").openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"nickname\":\"Harbour Walker\""));
        }
    }

    @Test
    public void theDaysTenRedPacketsAreShown() throws Exception {
        NewsServer.start();
        UserAccountPrefs.getInstance().saveString("token", "tok-ten");
        UserAccountPrefs.getInstance().saveString("uid", "u8");
        TenRedPacketsActivity page = Robolectric.buildActivity(TenRedPacketsActivity.class).setup().get();
        assertTrue(Screens.waitFor(page.getWindow().getDecorView(), "0/10"));
    }
}
