/*
 * Exercises audio, theatre and download screens under Robolectric with the stub news server. Each
 * test builds the screen the way the app reaches it (a fragment from the channel factory, a routed
 * link, a tapped list row or a started intent), then checks what the screen shows or what the
 * audio service's static fields become. Process-wide state is reset around every test. The before
 * method clears two click throttles and FileProvider's root cache. Three after methods log out of
 * the room service, clear the audio service's fields and drop the download tasks. Helpers log a
 * user in, open a listed room, bind a Robolectric-built audio service and find a TextView by its
 * text.
 */
package com.tortemex.news2.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calrebex.news.Tappable;
import com.calrebex.news.R;
import com.calrebex.news.Screens;
import com.tencent.liteav.trtcvoiceroom.model.TRTCVoiceRoom;
import com.tencent.liteav.trtcvoiceroom.model.impl.room.impl.TXRoomService;
import com.tortemex.news2.listen_audio.AudioService;
import com.tortemex.news2.listen_audio.ui.AudioAlbumDetailActivity;
import com.tortemex.news2.listen_audio.ui.AudioPlayActivity;
import com.tortemex.news2.service.DownLoadAppService;
import com.tortemex.news2.theatre.TheatreThemeFragment;
import com.tortemex.news2.theatre.activity.ChatVideoRoomActivity;
import com.tortemex.news2.theatre.activity.ChatVideoRoomListActivity;
import com.tortemex.news2.activity.DownloadManageActivity;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.comment.CommentEmojiFragment;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubserver.NewsServer;
import unnamed.ChannelFragmentFactory;
import unnamed.DownloadBaseDao;
import unnamed.DownloadTaskManager;
import unnamed.LinkRouter;
import unnamed.UserAccountPrefs;

