/*
 * Opens an album detail screen as a link would, passing an Extension with the album URL and an
 * empty PageStatisticBean as extras. It checks that the album title and a track title arrive from
 * the news server, that the iv_sub and iv_close views pass Tappable.check, and that a click on
 * iv_close finishes the activity.
 */
package com.tortemex.news2.listen_audio.ui;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.calrebex.news.Screens;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.Extension;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import stubserver.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class AudioAlbumDetailActivityTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Test
    public void anAlbumShowsItsTitleAndTracksFromTheServer() throws Exception {
        // Paused frame callbacks run only when the looper clock is moved on, so frame timing stays
        // in the test's hands.
        ShadowChoreographer.setPaused(true);
        NewsServer.start();
        Extension link = new Extension();
        link.setUrl("http://audio.example.com/audio_album?aid=alb_1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioAlbumDetailActivity.class)
                .putExtra("extra.com.ifeng.news2.link", link)
                .putExtra("action.com.ifeng.new2.page.statistic.bean", new PageStatisticBean());
        AudioAlbumDetailActivity activity = Robolectric.buildActivity(AudioAlbumDetailActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(Screens.waitFor(root, "大宋风云"));
        assertTrue(Screens.waitFor(root, "第一集：陈桥兵变"));
        com.calrebex.news.Tappable.check(activity.findViewById(com.calrebex.news.R.id.iv_sub));
        // Tappable.check hands back the view it checked, which lets the close view be clicked in
        // the same statement.
        com.calrebex.news.Tappable.check(activity.findViewById(com.calrebex.news.R.id.iv_close)).performClick();
        assertTrue(activity.isFinishing());
    }
}
