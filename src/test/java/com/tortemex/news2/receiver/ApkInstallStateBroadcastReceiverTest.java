/*
 * Saves a download record whose APK info names a package and an install-completed URL on the stub
 * server. It then sends the package-added broadcast for that package straight to the receiver. The
 * test waits until the server's route has seen the request and checks its app query parameter.
 */
package com.tortemex.news2.receiver;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.calrebex.news.Screens;
import com.tortemex.news2.bean.download.DownloadApkInfo;
import com.tortemex.news2.bean.download.DownloadCoreBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.NewsServer;
import unnamed.DownloadBaseDao;

@RunWith(RobolectricTestRunner.class)
public class ApkInstallStateBroadcastReceiverTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Test
    public void installOfADownloadedAppCallsItsInstallCompletedUrl() throws Exception {
        NewsServer server = NewsServer.start();
        AtomicReference<String> called = new AtomicReference<>();
        // The handler runs on the server's thread, so the value passes to the test thread through
        // an AtomicReference.
        server.route("/install_done", ex -> {
            called.set(ex.query.get("app"));
            return "{}";
        });
        DownloadCoreBean download = new DownloadCoreBean();
        download.setId("http://ads.example/game.apk");
        DownloadApkInfo apk = new DownloadApkInfo();
        // This name has to match the broadcast's data URI "package:com.example.game", or the
        // record is not the one for the installed app.
        apk.setPackage_name("com.example.game");
        apk.setInstallCompletedurl(new ArrayList<>(List.of(server.baseUrl() + "/install_done?app=game")));
        download.setDownloadApkInfo(apk);
        // The record is saved before the broadcast so that the receiver can find it when it runs.
        new DownloadBaseDao().save(download);

        Application app = RuntimeEnvironment.getApplication();
        // setClass makes the broadcast explicit, so it reaches this receiver directly.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game"))
                .setClass(app, ApkInstallStateBroadcastReceiver.class));
        // The request is made off the main thread, so the test polls until the route has recorded
        // it.
        Screens.until(() -> called.get() != null);
        assertEquals("game", called.get());
    }
}
