package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.calrebex.news.Screens;
import com.tortemex.news2.R;
import com.tortemex.news2.reward_task.ten.TenRedPacketsActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.shadows.ShadowDialog;
import unnamed.ReadingHistoryDbManager;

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

    @Test
    public void fansPageFromTheUserCentreShowsTheServersList() throws Exception {
        NewsServer.start();
        UserAccountPrefs.getInstance().saveString("uid", "u9");
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        FollowAndFansActivity.start2(host, "user_u9", "user_u9", "my", true, 1);
        android.content.Intent opened = shadowOf(host.getApplication()).getNextStartedActivity();
        FollowAndFansActivity page = Robolectric.buildActivity(FollowAndFansActivity.class, opened).setup().get();
        assertTrue(Screens.waitFor(page.getWindow().getDecorView(), "Harbour Walker"));
    }

    /** Plays the history page's Flutter side: calls the activity's channel and waits for its answer. */
    private static String call(ReadHistoryAndPushHistoryActivity page, String method, Map<String, Object> args) throws Exception {
        AtomicReference<String> answer = new AtomicReference<>();
        page.getFlutterEngine().getDartExecutor().callFromDart("method_channel_read_history_and_push_history",
                new MethodCall(method, args), new MethodChannel.Result() {
                    public void success(Object result) {
                        answer.set(String.valueOf(result));
                    }

                    public void error(String code, String message, Object details) {
                        answer.set("error " + message);
                    }

                    public void notImplemented() {
                        answer.set("not implemented");
                    }
                });
        for (int i = 0; i < 200 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
            if (method.startsWith("delete") && ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().isShowing()) {
                ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
            }
        }
        return answer.get();
    }

    @Test
    public void readHistoryIsListedAndDeleted() throws Exception {
        // as an article page records a read: id, url, title, type, time, device, user, src, thumbnail, source,
        // video length, slide count, query
        ReadingHistoryDbManager.Companion.getInstance().insertRecord("doc9", "http://news.example/doc9",
                "Ferry timetable changes", "doc", new Date(), "dev1", "", "", "", "", "0", "0", "");
        ReadHistoryAndPushHistoryActivity page = Robolectric.buildActivity(ReadHistoryAndPushHistoryActivity.class).setup().get();
        String listed = call(page, "get_read_history_data", new HashMap<>());
        assertTrue(listed, listed.contains("Ferry timetable changes"));
        Map<String, Object> which = new HashMap<>();
        which.put("docIds", "doc9");
        call(page, "delete_read_history", which);
        assertTrue(!call(page, "get_read_history_data", new HashMap<>()).contains("Ferry timetable changes"));
    }

    @Test
    public void whoLikedACommentIsListed() throws Exception {
        NewsServer.start();
        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                PraiseDetailActivity.class).putExtra(PraiseDetailActivity.commentIdKey, "c7");
        PraiseDetailActivity page = Robolectric.buildActivity(PraiseDetailActivity.class, intent).setup().get();
        assertTrue(Screens.waitFor(page.getWindow().getDecorView(), "Ann"));
        assertTrue(Screens.shows(page.getWindow().getDecorView(), "Bo"));
    }
}
