package com.tortemex.news2.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import java.time.Duration;

import unnamed.ChannelRepository;
import unnamed.ChannelSyncHelper;

/** The feed tests' way into the news tab. */
final class NewsTab {

    private NewsTab() {
    }

    /** The news tab as the main screen adds it, once the channel list from the server is stored. */
    static IfengNewsFragment open(FragmentActivity activity) throws Exception {
        ChannelSyncHelper.setChannelListener(null);   // an earlier test's news tab may still listen
        ChannelSyncHelper.downloadChannels(false);
        com.calrebex.news.Screens.until(() -> !new ChannelRepository().getDefaultChannels().isEmpty());
        IfengNewsFragment fragment = new IfengNewsFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, "bottomNavNews").commitNow();
        for (int i = 0; i < 100 && fragment.currentFragment() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return fragment;
    }
}
