/*
 * Opens the VIP code exchange page the way a tapped link would, by handing the link router an
 * extension of type vip_code_exchange. It then types a code the server refuses and checks the
 * page's toast and input state. The server is cleared after each test, and a rule from Screens
 * wraps every test.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.calrebex.news.R;
import com.tortemex.news2.channel.entity.Extension;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.NewsServer;
import unnamed.LinkRouter;

/** The VIP code page's error path (its open, exchange, list, rules and history run in FeedChannelsMoreTest). */
@RunWith(RobolectricTestRunner.class)
public class VipLinkScreensTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @After
    public void clear() throws Exception {
        // Runs after every test, whether it passed or failed, so what the server holds from this
        // test is cleared before the next one.
        NewsServer.start().clear();
    }

    /** A code the server refuses shows the server's message and leaves the input on for another try. */
    @Test
    public void refusedCodeShowsTheServersMessageAndKeepsTheInput() throws Exception {
        NewsServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Extension link = new Extension();
        link.setType("vip_code_exchange");
        // open reports whether the link type was handled. It does not build the page. It starts an
        // activity, which the application shadow records and the next line takes back as an
        // intent.
        assertTrue(LinkRouter.open(app, link));
        Intent started = shadowOf(app).getNextStartedActivity();
        // setup() takes the activity through create, start, resume and visible, so the layout's
        // views exist and can be found and clicked.
        Activity page = Robolectric.buildActivity(VIPCodeExchangeActivity.class, started).setup().get();
        EditText input = page.findViewById(R.id.et_input_vip_code);
        input.setText("NOSUCHCODE");
        page.findViewById(R.id.btn_exchange_vip_code).performClick();
        // Polls until any toast has been shown instead of asserting right after the click, since
        // the refusal only appears once the server has answered.
        com.calrebex.news.Screens.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("兑换码无效或已使用", ShadowToast.getTextOfLatestToast());
        // Both the field and the button stay enabled after a refusal, so the user can correct the
        // code and submit again.
        assertTrue(input.isEnabled());
        assertTrue(page.findViewById(R.id.btn_exchange_vip_code).isEnabled());
    }
}
