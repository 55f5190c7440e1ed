/*
 * Runs the text-to-speech playback service under Robolectric against the stub news server, and
 * checks that playing an entry of a loaded listen list fetches that entry's article, starts
 * reading it and posts a foreground notification. The test reaches the service only through the
 * binder that onBind returns, so the list must be loaded before playFromDocument, which finds the
 * entry by its document id.
 */
package com.tortemex.news2.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.tortemex.news2.bean.ListenNewsList;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class TTSServiceTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Test
    public void startedServiceReadsTheArticleOfItsList() throws Exception {
        NewsServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TTSService.class);
        // Builds the service and runs onStartCommand with flags 0 and start id 1, as a plain
        // startService call would.
        TTSService service = Robolectric.buildService(TTSService.class, intent).create().startCommand(0, 1).get();
        TTSService.PlaybackBinder binder = (TTSService.PlaybackBinder) service.onBind(intent);
        ListenNewsList.DataBean.AudioListBean audio = new ListenNewsList.DataBean.AudioListBean();
        audio.setDocumentId("lis1");
        audio.setTitle("Rain up north");
        ListenNewsList list = new ListenNewsList();
        list.setData(new ListenNewsList.DataBean());
        list.getData().setAudioList(List.of(audio));

        assertTrue(binder.loadNewsList("morning", list));
        binder.playFromDocument("lis1");
        com.calrebex.news.Screens.until(() -> binder.getCurrentBody() != null);   // the article comes from the server
        // Advancing the main looper by one simulated second lets playback move on, so the offset
        // checked below has grown past 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("Rain returns to the north", binder.getCurrentBody().getTitle());
        assertTrue(binder.isPlaying());
        assertTrue(binder.getCurrentBody().getOffset() > 0);
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        // The notification under id 125 carries the list entry's title, "Rain up north", and not
        // the fetched article's title.
        Notification shown = shadowOf(service.getSystemService(NotificationManager.class)).getNotification(125);
        assertEquals("Rain up north", shown.extras.getString(Notification.EXTRA_TITLE));
    }
}