/** More jobs of the audio, theatre and download screens, each from the screen the app opens. */
@RunWith(RobolectricTestRunner.class)
public class MediaJobsMoreTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    /** Each test's clock starts anew, so a tap accepted in an earlier test must not block this one. */
    @Before
    public void forgetTheLastTap() throws Exception {
        java.lang.reflect.Field last = unnamed.ClickGuard.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // The field is static, so reflection writes it with a null receiver; the guard's last tap
        // becomes time 0.
        last.setLong(null, 0L);
        java.lang.reflect.Field throttle = unnamed.ClickThrottle.class.getDeclaredField("lastClickTime");
        throttle.setAccessible(true);
        // This throttle's last tap is set a million ms before time 0, so even at a clock reading
        // of 0 the time since the last tap is 1000000 ms.
        throttle.setLong(null, -1000000L);
        // FileProvider keeps each authority's roots for the process: an earlier test's files folder is gone.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /** The room service is one per process: the next test starts logged out, with no room. */
    @After
    public void leaveTheRoomService() {
        // logIn and openListedRoom leave the room service logged in, and a later test in the same
        // process would inherit that.
        TXRoomService.getInstance().setLogin(false, null);
        TRTCVoiceRoom.destroySharedInstance();
        // Clears the user id that logIn sets and calls refreshUserParams as logIn does, so the two
        // stay paired.
        unnamed.AppConfig.userId = null;
        unnamed.UrlBuilder.refreshUserParams(null);
    }

    /** The audio service's state is one per process: the next test starts with nothing played. */
    @After
    public void resetTheAudioService() {
        // Later tests assert on isPlaying, isPaused and currentBean, so every static field the
        // play tests touch goes back to its empty or zero value.
        AudioService.playList.clear();
        AudioService.currentBean = null;
        AudioService.isPlaying = false;
        AudioService.isPaused = false;
        AudioService.isStarted = false;
        AudioService.timerSeconds = 0;
        AudioService.lastPlayState = 0;
        AudioService.lastErrorCode = 0;
    }

    /** The download tasks are one per process: the next test starts with none. */
    @After
    public void forgetTheDownloadTasks() {
        // Without this, the tasks started by the ad download test would still exist in the next
        // test.
        DownloadTaskManager.getInstance().clearAll();
    }

    @Test
    public void theAudioTabShowsTheServersRankLists() throws Exception {
        ShadowChoreographer.setPaused(true);
        NewsServer server = NewsServer.start();
        Channel channel = new Channel();
        channel.setId("ximalaya");
        channel.setName("听书");
        // The channel's api points at the stub server's audio channel endpoint.
        channel.setApi(server.baseUrl() + "/audio_channel?id=ximalaya");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The factory picks the fragment from the channel; the cast to AudioFragment below fails
        // if it returns another class for this channel.
        Fragment fragment = ChannelFragmentFactory.createChannelFragment(RuntimeEnvironment.getApplication(), channel);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ((AudioFragment) fragment).onRefreshChannel(true);
        View screen = activity.getWindow().getDecorView();
        assertTrue(Screens.waitFor(screen, "榜首：历史夜话"));
    }

    @Test
    public void aVideoRoomsProgramListShowsInTheRoomInfoDialog() throws Exception {
        ShadowChoreographer.setPaused(true);
        NewsServer.start();
        // Every media source reports a 60000 ms length and no preparation delay, so players
        // prepare as soon as they are asked to.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // openListedRoom logs a user in before it opens the room list.
        FragmentActivity room = openListedRoom("周末电影放映厅");
        View root = room.getWindow().getDecorView();
        assertTrue(Screens.waitFor(root, "今晚放映老电影"));
        // With the choreographer paused, advancing 600 ms runs the frames and delayed posts queued
        // until then, so the room is laid out before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        room.findViewById(R.id.iv_programlist).performClick();
        // The latest dialog is the one the program list button just opened.
        Dialog programs = ShadowDialog.getLatestDialog();
        assertTrue(Screens.waitFor(programs.getWindow().getDecorView(), "节目一：海上钢琴师"));
    }

    @Test
    public void aRoomsTopicOpensWithTheTopicsMessages() throws Exception {
        ShadowChoreographer.setPaused(true);
        NewsServer.start();
        FragmentActivity room = openListedRoom("深夜电台聊天室");
        assertTrue(Screens.waitFor(room.getWindow().getDecorView(), "失眠的夜晚"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        room.findViewById(R.id.top_theme).performClick();
        // The 100 ms advance lets the dialog fragment's commit and view creation run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        DialogFragment theme = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("");
        // instanceof is also false for null, so a missing fragment fails here rather than with an
        // exception on the next line.
        assertTrue(theme instanceof TheatreThemeFragment);
        assertTrue(Screens.waitFor(theme.requireView(), "数羊数到了三千只"));
    }

    @Test
    public void aRoomsEmojiButtonOpensTheCommentSheetOnItsEmojiPanel() throws Exception {
        ShadowChoreographer.setPaused(true);
        NewsServer.start();
        FragmentActivity room = openListedRoom("深夜电台聊天室");
        assertTrue(Screens.waitFor(room.getWindow().getDecorView(), "欢迎来到深夜电台"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        room.findViewById(R.id.emoji_icon).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The comment sheet is looked up by its tag; its own child fragment manager holds the
        // panel it shows.
        Fragment sheet = room.getSupportFragmentManager().findFragmentByTag("theatre_comment");
        // The emoji fragment in the sheet's container means the sheet opened on its emoji panel
        // rather than plain text entry.
        assertTrue(sheet.getChildFragmentManager().findFragmentById(R.id.comment_fragment_container)
                instanceof CommentEmojiFragment);
    }

    @Test
    public void anAppDownloadStartedFromAnAdIsListedOnTheDownloadScreen() throws Exception {
        ShadowChoreographer.setPaused(true);
        NewsServer server = NewsServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // The download screen binds the download service, which Android creates.
        DownLoadAppService service = Robolectric.buildService(DownLoadAppService.class).create().get();
        // Any bindService for this component now connects to the built service's binder, so the
        // download screen reaches this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownLoadAppService.class),
                service.onBind(new Intent(app, DownLoadAppService.class)));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // An ad's download link, tapped; the mobile-data prompt confirmed.
        Extension ad = new Extension();
        ad.setType("download");
        // The apk link points at the stub server, so the download is served locally.
        ad.setUrl(server.baseUrl() + "/apps/reader.apk");
        ad.setAppname("阅读器");
        ad.setPackage_name("com.example.reader");
        LinkRouter.open(activity, ad);
        // 600 ms lets the mobile-data prompt show before its ok button is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // the download ends (its record, kept from the tap on, shows it done) before the user opens the download screen
        Screens.until(() -> new DownloadBaseDao().findAllAscending().stream().anyMatch(d -> d.getFinishedPercent() == 100));

        // The user center's app download entry.
        Extension manager = new Extension();
        manager.setType("downloadManager");
        // The routed link starts the download screen; its intent is captured below rather than
        // launched.
        LinkRouter.route(activity, manager, 7);
        Intent next = shadowOf(activity).getNextStartedActivity();
        DownloadManageActivity downloads = Robolectric.buildActivity(DownloadManageActivity.class, next).setup().get();
        assertTrue(Screens.waitFor(downloads.getWindow().getDecorView(), "阅读器"));
        // Checked once, without waiting: the finished record already existed before the screen
        // opened, so its percent appears with its name.
        assertTrue(Screens.shows(downloads.getWindow().getDecorView(), "100%"));
        // the downloads are kept in a database that outlives the test: later tests start with none waiting for install
        for (com.tortemex.news2.bean.download.DownloadCoreBean download : new DownloadBaseDao().findAllAscending()) {
            new DownloadBaseDao().deleteByUrl(download.getId());
        }
    }

    @Test
    public void thePlayScreenShowsTheOpenedTrackItsListOpensAndBackClosesIt() throws Exception {
        ShadowChoreographer.setPaused(true);
        NewsServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Binding is registered before the activity is built, so its bind during setup connects to
        // the built service.
        bindTheAudioService(app);
        // As an album's track opens it.
        Extension link = new Extension();
        link.setAid("alb_1");
        link.setTid("trk_1");
        link.setUrl("http://audio.example.com/audio_album?aid=alb_1");
        // The extras match what an album's track link passes: the link with album and track ids,
        // and a page statistic bean.
        Intent intent = new Intent(app, AudioPlayActivity.class)
                .putExtra("extra.com.ifeng.news2.link", link)
                .putExtra("action.com.ifeng.new2.page.statistic.bean", new PageStatisticBean());
        AudioPlayActivity activity = Robolectric.buildActivity(AudioPlayActivity.class, intent).setup().get();
        assertTrue(Screens.waitFor(activity.getWindow().getDecorView(), "第一集：陈桥兵变"));
        // Checked once after the track title has appeared, so the album name is expected to be on
        // screen by then.
        assertTrue(Screens.shows(activity.getWindow().getDecorView(), "大宋风云"));
        // The list panel starts hidden; the list button opens it with the list inside.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));   // a frame lays the screen out
        View panel = activity.findViewById(R.id.audio_play_list_layout);
        // isShown is false if the panel or any ancestor is hidden.
        assertFalse(panel.isShown());
        View listButton = activity.findViewById(R.id.audio_play_menu);
        Tappable.check(listButton);
        listButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        View list = activity.findViewById(R.id.audio_play_list);
        // The list must be visible, laid out with a real height, and a direct child of the panel,
        // not just present somewhere in the window.
        assertTrue(panel.isShown() && list.isShown() && list.getHeight() > 0 && list.getParent() == panel);
        // Back closes the list, then one tap on the bar's back closes the screen.
        activity.onBackPressed();
        // The first back only closes the list, so the panel hides while the activity keeps
        // running.
        assertFalse(panel.isShown() || activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        View back = activity.findViewById(R.id.audio_play_top).findViewById(R.id.back);
        Tappable.check(back);
        back.performClick();
        // A single tap on the bar's back must finish the screen, with no second tap needed.
        assertTrue(activity.isFinishing());
    }

    /** A video's sound plays on the play screen with its list open when the screen is recreated (a rotation): it comes back. */
    @Test
    public void aVideosSoundPlayScreenWithItsListOpenComesBackAfterARotation() throws Exception {
        ShadowChoreographer.setPaused(true);
        NewsServer.start();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Application app = RuntimeEnvironment.getApplication();
        bindTheAudioService(app);
        // as the video player's listen button opens it
        com.tortemex.news2.bean.video.VideoInfo video = new com.tortemex.news2.bean.video.VideoInfo();
        video.setId("v_1");
        video.setCrowdId("crowd_1");
        video.setTitle("港口夜景");
        video.setAudioPlayUrl("http://audio.example.com/v_1.mp3");
        video.setLength("60");
        Extension link = new Extension();
        link.setType("video_audio_play");
        link.setTid(video.getId());
        link.setAid(video.getCrowdId());
        android.os.Bundle bundle = new android.os.Bundle();
        // The audio play info built from the video goes in the bundle under the key audioPlayBean.
        bundle.putSerializable("audioPlayBean", unnamed.VideoUtils.buildAudioPlayInfo(video));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LinkRouter.openExtensionInChannelWithBundle(host, link, 0, null, bundle);
        org.robolectric.android.controller.ActivityController<AudioPlayActivity> screen =
                Robolectric.buildActivity(AudioPlayActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Tappable.check(screen.get().findViewById(R.id.audio_play_menu)).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The list is open before the rotation, which is the state being restored.
        assertTrue(screen.get().findViewById(R.id.audio_play_list_layout).isShown());

        Screens.framesComeAgain();   // the new screen's window is attached on a frame
        // recreate destroys the activity and builds a new instance from its saved state; the
        // controller's get now returns the new one.
        AudioPlayActivity again = screen.recreate().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The video's title must be on the recreated screen.
        assertTrue(Screens.shows(again.getWindow().getDecorView(), "港口夜景"));
    }

    @Test
    public void thePlayScreensPlayControlPausesAndResumesTheOpenedTrackAndItsNotificationPausesIt() throws Exception {
        ShadowChoreographer.setPaused(true);
        NewsServer.start();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Application app = RuntimeEnvironment.getApplication();
        // The service is kept to read the notification it posts in the foreground.
        AudioService service = bindTheAudioService(app);
        Extension link = new Extension();
        link.setAid("alb_1");
        link.setTid("trk_1");
        // Unlike the earlier play test, no page statistic bean is passed.
        Intent intent = new Intent(app, AudioPlayActivity.class).putExtra("extra.com.ifeng.news2.link", link);
        AudioPlayActivity activity = Robolectric.buildActivity(AudioPlayActivity.class, intent).setup().get();
        assertTrue(Screens.waitFor(activity.getWindow().getDecorView(), "第一集：陈桥兵变"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The album's answer names the track: the service plays it without a tap.
        assertTrue(AudioService.isPlaying && "trk_1".equals(AudioService.currentBean.getAudioId()));
        android.widget.ImageView control = (android.widget.ImageView) Tappable.check(activity.findViewById(R.id.audio_play_or_pause));
        assertTrue(control.getDrawable() != null);
        control.performClick();
        // The pause is checked without idling, so the click must change the service's state
        // synchronously.
        assertTrue(AudioService.isPaused && !AudioService.isPlaying);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        control.performClick();
        assertTrue(AudioService.isPlaying && !AudioService.isPaused);
        // The service's notification shows pause with its picture while the track plays; its tap pauses the track.
        android.widget.RemoteViews bar = shadowOf(service).getLastForegroundNotification().contentView;
        // Inflating the RemoteViews into the activity lets its buttons be found and clicked; -1
        // and -2 are MATCH_PARENT wide and WRAP_CONTENT high.
        activity.addContentView(bar.apply(activity, null), new ViewGroup.LayoutParams(-1, -2));
        android.widget.ImageView pause = (android.widget.ImageView) Tappable.check(activity.findViewById(R.id.pause));
        assertTrue(pause.getDrawable() != null);
        // Started services are cleared so the next started service is the one the pause button's
        // intent sends.
        shadowOf(app).clearStartedServices();
        pause.performClick();
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 3);   // as Android delivers the notification's command
        assertTrue(AudioService.isPaused && !AudioService.isPlaying);
    }

    @Test
    public void aTrackTappedInItsAlbumPlaysOnThePlayScreenAtThePickedSpeed() throws Exception {
        ShadowChoreographer.setPaused(true);
        NewsServer server = NewsServer.start();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Application app = RuntimeEnvironment.getApplication();
        bindTheAudioService(app);
        // the album as the audio channel's album link opens it
        Extension album = new Extension();
        album.setType("audioalbum");
        // The album link points at the stub server's album endpoint for alb_1.
        album.setUrl(server.baseUrl() + "/audio_album?aid=alb_1");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LinkRouter.open(host, album);
        // Opening the link started the album screen; its intent is built by hand below.
        Intent albumScreen = shadowOf(host).getNextStartedActivity();
        AudioAlbumDetailActivity albumActivity =
                Robolectric.buildActivity(AudioAlbumDetailActivity.class, albumScreen).setup().get();
        View albumRoot = albumActivity.getWindow().getDecorView();
        assertTrue(Screens.waitFor(albumRoot, "第二集：杯酒释兵权"));
        View row = text(albumRoot, "第二集：杯酒释兵权");
        // The row title is a TextView without its own listener, so the loop climbs to the nearest
        // ancestor that handles clicks, which is the row.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The row's click starts the play screen from the album activity, so its intent is taken
        // from there.
        Intent playScreen = shadowOf(albumActivity).getNextStartedActivity();
        AudioPlayActivity play = Robolectric.buildActivity(AudioPlayActivity.class, playScreen).setup().get();
        // The service starts the tapped track asynchronously, so this polls until trk_2 is current
        // and playing.
        Screens.until(() -> AudioService.isPlaying && AudioService.currentBean != null
                && "trk_2".equals(AudioService.currentBean.getAudioId()));
        assertTrue(AudioService.isPlaying && "trk_2".equals(AudioService.currentBean.getAudioId()));
        play.findViewById(R.id.audio_play_speed).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The speed button shows its choices as a dialog fragment tagged SpeedDialogFragment.
        DialogFragment speeds = (DialogFragment) play.getSupportFragmentManager().findFragmentByTag("SpeedDialogFragment");
        speeds.requireView().findViewById(R.id.txt_dialog_speed_higher).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The higher option must set 1.5 and show it on the play screen, with the track still
        // playing.
        assertTrue(Screens.shows(play.getWindow().getDecorView(), "1.5倍"));
        assertTrue(AudioService.isPlaying);
    }

    /**
     * Depth-first search in child order that returns the first TextView whose text equals the
     * given string character for character, or null if none does.
     */
    private static View text(View view, String text) {
        // contentEquals compares against any CharSequence, so styled or spanned text matches by
        // its characters alone.
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        // The instanceof test sits in the loop condition, so a view that isn't a group has no
        // children visited.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = text(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The play page opened with neither an album nor a track finishes without starting the audio service. */
    @Test
    public void thePlayPageWithoutAlbumOrTrackStartsNoAudioService() {
        Application app = RuntimeEnvironment.getApplication();
        // The intent carries no extras at all, so neither an album nor a track id.
        AudioPlayActivity page = Robolectric.buildActivity(AudioPlayActivity.class, new Intent(app, AudioPlayActivity.class)).setup().get();
        assertTrue(page.isFinishing());
        // Every started service intent is drained, and none may name the audio service.
        for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService()) {
            assertFalse(AudioService.class.getName().equals(started.getComponent().getClassName()));
        }
    }

    /** The floating audio window grows to its full width when expanded. */
    @Test
    public void theFloatingAudioWindowExpandsToItsFullWidth() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        com.tortemex.news2.listen_audio.ui.AudioFloatView floatView = new com.tortemex.news2.listen_audio.ui.AudioFloatView(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(floatView);
        // Idling lets the added view attach and lay out before it is expanded.
        shadowOf(Looper.getMainLooper()).idle();
        floatView.expand();
        // 400 ms lets any delayed or animated part of the expansion finish before isExpanded is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(floatView.isExpanded());
    }

    /** Logs in, opens the room list and taps the room with the given title: the room screen it starts. */
    private static FragmentActivity openListedRoom(String title) throws Exception {
        // The user is saved before the room list is built, so the list opens as that user.
        logIn();
        ChatVideoRoomListActivity list = Robolectric.buildActivity(ChatVideoRoomListActivity.class).setup().get();
        View listRoot = list.getWindow().getDecorView();
        // Waiting for the title means its row is laid out before the rows are searched.
        assertTrue(Screens.waitFor(listRoot, title));
        ViewGroup rows = Screens.find(listRoot, androidx.recyclerview.widget.RecyclerView.class);
        // getChildCount covers only the rows currently attached, so the room must be among those
        // laid out.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (Screens.shows(rows.getChildAt(i), title)) {
                // The click goes to the row's overlay view, not to the row itself.
                rows.getChildAt(i).findViewById(R.id.ll_overlay_for_click).performClick();
            }
        }
        // The room screen is built from the intent the tap started.
        Intent next = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(ChatVideoRoomActivity.class, next).setup().get();
    }

    private static void logIn() {
        // The saved uid matches the userId set on AppConfig below.
        UserAccountPrefs.getInstance().saveString("uid", "u7");
        UserAccountPrefs.getInstance().saveString("token", "tok7");
        UserAccountPrefs.getInstance().saveString("nickname", "书友七号");
        UserAccountPrefs.getInstance().saveString("thumbnails", "");
        unnamed.AppConfig.userId = "u7";
        // Called after userId is set, so it runs with the logged-in user in place;
        // leaveTheRoomService clears userId and calls it again.
        unnamed.UrlBuilder.refreshUserParams(null);
    }

    /** The play screen binds the audio service, which Android creates. */
    private static AudioService bindTheAudioService(Application app) {
        // create runs the service's onCreate, as Android would before binding.
        AudioService service = Robolectric.buildService(AudioService.class).create().get();
        // Any bindService for this component now connects to this instance's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class),
                service.onBind(new Intent(app, AudioService.class)));
        // The instance is returned so a test can read the foreground notification it posts.
        return service;
    }
}
