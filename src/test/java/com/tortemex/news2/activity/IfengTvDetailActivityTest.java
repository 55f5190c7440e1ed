/*
 * Tests the TV column detail page, opened with a column id as its url extra, against the stub news
 * server and Robolectric's shadow media player. One test checks that the column title shows and
 * that the newest player gets the first programme's address. Two tests rewrite the server's
 * column-list answer, one to a failing code and one without its year list, then check the toast
 * text or the hidden year strip. One taps through the player's controls to full screen and picks
 * the higher speed. Each test gives every media source a 60-second length.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.calrebex.news.R;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.calrebex.news.Screens;
import com.calrebex.news.Tappable;
import com.tortemex.news2.widget.controller.VideoIfengTvDetailController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubserver.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class IfengTvDetailActivityTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Test
    public void columnOfTheLinkShowsAndItsFirstProgrammePlays() throws Exception {
        // The loading view loops its animation: frames come as the clock moves, or setup() never ends.
        ShadowChoreographer.setPaused(true);
        // The base address builds the programme URL the player is expected to receive.
        String server = NewsServer.start().baseUrl();
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Each source reports 60000 ms and zero preparation delay, so the shadow player can
        // prepare whatever address the page sets.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Records every player the page creates, in order; the last one is the one checked.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // As a TV column link opens it: the column's id as its url.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IfengTvDetailActivity.class)
                .putExtra("extra.com.ifeng.news2.url", "tv_1");
        IfengTvDetailActivity activity = Robolectric.buildActivity(IfengTvDetailActivity.class, intent).setup().get();
        assertTrue(Screens.waitFor(activity.getWindow().getDecorView(), "凤凰大视野"));
        DataSource programme = DataSource.toDataSource(server + "/media/tv_prog_1.mp4");
        // Idles at most 100 steps of 50 ms, about 5 seconds of shadow time, until the newest
        // player's source equals the programme; the assertion below reports the case where it
        // never does.
        for (int i = 0; i < 100 && (players.isEmpty() || !programme.equals(players.get(players.size() - 1).getDataSource())); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(programme, players.get(players.size() - 1).getDataSource());
        MediaPlayerFrameLayout player = activity.findViewById(R.id.video_target);
        // The player view must also hold the id of the programme it is playing.
        assertEquals("tv_prog_1", player.getPlayingVideoInfo().getId());
        // A successful column answer shows no toast.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aColumnAnswerThatIsNoSuccessShowsItsMessage() throws Exception {
        ShadowChoreographer.setPaused(true);
        NewsServer server = NewsServer.start();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Replaces the code and msg pair exactly as it appears in the stub's answer, so the page
        // gets code 1002 with that message. If the spacing differs, the text is unchanged and the
        // toast check fails.
        server.put("/ifeng_tv_news_list", server.text("/ifeng_tv_news_list")
                .replace("\"code\": 0, \"msg\": \"ok\"", "\"code\": 1002, \"msg\": \"本节目暂不可播放\""));
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), IfengTvDetailActivity.class)
                    .putExtra("extra.com.ifeng.news2.url", "tv_1");
            IfengTvDetailActivity activity = Robolectric.buildActivity(IfengTvDetailActivity.class, intent).setup().get();
            assertTrue(Screens.waitFor(activity.getWindow().getDecorView(), "凤凰大视野"));
            // Polls in 50 ms steps until the page's message appears as a toast.
            for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            assertEquals("本节目暂不可播放", ShadowToast.getTextOfLatestToast());
        } finally {
            // In finally, so the server is cleared even when an assertion above fails.
            server.clear();
        }
    }

    @Test
    public void theProgrammesControlsShowOnATapAndPlayAtAPickedSpeed() throws Exception {
        ShadowChoreographer.setPaused(true);
        NewsServer.start();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IfengTvDetailActivity.class)
                .putExtra("extra.com.ifeng.news2.url", "tv_1");
        IfengTvDetailActivity activity = Robolectric.buildActivity(IfengTvDetailActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(Screens.waitFor(root, "凤凰大视野"));
        VideoIfengTvDetailController controller = null;
        // The controller shows up only after playback begins, so the test polls the view tree for
        // it in 50 ms steps.
        for (int i = 0; i < 100 && controller == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            controller = Screens.find(root, VideoIfengTvDetailController.class);
        }
        // A tap on the playing programme shows its play button and the full-screen switch.
        controller.performClick();
        // Gives the tap's show-controls work 100 ms of shadow time before the buttons are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Tappable.check(controller.findViewById(R.id.start));
        Tappable.check(controller.findViewById(R.id.fullscreen)).performClick();
        // Full screen offers the speeds; the user picks 1.25X and the programme plays at it.
        Tappable.check(controller.findViewById(R.id.layout_bottom_speed)).performClick();
        android.widget.TextView high = controller.findViewById(R.id.txt_controller_speed_high);
        Tappable.check(high);
        // The higher speed entry must read 1.25X before it is picked.
        assertEquals("1.25X", high.getText().toString());
        high.performClick();
        MediaPlayerFrameLayout player = activity.findViewById(R.id.video_target);
        // The player must now report 1.25, within 0.001.
        assertEquals(1.25f, player.getSpeed(), 0.001f);
    }

    /** A column whose schedule has no list of years shows without its year tabs. */
    @Test
    public void aScheduleWithoutYearsShowsTheColumnWithoutYearTabs() throws Exception {
        ShadowChoreographer.setPaused(true);
        NewsServer server = NewsServer.start();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Removes the year key together with its trailing comma and space, so the rest of the JSON
        // stays valid.
        server.put("/ifeng_tv_news_list", server.text("/ifeng_tv_news_list").replace("\"year\": [\"2026\"], ", ""));
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), IfengTvDetailActivity.class)
                    .putExtra("extra.com.ifeng.news2.url", "tv_1");
            IfengTvDetailActivity activity = Robolectric.buildActivity(IfengTvDetailActivity.class, intent).setup().get();
            assertTrue(Screens.waitFor(activity.getWindow().getDecorView(), "凤凰大视野"));
            // Lets pending main-thread work run, so the strip's visibility is read after the
            // schedule has been applied.
            Screens.settle();
            assertEquals(View.GONE, activity.findViewById(R.id.horizon_scroll).getVisibility());
        } finally {
            server.clear();
        }
    }
}
