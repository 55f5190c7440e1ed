/*
 * Runs a whole download-to-cache path against the stub news server. The download screen for album
 * p01 is opened, the second program is ticked and the download button pressed. The test then polls
 * the download manager until an audio download is recorded. Next it creates the audio play service
 * by hand and registers its binder with the shadow application, so a bind from the cache page
 * reaches that instance. Finally it opens the cache page, which must list the downloaded program,
 * and destroys the service before returning.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.ListView;

import com.calrebex.news.Screens;
import com.tortemex.news2.service.AudioPlayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;

import stubserver.NewsServer;
import unnamed.DownloadManager;

@RunWith(RobolectricTestRunner.class)
public class CacheAudioDetailActivityTest {
    /**
     * Shared rule object built by Screens and applied around each test in this class.
     */
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Test
    public void aProgramDownloadedFromItsAlbumIsListedOnTheCachePage() throws Exception {
        // Paused, the choreographer runs frame callbacks only as the shadow clock moves, so a view
        // that animates without end cannot keep setup() from returning.
        ShadowChoreographer.setPaused(true);
        NewsServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // The album page's download button opens this screen; the user ticks the second program.
        Intent open = new Intent(app, FMDownLoadActivity.class).putExtra("fm.program.id", "p01");
        // setup() takes the activity through create, start, resume and visible before the test
        // reads its views.
        FMDownLoadActivity download = Robolectric.buildActivity(FMDownLoadActivity.class, open).setup().get();
        assertTrue(Screens.waitFor(download.getWindow().getDecorView(), "第一期：早间要闻"));
        ListView programs = Screens.find(download.getWindow().getDecorView(), ListView.class);
        // getChildAt counts only laid-out rows, so the wait above must have shown the list first;
        // index, position and id 1 select the second program.
        programs.performItemClick(programs.getChildAt(1), 1, 1);
        Screens.find(download.getWindow().getDecorView(), android.widget.Button.class).performClick();
        // The program is fetched from the news server into the app's files.
        java.util.List<com.tortemex.news2.download.DownloadInfo> done = new java.util.ArrayList<>();
        // Each poll empties the list before loading, so rows from an earlier callback cannot
        // satisfy the check; the true result means at least one audio download was reported.
        Screens.until(() -> {
            done.clear();
            DownloadManager.getInstance().loadDownloads("audio", false, true, done::addAll);
            return !done.isEmpty();
        });

        // Checks again after polling stops, so a poll that ended without a download fails here.
        assertFalse(done.isEmpty());
        // The cache page loads once the play service is bound, which Android does.
        ServiceController<AudioPlayService> started = Robolectric.buildService(AudioPlayService.class).create();
        AudioPlayService service = started.get();
        // Robolectric's bindService now hands out this binder for the service's component, taken
        // from the same instance created above.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioPlayService.class),
                service.onBind(new Intent(app, AudioPlayService.class)));
        CacheAudioDetailActivity cache = Robolectric.buildActivity(CacheAudioDetailActivity.class,
                new Intent(app, CacheAudioDetailActivity.class)).setup().get();
        assertTrue(Screens.waitFor(cache.getWindow().getDecorView(), "第二期：天气与交通"));
        com.calrebex.news.Tappable.check(cache.findViewById(com.calrebex.news.R.id.ib_back));
        // Destroying the service ends its lifecycle before the test returns.
        started.destroy();
    }
}
