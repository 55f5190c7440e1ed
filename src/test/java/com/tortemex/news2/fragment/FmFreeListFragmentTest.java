/*
 * Checks the free-list fragment against the stub news server in a bare host activity. The fragment
 * gets a node id argument and is refreshed, and its data rows are clicked. The album activity that
 * the click starts is then built from the captured intent, and it must show the program and one of
 * its episodes.
 */
package com.tortemex.news2.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.calrebex.news.Screens;
import com.tortemex.news2.activity.FmAlbumActivity;
import com.tortemex.news2.widget.ChannelList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import stubserver.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class FmFreeListFragmentTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Test
    public void anAlbumOfTheFreeListOpensAndListsItsPrograms() throws Exception {
        // With the choreographer paused, frame callbacks fire only when the main looper's clock
        // moves forward, not on every post.
        ShadowChoreographer.setPaused(true);
        NewsServer.start();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FmFreeListFragment list = new FmFreeListFragment();
        Bundle args = new Bundle();
        // Arguments are set before the transaction, while the fragment is still unattached.
        args.putString("fm.node_id", "12");
        list.setArguments(args);
        // commitNow runs the add synchronously, so the fragment's view exists before
        // pullDownRefresh is called on it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        list.pullDownRefresh(true); // as the page that shows the list asks for it
        assertTrue(Screens.waitFor(host.getWindow().getDecorView(), "晨间新闻")); // the program by name

        ListView rows = Screens.find(host.getWindow().getDecorView(), ChannelList.class);
        for (int i = 0; i < rows.getCount(); i++) {
            // Null items, and items that are themselves Views (as list headers or footers can be),
            // are skipped, so only data rows are clicked; i is passed as both position and id.
            if (rows.getItemAtPosition(i) != null && !(rows.getItemAtPosition(i) instanceof android.view.View)) {
                rows.performItemClick(rows, i, i);
            }
        }
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(FmAlbumActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("p01", next.getStringExtra("pid"));

        // Robolectric records started intents instead of launching them, so the album screen is
        // built from the captured intent by hand.
        FmAlbumActivity album = Robolectric.buildActivity(FmAlbumActivity.class, next).setup().get();
        assertTrue(Screens.waitFor(album.getWindow().getDecorView(), "晨间新闻"));
        assertTrue(Screens.waitFor(album.getWindow().getDecorView(), "第二期：天气与交通"));
    }
}
