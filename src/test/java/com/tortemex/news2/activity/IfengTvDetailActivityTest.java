package com.tortemex.news2.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.calrebex.news.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import stubserver.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class IfengTvDetailActivityTest {

    @Test
    public void columnOfTheLinkShowsFromTheServer() throws Exception {
        // The loading view loops its animation: frames come as the clock moves, or setup() never ends.
        ShadowChoreographer.setPaused(true);
        System.setProperty("news.server", NewsServer.start().baseUrl());
        // As a TV column link opens it: the column's id as its url.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IfengTvDetailActivity.class)
                .putExtra("extra.com.ifeng.news2.url", "tv_1");
        IfengTvDetailActivity activity = Robolectric.buildActivity(IfengTvDetailActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(Screens.waitFor(root, "凤凰大视野"));
    }
}
