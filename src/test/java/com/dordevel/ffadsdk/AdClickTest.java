/*
 * Drives the ad SDK's click handling under Robolectric and checks the intents it starts. One test
 * passes click models built from JSON to the jump manager and reads each started intent in turn: a
 * browser view with the click point filled in, an in-app page carrying the URL as an extra, and
 * the page part of a game link. The other serves an APK from a local AdServer, confirms the SDK's
 * dialog, and waits until an install intent reaches the application.
 */
package com.dordevel.ffadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import com.dordevel.ffadsdk.Common.Util.AdClick.FFAdClickMgr;
import com.dordevel.ffadsdk.Common.Util.AdClick.FFAdJumpMgr;
import com.dordevel.ffadsdk.Common.Util.FileDownloadUtils;
import com.dordevel.ffadsdk.FFCore.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.ClickModel;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdClickTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Test
    public void landingPagesOpenInTheBrowserOrInTheApp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ClickModel browser = new ClickModel(new JSONObject().put("jumptype", "browser")
                .put("jumpurl", "http://127.0.0.1/land?x=__DOWN_X__"));
        // The browser URL's placeholder is filled from this click point: with x 12, the URL ends
        // in x=12.
        browser.setClickPoint(12, 34, 12, 36);
        FFAdJumpMgr.getInstance().jump(activity, browser);
        // getNextStartedActivity removes the intent it returns, so each later call sees only the
        // next jump.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://127.0.0.1/land?x=12", opened.getDataString());

        // Without a jumptype the URL goes to an in-app activity as the detail_url_key extra, not
        // as intent data.
        FFAdJumpMgr.getInstance().jump(activity, new ClickModel(new JSONObject().put("jumpurl", "http://127.0.0.1/page")));
        opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tortemex.core.DetailActivity", opened.getComponent().getClassName());
        assertEquals("http://127.0.0.1/page", opened.getStringExtra("detail_url_key"));

        // a game link opens its H5 part
        FFAdJumpMgr.getInstance().jump(activity, "http://127.0.0.1/h5#game://g1/a1/1");
        // Everything from the # on is dropped.
        assertEquals("http://127.0.0.1/h5", shadowOf(activity).getNextStartedActivity().getStringExtra("detail_url_key"));
    }

    @Test
    public void downloadAdOnMobileNetworkAsksFirstThenDownloadsAndInstalls() throws Exception {
        AdServer server = new AdServer();
        try {
            server.answers.put("/app.apk", "apk bytes");
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            assertTrue(FileDownloadUtils.checkApkExist(activity, activity.getPackageName()));
            // Type 2 makes this a download ad; it names a package other than the app's own, which
            // checkApkExist reports installed.
            ClickModel download = new ClickModel(new JSONObject().put("type", 2)
                    .put("downurl", server.base() + "/app.apk").put("packagename", "no.such.app"));
            List<String> clicks = new ArrayList<>();
            FFAdClickMgr.getInstance().click(activity, download, clickId -> clicks.add("clicked"));

            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue("mobile network: the user is asked first", dialog.isShowing());
            // The callback has not run yet, so the click is not counted before the dialog is
            // confirmed.
            assertTrue(clicks.isEmpty());
            dialog.findViewById(R.id.dialog_ok).performClick();
            assertEquals(List.of("clicked"), clicks);
            // The install intent is started on the application after the download ends off the
            // main thread; waitFor keeps the looper running and reports clicks on timeout.
            server.waitFor(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null, clicks);
            Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop();
        }
    }
}
