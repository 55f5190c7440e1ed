/*
 * A Robolectric test checks that the sport data page, opened with a match id, loads the statistics
 * URL for that match into its WebView. The expected URL is AppConfig.sportDataUrl formatted with
 * the id "m001".
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.calrebex.news.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowChoreographer;

import unnamed.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class SportDataActivityTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Test
    public void theMatchsStatisticsPageIsOpened() {
        ShadowChoreographer.setPaused(true); // frames come as the clock moves, not all at once
        // As the sport live page opens it for its match.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SportDataActivity.class).putExtra("matchid", "m001");
        SportDataActivity activity = Robolectric.buildActivity(SportDataActivity.class, intent).setup().get();
        WebView page = Screens.find(activity.getWindow().getDecorView(), WebView.class);
        // The expected URL is built the same way, from AppConfig.sportDataUrl formatted with the
        // match id, so only the id the page received is tested.
        assertEquals(String.format(AppConfig.sportDataUrl, "m001"), shadowOf(page).getLastLoadedUrl());
    }
}
