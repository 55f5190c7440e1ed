/*
 * Opens the small-video pager the way a row of the small-video list does, against the stub news
 * server, and follows one user path: the first video plays, a swipe plays the second, a like
 * raises its count, and the comment sheet shows a comment posted to the server beforehand.
 * Playback runs on Robolectric's media player shadow. Each created player is recorded, and a video
 * counts as playing once the newest recorded player's data source is that video's URL.
 */
package com.tortemex.news2.short_video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calrebex.news.R;
import com.calrebex.news.Screens;
import com.tortemex.news2.activity.NewShortVideoDetailActivity;
import com.tortemex.news2.activity.ShortVideoDetailActivity;

import androidx.fragment.app.DialogFragment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubserver.NewsServer;
import stubserver.routes.DetailRoutes;

/** The small-video pager (NewShortVideoDetailActivity with NewSmallVideoFragment) on /short_video_list. */
@RunWith(RobolectricTestRunner.class)
public class SmallVideoTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    /**
     * Shadows of every media player the screen creates, in creation order, so the last one is the
     * player most recently opened.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Test
    public void swipePlaysTheNextVideoWhoseLikeCountsAndCommentsShow() throws Exception {
        String server = NewsServer.start().baseUrl();
        // The reset runs before the comment is posted, so it cannot drop the comment the sheet is
        // expected to show at the end.
        DetailRoutes.reset();
        // A form-encoded POST stores a comment on video sv_2 before the screen opens, so the sheet
        // for the second video has server data to list.
        HttpURLConnection post = (HttpURLConnection) new URL(server + "/send_comment").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.getOutputStream().write("token=t1&docUrl=sv_2&content=%E4%BA%91%E6%B5%B7%E7%9C%9F%E7%BE%8E".getBytes(StandardCharsets.UTF_8));
        // Reading the response code sends the request; the test stops here if the server refused
        // the comment.
        assertEquals(200, post.getResponseCode());
        // Every data source reports a 30000 ms duration and a preparation delay of 0, so each
        // player can prepare and start without a real file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        // Records each new shadow player as it is created; waitForPlayer reads this list.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // As a small-video row opens it, with no list handed over: the pager loads its own.
        ShortVideoDetailActivity.start(RuntimeEnvironment.getApplication(), null, null, "sv_1", 1, 0, "", null,
                new ArrayList<>());
        // Under Robolectric start only records the intent, so the test takes that intent and
        // builds the activity from it by hand.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        NewShortVideoDetailActivity activity = Robolectric.buildActivity(NewShortVideoDetailActivity.class, started)
                .setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(Screens.waitFor(root, "小视频 1：海边日落"));
        // The first video (sv_1) is playing when the newest player's source is its media URL.
        assertTrue(waitForPlayer(server + "/media/sv_1.mp4"));

        // The user swipes up to the next video: it plays.
        RecyclerViewPager pager = activity.findViewById(R.id.short_video_list);
        // Position 1 is the second page, because the pager counts from zero.
        pager.smoothScrollToPosition(1);
        assertTrue(waitForPlayer(server + "/media/sv_2.mp4"));
        // The pager must settle on the page it scrolled to, and not only start that page's player.
        assertEquals(1, pager.getCurrentPosition());

        // The user taps like on it: the count goes from 3 to 4.
        View page = pager.findViewHolderForAdapterPosition(1).itemView;
        page.findViewById(R.id.like_layout).performClick();
        // The count is read straight after the click, with no idling, so the click must update the
        // text at once.
        assertEquals("4", ((TextView) page.findViewById(R.id.like_text)).getText().toString());

        // The user taps its comments: the sheet shows the video's comments from the server.
        page.findViewById(R.id.comment_num).performClick();
        DialogFragment sheet = null;
        // Polls for up to 100 steps of 50 ms of main-looper time (5 s in all) until the fragment
        // tagged "comment" exists and has created its dialog. If that never happens, sheet stays
        // null and the next line fails.
        for (int i = 0; i < 100 && (sheet == null || sheet.getDialog() == null); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("comment");
        }
        assertTrue(Screens.waitFor(sheet.getDialog().getWindow().getDecorView(), "云海真美"));
    }

    /**
     * Waits until a player has been created and the newest one is playing the given URL. An older
     * player on that URL does not count, so after the swipe only the player opened for the new
     * page satisfies it.
     */
    private boolean waitForPlayer(String url) throws InterruptedException {
        return Screens.until(() -> !players.isEmpty() && DataSource.toDataSource(url).equals(players.get(players.size() - 1).getDataSource()));
    }
}
