package com.tortemex.news2.theatre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.calrebex.news.R;
import com.calrebex.news.Screens;
import com.tortemex.news2.theatre.activity.ChatVideoRoomListActivity;
import com.tortemex.news2.theatre.activity.CreateVideoRoomActivity;

import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import stubserver.NewsServer;
import unnamed.UserAccountPrefs;

@RunWith(RobolectricTestRunner.class)
public class TheatreRoomsTest {

    /** Each test's clock starts anew, so a tap accepted in an earlier test must not block this one. */
    @Before
    public void forgetTheLastTap() throws Exception {
        java.lang.reflect.Field last = unnamed.ClickGuard.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    @Test
    public void theRoomListShowsTheServersRooms() throws Exception {
        ShadowChoreographer.setPaused(true);
        NewsServer.start();
        ChatVideoRoomListActivity activity = Robolectric.buildActivity(ChatVideoRoomListActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(Screens.waitFor(root, "周末电影放映厅"));
        assertTrue(Screens.shows(root, "深夜电台聊天室"));
    }

    @Test
    public void aNewRoomIsPostedWithItsForm() throws Exception {
        ShadowChoreographer.setPaused(true);
        NewsServer server = NewsServer.start();
        UserAccountPrefs.getInstance().saveString("uid", "u7");
        UserAccountPrefs.getInstance().saveString("token", "tok7");
        UserAccountPrefs.getInstance().saveString("nickname", "书友七号");
        UserAccountPrefs.getInstance().saveString("thumbnails", "");
        CreateVideoRoomActivity activity = Robolectric.buildActivity(CreateVideoRoomActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_input_room_name)).setText("读书会");
        ((EditText) activity.findViewById(R.id.et_input_room_notice)).setText("每晚八点");
        ((EditText) activity.findViewById(R.id.et_input_topic)).setText("好书推荐");
        // A user's pace apart (quicker taps are ignored).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        activity.findViewById(R.id.ll_room_type_audio).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        activity.findViewById(R.id.ll_create_chat_room).performClick();

        for (int i = 0; i < 200 && server.posts("/theatre/create_room").isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        Map<String, String> form = server.posts("/theatre/create_room").get(0).form();
        assertEquals("读书会", form.get("title"));
        assertEquals("2", form.get("type"));
        assertEquals("每晚八点", form.get("notification"));
    }
}
