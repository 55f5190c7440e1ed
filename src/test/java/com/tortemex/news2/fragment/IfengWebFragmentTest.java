/*
 * Opens a web channel's fragment in a bare host activity, with a Channel in its arguments, and
 * reaches the bridge object its web view exposes to script under the name ground. Calls made
 * directly on that bridge play the part of the page's script. A web link must start the ad detail
 * activity with the link as its URL extra, and a login call must start the login dialog activity.
 * With a user's token and uid saved, a request aimed at another host must not reach the stub
 * server, while one to the channel's own host must.
 */
package com.tortemex.news2.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.calrebex.news.Screens;
import com.tortemex.news2.advertise.AdDetailActivity;
import com.tortemex.news2.advertise.JsBridge;
import com.tortemex.news2.bean.Channel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** A web channel's tab page: the channel's page in its web view, and the page's links through its bridge. */
@RunWith(RobolectricTestRunner.class)
public class IfengWebFragmentTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    /** The channel's web page, opened in the host as the channel strip opens it. */
    private static ShadowWebView openEventsPage(FragmentActivity host) {
        IfengWebFragment fragment = new IfengWebFragment();
        Bundle args = new Bundle();
        // The channel carries the page URL the web view is expected to load.
        args.putParcelable("extra.com.ifeng.news2.channel", new Channel("活动", "http://web.news.example/events", "web_1"));
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Idling lets the loading the fragment posted run before the web view's last URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The shadow records loaded URLs and added JavaScript interfaces, so the page and its
        // bridge can be checked without a real browser.
        return shadowOf(Screens.find(host.getWindow().getDecorView(), WebView.class));
    }

    @Test
    public void channelPageLoadsAndItsWebLinkOpensTheWebScreen() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShadowWebView page = openEventsPage(host);
        // The page loaded must be exactly the channel's URL.
        assertEquals("http://web.news.example/events", page.getLastLoadedUrl());
        ((JsBridge) page.getJavascriptInterface("ground")).dispatch("web", "http://web.news.example/events/1");
        // Work the bridge posted to the main thread runs before the started intents are read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(AdDetailActivity.class.getName(), started.getComponent().getClassName());
        // The link reaches the new screen unchanged, under the extra key URL.
        assertEquals("http://web.news.example/events/1", started.getStringExtra("URL"));
    }

    @Test
    public void pageCallingLoginOpensTheLoginScreen() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShadowWebView page = openEventsPage(host);
        ((JsBridge) page.getJavascriptInterface("ground")).login();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(com.tortemex.news2.usercenter.activity.LoginDialogActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void pageRequestToAnotherSiteIsNotSentWithTheUsersLogin() throws Exception {
        stubserver.NewsServer server = stubserver.NewsServer.start();
        // Earlier tests may have posted to the same path, so the recorded requests are emptied
        // before counting.
        server.clear();
        // A saved token and uid make a user logged in, so either request could carry the login.
        unnamed.UserAccountPrefs.getInstance().saveString("token", "tok");
        unnamed.UserAccountPrefs.getInstance().saveString("uid", "u1");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        JsBridge bridge = (JsBridge) openEventsPage(host).getJavascriptInterface("ground");
        // Both requests use the path /collect, so the form field q tells them apart: only the one
        // with q 2, aimed at the channel's own host, may arrive.
        bridge.requestBridge("http://pages.other.example/collect", "{\"q\":\"1\"}", null, "post", false, "onData");
        bridge.requestBridge("http://web.news.example/collect", "{\"q\":\"2\"}", null, "post", false, "onData");
        Screens.until(() -> server.posts("/collect").size() >= 1);
        // until returns once one post is seen, so settle gives a second, later post time to arrive
        // before the count is checked; otherwise the count of 1 could pass too early.
        Screens.settle();
        assertEquals(1, server.posts("/collect").size());
        assertEquals("2", server.posts("/collect").get(0).form().get("q"));
    }
}
