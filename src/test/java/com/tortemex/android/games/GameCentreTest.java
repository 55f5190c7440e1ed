/*
 * Tests two screens of the game centre. The main tab activity should show a recommended game
 * served by NewsServer. The game detail page, stopped while its package gets installed, should
 * show the open state after it comes back and should raise exactly one toast.
 */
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
        // The server is started before the activity, so the activity's first request reaches it.
        // The assertion only needs the game's title to appear somewhere under the decor view.
        NewsServer.start();
        TabMainActivity activity = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(Screens.waitFor(root, "方块消除"));
    }

    @Test
    public void gameInstalledWhileItsPageIsCoveredShowsOpenAndTellsOnce() {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        com.tortemex.android.games.bean.GameDetail game = new com.tortemex.android.games.bean.GameDetail();
        game.gameId = "7";
        game.name = "方块消除";
        game.description = "消除方块";
        // The stored record shares gameId and packageName with the detail shown, and starts as not
        // installed. This is how the page can link the install broadcast to this game.
        com.tortemex.android.games.bean.DownloadRecord record = new com.tortemex.android.games.bean.DownloadRecord();
        record.gameId = "7";
        record.packageName = "com.example.blocks";
        record.status = com.tortemex.android.games.bean.DownloadRecord.STATUS_NOT_INSTALLED;
        new unnamed.DownloadDao(app).insert(record);
        org.robolectric.android.controller.ActivityController<com.tortemex.android.games.activity.GameDetailActivity> page =
                Robolectric.buildActivity(com.tortemex.android.games.activity.GameDetailActivity.class,
                        new android.content.Intent(app, com.tortemex.android.games.activity.GameDetailActivity.class).putExtra("GameDetail", game)).setup();
        // The page runs through a full stop, restart and resume, then stops again. It is therefore
        // covered when the package arrives, and has already been through a restart.
        page.pause().stop().restart().start().resume().pause().stop();
        // The toast count is taken before the broadcast, so the final check counts only toasts
        // caused by the install.
        int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
        app.sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:com.example.blocks")));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // After the page is brought back, there must be exactly one new toast, not one per
        // lifecycle pass, and the page must show the open label.
        page.restart().start().resume();
        org.junit.Assert.assertEquals(toasts + 1, org.robolectric.shadows.ShadowToast.shownToastCount());
        assertTrue(Screens.shows(page.get().getWindow().getDecorView(), "打开"));
    }
}
