package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.calrebex.news.Tappable;
import com.calrebex.news.R;
import com.calrebex.news.Screens;
import com.tortemex.news2.service.AudioPlayService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubserver.NewsServer;
import unnamed.PrivacyDialogUtil;

@RunWith(RobolectricTestRunner.class)
public class AudioDetailActivityTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Test
    public void programLoadsItsAudioPlaysThroughTheServiceItsBarSharesAndBackClosesIt() throws Exception {
        ShadowChoreographer.setPaused(true); // frames come as the clock moves, not all at once
        String server = NewsServer.start().baseUrl();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server + "/media/audio1.mp3"),
                new ShadowMediaPlayer.MediaInfo(600000, 0));
        Application app = RuntimeEnvironment.getApplication();
        // The screen binds the play service, which Android creates; once bound the screen loads.
        ServiceController<AudioPlayService> started = Robolectric.buildService(AudioPlayService.class).create();
        AudioPlayService service = started.get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioPlayService.class),
                service.onBind(new Intent(app, AudioPlayService.class)));
        // As the FM channel list opens it.
        Intent intent = new Intent(app, AudioDetailActivity.class)
                .putExtra("audioId", "a001").putExtra("ifeng.page.attribute.ref", "fmmore");
        AudioDetailActivity activity = Robolectric.buildActivity(AudioDetailActivity.class, intent).setup().get();
        assertTrue(Screens.waitFor(activity.getWindow().getDecorView(), "晨间新闻"));
        // The loaded program goes to the service, as Android delivers the command the screen starts.
        Intent play = shadowOf(app).getNextStartedService();
        while (play != null && !play.hasExtra("key_play_bean")) {
            play = shadowOf(app).getNextStartedService();
        }
        assertEquals(AudioPlayService.class.getName(), play.getComponent().getClassName());
        service.onStartCommand(play, 0, 1);
        // On mobile data the screen asks first; the user goes on.
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.ok).performClick();
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("第一期：早间要闻", service.getPlayer().getCurrentAudio().getTitle());
        MediaPlayer player = service.getPlayer().getMediaPlayer();
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource(server + "/media/audio1.mp3"), shadowOf(player).getDataSource());
        // The play control and the bottom bar's back, share and collect show with their pictures; back closes the page.
        for (int id : new int[]{R.id.ib_play, R.id.ib_back, R.id.ib_share, R.id.ib_function}) {
            ImageView control = activity.findViewById(id);
            Tappable.check(control);
            assertNotNull(control.getDrawable());
        }
        // and they are the bar's only pictures: none of the bar's own icons shows under or beside them
        java.util.List<Integer> pictures = new java.util.ArrayList<>();
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>();
        views.push(activity.findViewById(R.id.biftoolbar_bot));
        while (!views.isEmpty()) {
            View view = views.pop();
            for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                views.push(((android.view.ViewGroup) view).getChildAt(i));
            }
            if (view instanceof ImageView && view.isShown() && view.getWidth() > 0 && ((ImageView) view).getDrawable() != null) {
                pictures.add(view.getId());
            }
        }
        assertEquals(java.util.Set.of(R.id.ib_back, R.id.ib_share, R.id.ib_function), new java.util.HashSet<>(pictures));
        assertEquals(3, pictures.size());
        // the playing audio is the page's own; share opens the share sheet, whose 复制链接 copies its link
        PrivacyDialogUtil.agreePrivacy();
        activity.findViewById(R.id.ib_share).performClick();
        Tappable.check(ShadowDialog.getLatestDialog().findViewById(R.id.copy_link_share)).performClick();
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("https://news.example/fm_share?id=a001"));
        activity.findViewById(R.id.ib_back).performClick();
        assertTrue(activity.isFinishing());
        // the service and the user's yes to mobile data are static for later tests: end both
        started.destroy();
        AudioPlayService.mobileNetworkAllowed = false;
    }

    /** The program page's entry to the FM channel page shows its words, and a tap opens that page. */
    @Test
    public void theProgramPagesChannelEntryOpensTheFmChannelPage() throws Exception {
        ShadowChoreographer.setPaused(true);
        NewsServer.start();
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<AudioPlayService> started = Robolectric.buildService(AudioPlayService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioPlayService.class),
                started.get().onBind(new Intent(app, AudioPlayService.class)));
        AudioDetailActivity activity = Robolectric.buildActivity(AudioDetailActivity.class,
                new Intent(app, AudioDetailActivity.class).putExtra("audioId", "a001")).setup().get();
        assertTrue(Screens.waitFor(activity.getWindow().getDecorView(), "晨间新闻"));
        android.widget.TextView entry = (android.widget.TextView) Tappable.check(activity.findViewById(R.id.ll_quality));
        assertEquals("更多精品电台", entry.getText().toString());
        entry.performClick();
        assertEquals(com.tortemex.news2.advertise.AdDetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        started.destroy();
    }
}
