package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.calrebex.news.R;
import com.calrebex.news.Screens;
import com.calrebex.news.Tappable;
import com.tortemex.news2.channel.entity.video.PassedVideoItem;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubserver.NewsServer;

/** The full-screen player's controls (PlayVideoActivity) and the next video of the video page. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlaybackTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private final List<android.media.MediaPlayer> mediaPlayers = new ArrayList<>();

    /** Opens the full-screen player as a web page's video link does, and waits until the video plays. */
    private PlayVideoActivity openPlayer() throws Exception {
        ShadowChoreographer.setPaused(true);
        String server = NewsServer.start().baseUrl();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            players.add(shadow);
            mediaPlayers.add(player);
        });
        PlayVideoActivity.openVideo(RuntimeEnvironment.getApplication(), "v01", "First video", server + "/media/video1.mp4");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PlayVideoActivity activity = Robolectric.buildActivity(PlayVideoActivity.class, started).setup().get();
        for (int i = 0; i < 100 && (players.isEmpty() || last().getState() != ShadowMediaPlayer.State.STARTED); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertEquals(ShadowMediaPlayer.State.STARTED, last().getState());
        return activity;
    }

    private ShadowMediaPlayer last() {
        return players.get(players.size() - 1);
    }

    private static MediaPlayerFrameLayout player(Activity activity) {
        return activity.findViewById(R.id.video_target);
    }

    /** The players of a top immersion row (fl2_video2's 沉浸视频 1) and of a video article are made with the list player's middle layer, its play button among it. */
    @Test
    public void theImmersionTopAndVideoArticlePlayersHaveThePlayButton() {
        for (String type : new String[]{"video_immersion_top_play", "video_detail_body"}) {
            com.tortemex.news2.bean.video.VideoInfo info = new com.tortemex.news2.bean.video.VideoInfo();
            info.setVideoType(type);
            View controller = unnamed.VideoControllerFactory.createController(RuntimeEnvironment.getApplication(), info, false);
            assertTrue(type, controller.findViewById(R.id.start) instanceof com.airbnb.lottie.LottieAnimationView);
        }
    }

    /** A live mini player with its thumbnail takes a null video, as its setVideoInfo allows, without failing. */
    @Test
    public void aThumbnailPlayerTakesANullVideo() {
        new com.tortemex.news2.widget.controller.PhoenixTvLiveMiniController(RuntimeEnvironment.getApplication(), true, false).setVideoInfo(null);
    }

    /** An immersion row's or a big-image preview's video paused in its last seconds, with the music stream halved, gives the stream its level back. */
    @Test
    public void aVideoPausedWhileItsLastSecondsHalveTheMusicGivesTheVolumeBack() {
        android.media.AudioManager audio = (android.media.AudioManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.AUDIO_SERVICE);
        audio.setStreamVolume(android.media.AudioManager.STREAM_MUSIC, 8, 0);
        int fadeSeconds = unnamed.AppConfig.previewVolumeDownSeconds;
        unnamed.AppConfig.previewVolumeDownSeconds = 3;
        try {
            for (String type : new String[]{"video_immersion_play", "bigimgpreview"}) {
                com.tortemex.news2.bean.video.VideoInfo info = new com.tortemex.news2.bean.video.VideoInfo();
                info.setVideoType(type);
                com.tortemex.news2.widget.controller.BaseMediaController controller = unnamed.VideoControllerFactory.createController(RuntimeEnvironment.getApplication(), info, false);
                controller.setVideoInfo(info);
                if (controller instanceof com.tortemex.news2.widget.controller.VideoImmersionListController) {
                    ((com.tortemex.news2.widget.controller.VideoImmersionListController) controller).scheduleHide(2);
                } else {
                    ((com.tortemex.news2.widget.controller.VideoBigImgPreviewController) controller).scheduleHide(2);
                }
                assertEquals(type, 4, audio.getStreamVolume(android.media.AudioManager.STREAM_MUSIC));
                controller.onSeekStart(); // what the player tells its controller on a pause
                assertEquals(type, 8, audio.getStreamVolume(android.media.AudioManager.STREAM_MUSIC));
            }
        } finally {
            unnamed.AppConfig.previewVolumeDownSeconds = fadeSeconds;
        }
    }

    /** A web page's video plays over the page; paused, it shows the server's pause ad, whose layer plays it on. */
    @Test
    public void aWebPagesVideoPlaysUnderItsControlsPausesWithItsAdAndGoesFullScreen() throws Exception {
        ShadowChoreographer.setPaused(true);
        String server = NewsServer.start().baseUrl();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Activity page = openWebVideo(server, "");
        MediaPlayerFrameLayout video = null;
        for (int i = 0; i < 100 && (video == null || !video.isPlaying() || video.getMediaController().getWidth() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            video = player(page);
        }
        View controls = video.getMediaController();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // a pause asks for its ad 3 s after the last call
        controls.performClick();
        Tappable.check(controls.findViewById(R.id.seekbar));
        Tappable.check(controls.findViewById(R.id.start)).performClick();
        assertFalse(video.isPlaying());
        // the server's pause ad shows its picture over the paused video; a tap beside the picture plays on
        View ad = controls.findViewById(R.id.rl_pause_ad);
        ImageView picture = ad.findViewById(R.id.pause_ad_img);
        Screens.until(() -> picture.isShown() && picture.getDrawable() instanceof BitmapDrawable);
        Tappable.check(picture);
        assertTrue(picture.getDrawable() instanceof BitmapDrawable);
        Tappable.check(ad).performClick();
        assertTrue(video.isPlaying());
        Tappable.check(controls.findViewById(R.id.fullscreen)).performClick();
        assertTrue(video.isFullScreen());
        Tappable.check(controls.findViewById(R.id.lock));
    }

    /** The server's web page, whose script asks the app to play its video over the page (with the options added, ads say). */
    private static Activity openWebVideo(String server, String moreOptions) throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), com.tortemex.news2.advertise.AdDetailActivity.class)
                .putExtra("URL", server + "/web/page.html");
        Activity page = Robolectric.buildActivity(com.tortemex.news2.advertise.AdDetailActivity.class, open).setup().get();
        // the bridge drops a call within 300 ms of the last tap, which may stand on an earlier test's clock
        java.lang.reflect.Field last = unnamed.ClickThrottle.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -1000L);
        // the page's script asks the app to play its video over the page, as the bridge's openVideo
        android.webkit.WebView web = Screens.find(page.getWindow().getDecorView(), android.webkit.WebView.class);
        ((com.tortemex.news2.advertise.JsBridge) shadowOf(web).getJavascriptInterface("ground")).openVideo(
                server + "/media/web1.mp4", "{\"vid\":\"w1\",\"position\":\"fixed\",\"top\":\"60\",\"width\":\"320\","
                        + "\"height\":\"180\",\"autoplay\":true" + moreOptions + "}", "onWebVideo");
        return page;
    }

    /** A web page's video with a head ad and a tail ad plays the head ad first. */
    @Test
    public void aWebPagesVideoPlaysItsHeadAdFirst() throws Exception {
        ShadowChoreographer.setPaused(true);
        String server = NewsServer.start().baseUrl();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        openWebVideo(server, ",\"ad\":[{\"pos\":\"tail\",\"url\":\"" + server + "/media/tail_ad.mp4\"},"
                + "{\"pos\":\"head\",\"url\":\"" + server + "/media/head_ad.mp4\"}]");
        Screens.until(() -> players.stream().anyMatch(p -> p.getDataSource() != null));
        assertEquals(org.robolectric.shadows.util.DataSource.toDataSource(server + "/media/head_ad.mp4"),
                players.stream().filter(p -> p.getDataSource() != null).findFirst().get().getDataSource());
    }

    @Test
    public void seekBarDragSeeksTheVideo() throws Exception {
        PlayVideoActivity activity = openPlayer();
        SeekBar bar = player(activity).getMediaController().findViewById(R.id.seekbar);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(40);
        drag.onStopTrackingTouch(bar);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // 40 of 100 of a 200-second video
        long position = player(activity).getCurrentPosition();
        assertEquals(80, position / 1000);
    }

    /** A playback error leaves the player open on its error; it does not close as at the video's end. */
    @Test
    public void aPlaybackErrorKeepsThePlayerOpen() throws Exception {
        PlayVideoActivity activity = openPlayer();
        last().invokeErrorListener(android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, android.media.MediaPlayer.MEDIA_ERROR_IO);
        Screens.settle();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void speedPanelSetsThePlaybackSpeed() throws Exception {
        PlayVideoActivity activity = openPlayer();
        View controller = player(activity).getMediaController();
        controller.findViewById(R.id.layout_bottom_speed).performClick();
        controller.findViewById(R.id.txt_controller_speed_higher).performClick();
        assertEquals(1.5f, player(activity).getSpeed(), 0f);
        assertEquals(activity.getString(R.string.speed_higher),
                ((android.widget.TextView) controller.findViewById(R.id.txt_speed)).getText().toString());
    }

    @Test
    public void settingsPopupKeepsTheChosenPictureRatio() throws Exception {
        PlayVideoActivity activity = openPlayer();
        View controller = player(activity).getMediaController();
        controller.findViewById(R.id.more).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.resize_cut_ratio).performClick();
        controller.findViewById(R.id.more).performClick();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(((RadioButton) popup.findViewById(R.id.resize_cut_ratio)).isChecked());
        assertFalse(((RadioButton) popup.findViewById(R.id.resize_original_ratio)).isChecked());
    }

    @Test
    public void relatedVideoPlaysNext() throws Exception {
        ShadowChoreographer.setPaused(true);
        String server = NewsServer.start().baseUrl();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailNewActivity.class)
                .putExtra("extra.com.ifeng.news2.video.id", "v01")
                .putExtra("extra.com.ifeng.news2.video.id.from", "channellist");
        VideoDetailNewActivity activity = Robolectric.buildActivity(VideoDetailNewActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // The page lists the video's column and the related videos but itself.
        assertTrue(Screens.waitFor(root, "城市"));
        ListView list = activity.findViewById(R.id.information_listview);
        Screens.until(() -> countRelated(list) > 0);   // the related videos come by their own request
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof PassedVideoItem) {
                row = i;
            }
        }
        assertEquals(1, countRelated(list));
        // below the player the list shows a few rows: it is scrolled to the related video
        list.setSelection(row);
        assertTrue(Screens.waitFor(root, "视频 2：海港清晨"));
        list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, row);
        Screens.until(() -> Screens.find(root, VideoView.class) != null && Screens.find(root, VideoView.class).isPlaying());
        VideoView video = Screens.find(root, VideoView.class);
        assertNotNull(video);
        assertEquals(server + "/media/video2_low.mp4", shadowOf(video).getVideoURIString());
    }

    @Test
    public void defaultSpeedOfTheVideoSettingsIsPlayed() throws Exception {
        // Settings, video speed: the user picks 1.25; the next video plays at that speed.
        VideoSettingActivity settings = Robolectric.buildActivity(VideoSettingActivity.class).setup().get();
        settings.findViewById(R.id.video_play_speed_rlv).performClick();
        Intent speedScreen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MediaPlayerSpeedSettingActivity speeds =
                Robolectric.buildActivity(MediaPlayerSpeedSettingActivity.class, speedScreen).setup().get();
        speeds.findViewById(R.id.video_speed_high_rlv).performClick();
        PlayVideoActivity activity = openPlayer();
        assertEquals(1.25f, player(activity).getSpeed(), 0f);
    }

    private static int countRelated(ListView list) {
        int count = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            count += list.getAdapter().getItem(i) instanceof PassedVideoItem ? 1 : 0;
        }
        return count;
    }
}
