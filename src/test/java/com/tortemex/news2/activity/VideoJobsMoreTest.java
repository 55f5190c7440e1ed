package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.SeekBar;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calrebex.news.R;
import com.calrebex.news.Screens;
import com.jaltavia.view.recyclerview.UniversalRecyclerView;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.fragment.SubscriptionVideoChannelFragment;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.video_module.fragment.HomeVideoFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import stubserver.NewsServer;
import unnamed.ChannelSyncHelper;
import unnamed.VideoUtils;

/** The video tab's rows and pages: the row's more menu (speed, video settings), the tab's channel page. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsMoreTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    private IfengTabMainActivity main;

    @After
    public void clear() throws Exception {
        // the tabs, never paused, still listen for channel updates; the speed dialog keeps its choice per video
        ChannelSyncHelper.setChannelListener(null);
        IfengNewsApp.netType = 0; // the network type is read again for the next test
        Field speeds = VideoUtils.class.getDeclaredField("speedCache");
        speeds.setAccessible(true);
        ((Map<?, ?>) speeds.get(null)).clear();
    }

    /** The video tab as the app opens it: the splash's privacy dialog agreed to, then the main screen's video tab. */
    private View openVideoTab() throws Exception {
        NewsServer.start();
        Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_privacy_agree).performClick();
        Screens.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);   // the splash asks for its ad on a thread
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        main = Robolectric.buildActivity(IfengTabMainActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.tab_menu_item_rb_video).performClick();
        ShadowLooper.idleMainLooper();
        // the splash ad over the main screen holds the list's videos until it ends
        for (int i = 0; i < 100 && main.isSplashAdShowing(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        return main.getSupportFragmentManager().findFragmentByTag("bottomNavVideo").getView();
    }

    /** The channel's video row with this title (a videobigimg row), scrolled into the list. */
    private static View videoRow(View tab, String title) throws Exception {
        assertTrue(Screens.waitFor(tab, "视频 1：城市夜景"));
        UniversalRecyclerView list = Screens.find(tab, UniversalRecyclerView.class);
        View row = null;
        // the list's positions count its headers too
        for (int p = 0; p < list.getHeaderViewsCount() + list.getItemCount() && row == null; p++) {
            list.scrollToPosition(p);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); // the next frame lays the list out
            for (int i = 0; i < list.getChildCount() && row == null; i++) {
                View child = list.getChildAt(i);
                row = Screens.shows(child, title) && child.findViewById(R.id.video_share) != null ? child : null;
            }
        }
        assertNotNull(row);
        return row;
    }

    /** Opens the more menu of the channel's video row "视频 5：雪后故宫"; returns the row. */
    private View openMoreMenuOfTheVideoRow(View tab) throws Exception {
        View row = videoRow(tab, "视频 5：雪后故宫");
        row.findViewById(R.id.video_share).performClick();
        ShadowLooper.idleMainLooper();
        return row;
    }

    @Test
    public void speedPickedInARowsMoreMenuIsItsPlayersSpeed() throws Exception {
        View row = openMoreMenuOfTheVideoRow(openVideoTab());
        ShadowDialog.getLatestDialog().findViewById(R.id.share_video_speed_setting).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        DialogFragment speeds = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("SpeedDialogFragment");
        speeds.getDialog().findViewById(R.id.txt_dialog_speed_higher).performClick();
        ShadowLooper.idleMainLooper();
        MediaPlayerFrameLayout player = row.findViewById(R.id.video_target);
        // kept under the id its player restores the speed by when the video is prepared (its link's vid)
        assertEquals(1.5f, VideoUtils.getSpeed(player.getOriginVideoInfo().getId()), 0f);
        assertEquals(1.5f, player.getSpeed(), 0f);
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp") // a phone's screen that shows the next row under the playing one
    public void aRowsVideoPlaysPausesSeeksChangesSpeedAndGoesOnToTheNextVideo() throws Exception {
        // on Wi-Fi, where the list plays its next video by default
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        IfengNewsApp.netType = 0; // the application read the network when it was created: it reads it again
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> players.add(shadow));
        View tab = openVideoTab();
        View row = videoRow(tab, "视频 1：城市夜景");
        // the user taps the row's picture: its video plays in the row
        row.findViewById(R.id.video_mask_layer).performClick();
        MediaPlayerFrameLayout player = row.findViewById(R.id.video_target);
        ShadowMediaPlayer first = playing(players, "/media/video1.mp4");
        View controls = player.getMediaController();
        controls.findViewById(R.id.start).performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, first.getState());
        controls.findViewById(R.id.start).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, first.getState());
        SeekBar bar = controls.findViewById(R.id.seekbar);
        shadowOf(bar).getOnSeekBarChangeListener().onStartTrackingTouch(bar);
        bar.setProgress(50);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(30, player.getCurrentPosition() / 1000);
        controls.findViewById(R.id.layout_bottom_speed).performClick();
        controls.findViewById(R.id.txt_controller_speed_higher).performClick();
        assertEquals(1.5f, player.getSpeed(), 0f);
        // played to its end, the next row's video plays
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        playing(players, "/media/video2.mp4");
    }

    @Test
    public void aTappedRowOpensItsVideosDetailWhichPlaysIt() throws Exception {
        View row = videoRow(openVideoTab(), "视频 2：海港清晨");
        row.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoDetailNewActivity.class.getName(), started.getComponent().getClassName());
        VideoDetailNewActivity detail = Robolectric.buildActivity(VideoDetailNewActivity.class, started).setup().get();
        View screen = detail.getWindow().getDecorView();
        // the detail of the row's video: its column, and the other videos
        assertTrue(Screens.waitFor(screen, "海港"));
        // the user taps the player area and, on mobile data, agrees to play
        detail.findViewById(R.id.ans_play_container).performClick();
        View agree = null;
        for (View v : ShadowDialog.getLatestDialog().getWindow().getDecorView().getTouchables()) {
            agree = Screens.shows(v, detail.getString(R.string.mobile_alert_dialog_play)) ? v : agree;
        }
        agree.performClick();
        Screens.until(() -> Screens.find(screen, android.widget.VideoView.class) != null
                && Screens.find(screen, android.widget.VideoView.class).isPlaying());
        android.widget.VideoView video = Screens.find(screen, android.widget.VideoView.class);
        assertEquals(unnamed.AppConfig.SERVER + "/media/video2.mp4", shadowOf(video).getVideoURIString());
        assertTrue(video.isPlaying());
    }

    /** Waits until the latest player plays the video at this path of the server; returns it. */
    private static ShadowMediaPlayer playing(List<ShadowMediaPlayer> players, String path) throws Exception {
        DataSource video = DataSource.toDataSource(unnamed.AppConfig.SERVER + path);
        Screens.until(() -> !players.isEmpty() && video.equals(last(players).getDataSource())
                && last(players).getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(video, last(players).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, last(players).getState());
        return last(players);
    }

    private static ShadowMediaPlayer last(List<ShadowMediaPlayer> players) {
        return players.get(players.size() - 1);
    }

    @Test
    public void anImmersionRowPlaysPausesAtItsBarShowsItsShareSpotsAndOpensItsFullVersion() throws Exception {
        NewsServer.start();
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> players.add(shadow));
        // the stand-in channel video_immersion: rows that play in the immersion player
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelListDetailActivity.class)
                .putExtra("extra.com.ifeng.news.id", "video_immersion")
                .putExtra("extra.com.ifeng.news2.url", unnamed.AppConfig.SERVER + "/channel_content?id=video_immersion");
        View screen = Robolectric.buildActivity(ChannelListDetailActivity.class, intent).setup().get().getWindow().getDecorView();
        assertTrue(Screens.waitFor(screen, "沉浸视频：海边的日出"));
        // on its first showing the list loads its rows once more, which stops a row that plays
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Screens.settle();
        screen.findViewById(R.id.video_mask_layer).performClick();
        ShadowMediaPlayer video = playing(players, "/media/video1.mp4");
        View controls = ((MediaPlayerFrameLayout) screen.findViewById(R.id.video_target)).getMediaController();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS); // the controls hide a while after the start; a tap shows them
        controls.performClick();
        // its own bar: play/pause with its word, and the full version of a video that has one
        com.calrebex.news.Tappable.check(controls.findViewById(R.id.img_video_immersion_play)).performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, video.getState());
        com.calrebex.news.Tappable.check(controls.findViewById(R.id.full_video)).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoDetailNewActivity.class.getName(), started.getComponent().getClassName());
        // the paused row's share spots show their pictures
        for (int id : new int[]{R.id.img_share_wx, R.id.img_share}) {
            assertNotNull(((android.widget.ImageView) com.calrebex.news.Tappable.check(screen.findViewById(id))).getDrawable());
        }
    }

    @Test
    public void playNextChoiceFromTheRowsVideoSettingsIsShownThere() throws Exception {
        openMoreMenuOfTheVideoRow(openVideoTab());
        ShadowDialog.getLatestDialog().findViewById(R.id.share_video_setting).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoSettingActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<VideoSettingActivity> settings =
                Robolectric.buildActivity(VideoSettingActivity.class, started).setup();
        settings.get().findViewById(R.id.video_list_play_next_status_rlv).performClick();
        Intent choices = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        VideoListPlayNextSettingActivity playNext =
                Robolectric.buildActivity(VideoListPlayNextSettingActivity.class, choices).setup().get();
        playNext.findViewById(R.id.video_list_play_next_wifi_and_4g_rlv).performClick();
        settings.pause().resume();
        assertTrue(Screens.shows(settings.get().getWindow().getDecorView(),
                settings.get().getString(R.string.video_list_play_next_wifi_and_4g)));
    }

    @Test
    public void theTabsChannelPageListsItsChannelsAndAPickedOneClosesIt() throws Exception {
        View tab = openVideoTab();
        assertTrue(Screens.waitFor(tab, "视频 1：城市夜景"));
        tab.findViewById(R.id.rl_setting_add).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        Fragment page = main.getSupportFragmentManager().findFragmentById(R.id.layout_content);
        assertTrue(page instanceof SubscriptionVideoChannelFragment);
        RecyclerView channels = page.getView().findViewById(R.id.recyclerview);
        assertTrue(Screens.waitFor(channels, "精选"));
        // row 0 is the header, row 1 the tab's first channel
        channels.findViewHolderForAdapterPosition(1).itemView.performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        assertFalse(page.isAdded());
        assertEquals("精选", ((HomeVideoFragment) main.getSupportFragmentManager().findFragmentByTag("bottomNavVideo"))
                .getCurrentChannel().getName());
    }
}
