package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.calrebex.news.Tappable;
import com.calrebex.news.R;
import com.calrebex.news.Screens;
import com.tortemex.news2.OaidHelper;
import com.tortemex.news2.advertise.AdDetailActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.NewsServer;

/** The start part's own screens: the debug page, the update reminder and the ad page. */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Test
    public void debugPageShowsTheAppVersion() {
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        assertEquals("1.0", ((TextView) debug.findViewById(R.id.version)).getText().toString());
    }

    @Test
    public void updateReminderChecksTheServerAndPrompts() throws Exception {
        NewsServer.start();
        // a link of a type this version does not know opens the update reminder
        com.tortemex.news2.channel.entity.Extension unknown = new com.tortemex.news2.channel.entity.Extension();
        unknown.setType("a_page_of_a_later_version");
        unnamed.LinkRouter.openExtensionInChannel(RuntimeEnvironment.getApplication(), unknown, 1, null);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ErrorActivity.class.getName(), open.getComponent().getClassName());
        ErrorActivity reminder = Robolectric.buildActivity(ErrorActivity.class, open).setup().get();
        reminder.findViewById(R.id.mUpdateBtn).performClick();
        Dialog prompt = com.tortemex.news2.AppStartTest.waitForUpgradePrompt();
        assertNotNull(prompt);
        assertTrue(Screens.waitFor(prompt.getWindow().getDecorView(), "Faster start-up and a new night theme."));
    }

    @Test
    public void adPageLoadsItsLink() throws Exception {
        NewsServer server = NewsServer.start();
        String link = server.baseUrl() + "/ad/page.html";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AdDetailActivity.class)
                .putExtra("URL", link).putExtra("extra.com.ifeng.extra_url_isad", true);
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        AdDetailActivity ad = Robolectric.buildActivity(AdDetailActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = Screens.find(ad.getWindow().getDecorView(), WebView.class);
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        // the page fills the screen below its bar, the retry view hidden until a load fails (it once took the page's
        // room); Robolectric measures no WebView, so its frame is measured; back and share show a picture
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        android.view.View frame = (android.view.View) web.getParent();
        assertTrue(web.isShown() && frame.getHeight() > ad.getWindow().getDecorView().getHeight() / 2);
        assertEquals(android.view.ViewGroup.LayoutParams.MATCH_PARENT, web.getLayoutParams().height);
        assertTrue(!ad.findViewById(R.id.retry).isShown());
        for (int id : new int[] {R.id.back, R.id.share}) {
            android.widget.ImageView button = ad.findViewById(id);
            Tappable.check(button);
            assertNotNull(button.getDrawable());
        }
    }

    @Test
    public void firstDeviceIdReadAsksTheServerForAUnikey() throws Exception {
        NewsServer server = NewsServer.start();
        // agreed to the privacy terms on an earlier start
        unnamed.AppSettings.putBoolean(RuntimeEnvironment.getApplication(), "HAS_AGREE_PRIVACY", true);
        int before = server.posts("/app_get_uni_key").size();
        OaidHelper.getInstance().getDeviceIds(RuntimeEnvironment.getApplication(), true, false, false);
        // the key is asked for by a call that answers on a thread of its own
        com.tortemex.news2.AppStartTest.untilDone(() -> server.posts("/app_get_uni_key").size() > before,
                "okhttp3.RealCall$AsyncCall", "execute");
        assertEquals(before + 1, server.posts("/app_get_uni_key").size());
    }
}
