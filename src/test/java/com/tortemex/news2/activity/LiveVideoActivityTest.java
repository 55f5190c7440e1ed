/*
 * Opens the live screen with a list of channels passed in the intent. Each channel's stream
 * address points at the stub news server as /live/<index>.m3u8?. One test checks only that the
 * channels are listed. The second picks a channel, accepts the mobile-data prompt, and expects the
 * video view to start that stream with the key query the server supplies. The third lists thirty
 * channels, plays one, then scrolls away and back to see that recycled rows keep the playing
 * marker only on the picked channel.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.VideoView;

import com.calrebex.news.Screens;
import com.tortemex.news2.bean.VideoListItem;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import stubserver.NewsServer;

/** The live screen: its channels from the intent. */
@RunWith(RobolectricTestRunner.class)
public class LiveVideoActivityTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Test
    public void listsTheChannelsOfItsIntent() throws Exception {
        LiveVideoActivity activity = open(NewsServer.start().baseUrl());
        assertTrue(Screens.waitFor(activity.getWindow().getDecorView(), "Hong Kong channel"));
    }

    /** Opens the live screen with three channels streamed by the server. */
    private static LiveVideoActivity open(String server) {
        // The second name sits at index 1, which is the row the tests click and the /live/1 stream
        // they expect.
        return open(server, "News channel", "Hong Kong channel", "Chinese channel");
    }

    /** Opens the live screen with these channels streamed by the server. */
    private static LiveVideoActivity open(String server, String... names) {
        Context app = RuntimeEnvironment.getApplication();
        ArrayList<VideoListItem> channels = new ArrayList<>();
        for (String name : names) {
            VideoListItem item = new VideoListItem();
            item.setTitle(name);
            // channels.size() is read before the add, so it gives the item's own index: 0, then 1,
            // then 2. The trailing "?" is left open, and the played address is later expected to
            // carry "key=" right after it.
            item.getMemberItem().setVideo(server + "/live/" + channels.size() + ".m3u8?");
            channels.add(item);
        }
        // The channels travel under "livedata" as a serializable ArrayList.
        Intent intent = new Intent(app, LiveVideoActivity.class).putExtra("livedata", channels);
        return Robolectric.buildActivity(LiveVideoActivity.class, intent).setup().get();
    }

    @Test
    public void pickingAChannelPlaysItsStream() throws Exception {
        String server = NewsServer.start().baseUrl();
        LiveVideoActivity activity = open(server);
        android.view.View root = activity.getWindow().getDecorView();
        assertTrue(Screens.waitFor(root, "Hong Kong channel"));
        ListView list = activity.findViewById(com.calrebex.news.R.id.list);
        // Position 1 is the second row, "Hong Kong channel", whose stream is /live/1.m3u8.
        list.performItemClick(list.getChildAt(1), 1, 1);
        // on mobile data the screen asks first, and the user goes on
        ShadowDialog.getLatestDialog().findViewById(com.calrebex.news.R.id.ok).performClick();
        // The wait ends only when a VideoView exists and its URI names /live/1. String.valueOf
        // turns a not-yet-set URI into "null" instead of failing on it.
        Screens.until(() -> Screens.find(root, VideoView.class) != null
                && String.valueOf(shadowOf(Screens.find(root, VideoView.class)).getVideoURIString()).contains("/live/1"));
        VideoView video = Screens.find(root, VideoView.class);
        assertNotNull(video);
        // the stream's address with the token the server gave as its query
        assertTrue(shadowOf(video).getVideoURIString(), shadowOf(video).getVideoURIString().startsWith(server + "/live/1.m3u8?key="));
        // START means the view was told to play, not just given an address.
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }

    @Test
    public void thePickedChannelStaysMarkedPlayingWhenTheListScrollsBackToIt() throws Exception {
        // Thirty rows are more than the list lays out at once, so scrolling away and back rebuilds
        // rows from recycled views.
        String[] names = new String[30];
        for (int i = 0; i < names.length; i++) {
            names[i] = "Channel " + i;
        }
        LiveVideoActivity activity = open(NewsServer.start().baseUrl(), names);
        android.view.View root = activity.getWindow().getDecorView();
        assertTrue(Screens.waitFor(root, "Channel 1"));
        ListView list = activity.findViewById(com.calrebex.news.R.id.list);
        list.performItemClick(list.getChildAt(1), 1, 1);
        ShadowDialog.getLatestDialog().findViewById(com.calrebex.news.R.id.ok).performClick();
        Screens.until(() -> Screens.find(root, VideoView.class) != null
                && String.valueOf(shadowOf(Screens.find(root, VideoView.class)).getVideoURIString()).contains("/live/1"));
        // Jumping to the last row should push row 1 off screen; the wait below confirms this
        // before the test scrolls back.
        list.setSelection(names.length - 1);
        assertTrue(Screens.until(() -> list.getFirstVisiblePosition() > 1));
        list.setSelection(0);
        // Two laid-out children are needed so that getChildAt(1), the picked row, exists when it
        // is checked.
        assertTrue(Screens.until(() -> list.getFirstVisiblePosition() == 0 && list.getChildCount() > 1));
        // the rows come back from recycled views: the picked one is still marked, the first one no more
        assertEquals(android.view.View.VISIBLE, list.getChildAt(1).findViewById(com.calrebex.news.R.id.playing_img).getVisibility());
        // Row 0 was never picked, so a marker here would mean it came with a recycled view that
        // was not reset.
        assertEquals(android.view.View.GONE, list.getChildAt(0).findViewById(com.calrebex.news.R.id.playing_img).getVisibility());
    }
}
