package com.tortemex.android.games;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.calrebex.news.Screens;
import com.tortemex.android.games.activity.TabMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class GameCentreTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Test
    public void recommendedGamesComeFromTheServer() throws Exception {
        NewsServer.start();
        TabMainActivity activity = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(Screens.waitFor(root, "方块消除"));
    }
}
