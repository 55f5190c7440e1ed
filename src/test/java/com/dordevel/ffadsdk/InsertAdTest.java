/*
 * Loads a UNION_BAIDU interstitial through FFInsertManager from a local AdServer and shows it. It
 * then clicks the 广告 view and the 关闭 view in the shown dialog. The listener must see load, show,
 * click and close in that order, and the server must get two reports, one of them a click.
 */
package com.dordevel.ffadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import com.dordevel.ffadsdk.AdViews.Insert.FFInsertListener;
import com.dordevel.ffadsdk.AdViews.Insert.FFInsertManager;
import com.dordevel.ffadsdk.Common.Constants.FFBuildConfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InsertAdTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Test
    public void insertAdLoadsShowsAndCountsItsClick() throws Exception {
        AdServer server = new AdServer();
        List<String> events = new CopyOnWriteArrayList<>();
        try {
            FFBuildConfig.setServer(server.base());
            server.answers.put("/sdk/ad", "{\"ret\":0,\"data\":{\"ads\":[{\"sourceType\":1,"
                    + "\"union\":{\"unionName\":\"UNION_BAIDU\"},\"config\":{\"appId\":\"bd\",\"posId\":\"i1\"}}]}}");
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            FFInsertManager manager = new FFInsertManager(activity);
            manager.loadAd(activity, "app1", "insert-pos", new FFInsertListener() {
                @Override public void onAdLoaded() { events.add("loaded"); }
                @Override public void onAdShow() { events.add("show"); }
                @Override public void onAdClick() { events.add("click"); }
                @Override public void onAdClose() { events.add("close"); }
                @Override public void onAdFailed(String msg) { events.add("failed " + msg); }
            });
            // Waits for the first callback, loaded or failed, before showAd.
            server.waitFor(() -> !events.isEmpty(), events);
            manager.showAd(activity);
            // showAd opens a dialog; the latest one Robolectric recorded is the ad.
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Both views are looked up by text in the dialog's decor view, and the click comes
            // before the close.
            AdServer.find(dialog.getWindow().getDecorView(), "广告").performClick();
            AdServer.find(dialog.getWindow().getDecorView(), "关闭").performClick();
            // Asserted before the reports are awaited, so the listener callbacks must run inside
            // the clicks themselves.
            assertEquals(List.of("loaded", "show", "click", "close"), events);
            server.waitFor(() -> server.count("/sdk/report") == 2, events);
            // adId carries the position id passed to loadAd, insert-pos, not the posId i1 from the
            // answer.
            assertTrue(server.requests.stream().anyMatch(r -> r.contains("event=click") && r.contains("adId=insert-pos")));
        } finally {
            server.stop();
        }
    }

}
