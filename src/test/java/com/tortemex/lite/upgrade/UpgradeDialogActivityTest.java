package com.tortemex.lite.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.calrebex.news.R;
import com.calrebex.news.Screens;
import com.jaltavia.service.DownloadService;
import com.tortemex.news2.AppStartTest;
import com.tortemex.news2.commons.upgrade.UpgradeService;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.NewsServer;
import unnamed.DownloadRecordDao;
import unnamed.UpgradeState;

/**
 * The upgrade prompt: "update now" downloads the new version from the server through
 * UpgradeService; when the download is done UpdateService opens the installer on the file.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeDialogActivityTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Test
    public void updateNowDownloadsTheNewVersionAndOpensTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NewsServer server = NewsServer.start();
        server.put("/files/news-7.2.apk", "the new version");
        Intent prompt = new Intent(app, UpgradeDialogActivity.class)
                .putExtra("upgrade_introduction", "*Faster start")
                .putExtra("upgrade_url", server.baseUrl() + "/files/news-7.2.apk");
        UpgradeDialogActivity activity = Robolectric.buildActivity(UpgradeDialogActivity.class, prompt).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(Screens.waitFor(root, "*  Faster start"));
        assertTrue(Screens.shows(root, "Later (9)"));

        activity.findViewById(R.id.ok).performClick();
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(UpgradeService.class.getName(), download.getComponent().getClassName());
        Robolectric.buildService(UpgradeService.class, download).create().startCommand(0, 1);
        // the service downloads on a thread of its own
        Intent[] done = new Intent[1];
        AppStartTest.untilDone(() -> done[0] != null || (done[0] = shadowOf(app).getNextStartedService()) != null,
                DownloadService.class.getName(), "download");
        assertEquals("com.ifneg.push.download.sucess", done[0].getAction());
        assertEquals("the new version", new String(Files.readAllBytes(UpgradeState.apkFile.toPath())));

        Robolectric.buildService(UpdateService.class, done[0]).create().startCommand(0, 1);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString().endsWith(new File("news-7.2.apk").getName()));
    }

    /**
     * The start's prompt: Update now downloads, in one go, the server's file at the address the check gives; the app's
     * check after it deletes the file, which is not signed as the app.
     */
    @Test
    public void updateNowOnTheStartsPromptDownloadsAndDeletesAFileNotSignedAsTheApp() throws Exception {
        NewsServer.start();
        AppStartTest.openMain();
        AppStartTest.waitForUpgradePrompt().findViewById(R.id.tx_update_ok).performClick();
        DownloadRecordDao records = new DownloadRecordDao();
        String url = "http://127.0.0.1:8765/static/news-99.0.0.apk";
        assertTrue(Screens.until(() -> records.findByUrl(url).getFinishedPercent() == 100
                && !new File(records.findByUrl(url).getFinishedFilePath()).exists()));
        // kept in databases that outlive the test: the download screen of a later test lists its own download first
        records.deleteByUrl(url);
        new unnamed.DownloadBaseDao().deleteByUrl(url);
    }

    @Test
    public void promptWithoutAnIntroductionOpens() throws Exception {
        Intent prompt = new Intent(RuntimeEnvironment.getApplication(), UpgradeDialogActivity.class)
                .putExtra("upgrade_url", "http://127.0.0.1:8765/files/news-7.2.apk");
        UpgradeDialogActivity activity = Robolectric.buildActivity(UpgradeDialogActivity.class, prompt).setup().get();
        assertTrue(Screens.waitFor(activity.getWindow().getDecorView(), "Later (9)"));
    }
}
