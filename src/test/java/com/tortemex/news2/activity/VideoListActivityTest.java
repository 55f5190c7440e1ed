/*
 * Drives the video channel list screen against the stub news server. Each test launches
 * VideoListActivity with a channel id and name, waits for the first video's title to appear, then
 * acts on the screen. The first test counts the list's first page and closes the screen with its
 * back button. The second taps a title and checks the detail intent that results. Two recursive
 * helpers search the window's view tree: one for a TextView by its text, one for the first
 * ListView.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calrebex.news.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import stubserver.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {
    /**
     * JUnit applies this rule from the Screens helper around every test method.
     */
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Test
    public void channelShowsItsVideosFromTheServer() throws Exception {
        ShadowChoreographer.setPaused(true); // frames come as the clock moves, not all at once
        NewsServer.start();
        // As VideoListActivity.launch builds it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class)
                .putExtra("video_type_id", "t1").putExtra("video_type_name", "科技");
        // setup() takes the activity through create, start and resume, so its views exist before
        // the wait begins.
        VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
        assertTrue(Screens.waitFor(activity.getWindow().getDecorView(), "视频 1：城市夜景"));
        // The first page of the channel: ten of its videos.
        assertEquals(10, list(activity.getWindow().getDecorView()).getAdapter().getCount());
        // the title bar's back, which the screen hands no listener, closes it
        com.calrebex.news.Tappable.check(activity.findViewById(com.calrebex.news.R.id.back)).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTitleTappedBeforeAnyVideoPlayedOpensItsDetail() throws Exception {
        ShadowChoreographer.setPaused(true);
        NewsServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class)
                .putExtra("video_type_id", "t1").putExtra("video_type_name", "科技");
        VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
        assertTrue(Screens.waitFor(activity.getWindow().getDecorView(), "视频 1：城市夜景"));
        com.calrebex.news.Tappable.check(title(activity.getWindow().getDecorView(), "视频 1：城市夜景")).performClick();
        // The intent the tap asked this activity to start; it is null if the tap started nothing,
        // and the next line would then throw.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailNewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("v01", detail.getStringExtra("extra.com.ifeng.news2.video.id"));
    }

    /**
     * Searches depth-first, a parent before its children, and returns the first TextView whose
     * text equals the given string, or null when nothing in the tree matches. contentEquals lets
     * styled text match as well as plain text.
     */
    private static View title(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        // The instanceof test in the loop condition keeps leaf views from being cast, and a match
        // in an earlier child wins over later ones.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = title(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Same walk as title(), returning the first ListView it meets; a ListView is returned before
     * its own children are searched.
     */
    private static ListView list(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
