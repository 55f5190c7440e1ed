package com.tortemex.news2.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calrebex.news.Screens;
import com.tortemex.news2.bean.VideoListItem;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.NewsServer;

/** The live screen: its channels from the intent. */
@RunWith(RobolectricTestRunner.class)
public class LiveVideoActivityTest {

    @Test
    public void listsTheChannelsOfItsIntent() throws Exception {
        String server = NewsServer.start().baseUrl();
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ArrayList<VideoListItem> channels = new ArrayList<>();
        for (String name : new String[]{"News channel", "Hong Kong channel", "Chinese channel"}) {
            VideoListItem item = new VideoListItem();
            item.setTitle(name);
            item.getMemberItem().setVideo(server + "/live/" + channels.size() + ".m3u8?");
            channels.add(item);
        }
        Intent intent = new Intent(app, LiveVideoActivity.class).putExtra("livedata", channels);
        LiveVideoActivity activity = Robolectric.buildActivity(LiveVideoActivity.class, intent).setup().get();
        assertTrue(Screens.waitFor(activity.getWindow().getDecorView(), "Hong Kong channel"));
    }
}
