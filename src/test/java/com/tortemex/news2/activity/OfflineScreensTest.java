/*
 * Two offline screens are exercised. The offline settings test inserts a channel through
 * ChannelRepository, ticks its box, and expects a fresh settings screen to show it ticked, which
 * proves the choice is stored outside the first screen. The cache test opens a channel's stored
 * page, whose address points at the started stub server, waits for its first story, and expects
 * the top bar's first child to finish the screen. boxOf finds a channel's checkbox by the exact
 * text of its row.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrebex.news.R;
import com.calrebex.news.Screens;
import com.tortemex.news2.bean.Channel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import stubserver.NewsServer;
import unnamed.AppConfig;
import unnamed.ChannelRepository;

@RunWith(RobolectricTestRunner.class)
public class OfflineScreensTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Test
    public void aChannelChosenForOfflineStaysChosen() {
        Channel tech = new Channel("离线科技", "http://127.0.0.1/channel_content?id=tech", "offline_tech");
        // The channel is inserted at position 0 before the screen is built, because the screen
        // lists channels as it sets up.
        new ChannelRepository().insertDefaultChannel(tech, 0);

        OfflineSettingActivity activity = Robolectric.buildActivity(OfflineSettingActivity.class).setup().get();
        CheckBox box = boxOf(activity, "离线科技");
        assertFalse(box.isChecked());
        box.performClick();

        // A new activity instance builds its rows afresh, so a ticked box here comes from stored
        // state, not from the first screen's views.
        OfflineSettingActivity again = Robolectric.buildActivity(OfflineSettingActivity.class).setup().get();
        assertTrue(boxOf(again, "离线科技").isChecked());
    }

    @Test
    public void aChannelsStoredPageIsListedAndTheBarGoesBack() throws Exception {
        ShadowChoreographer.setPaused(true);
        NewsServer.start();
        // The channel URL is built on AppConfig.SERVER, and NewsServer was started just before it.
        Channel tech = new Channel("科技", AppConfig.SERVER + "/channel_content?id=tech&page=1", "tech");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfflineCacheChannelActivity.class)
                .putExtra("channel", tech);
        OfflineCacheChannelActivity activity = Robolectric.buildActivity(OfflineCacheChannelActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(Screens.waitFor(root, "科技新闻 1"));

        ((ViewGroup) activity.findViewById(R.id.top)).getChildAt(0).performClick();
        // The bar's first child is the back control, and a tap on it ends the screen.
        assertTrue(activity.isFinishing());
    }

    private static CheckBox boxOf(OfflineSettingActivity activity, String name) {
        LinearLayout rows = activity.findViewById(R.id.offline_settings_list_layout);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // The row text must equal the name exactly; a partial match does not count.
            if (name.equals(((TextView) row.findViewById(R.id.textView)).getText().toString())) {
                return row.findViewById(R.id.checkBox);
            }
        }
        // A missing row fails the test with the channel's name in the message instead of returning
        // null.
        throw new AssertionError("no row for " + name);
    }
}
