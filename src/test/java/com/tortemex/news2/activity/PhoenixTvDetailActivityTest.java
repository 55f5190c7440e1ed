/*
 * Drives PhoenixTvDetailActivity and a ChannelListDetailActivity TV live row under Robolectric
 * against a local NewsServer. It checks the column list and its failure, a period's replay and its
 * error, the live player's controls, mute, the ratio popup, the fold bar and the small floating
 * window. Each test pauses the Choreographer, starts the server and gives ShadowMediaPlayer a
 * fixed media info. It then opens the screen, mostly through openedByLink, and polls with the
 * Screens helpers until the views or players reach the state it asserts.
 * untilPlayingUnderItsControls is the shared wait before any live-player control is touched.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrebex.news.R;
import com.calrebex.news.Screens;
import com.calrebex.news.Tappable;
import com.tortemex.news2.ivideo.CustomTextureView;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.widget.PhoenixTvDetailReviewController;
import com.tortemex.news2.widget.controller.PhoenixTvDetailController;
import com.tortemex.news2.channel.entity.Extension;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubserver.NewsServer;
import unnamed.DeviceInfoUtils;
import unnamed.FloatWindow;
import unnamed.LinkRouter;
import unnamed.VideoFloatManager;

/** The Phoenix TV screen: its column fragment lists the day's periods; a period tapped plays again. */
@RunWith(RobolectricTestRunner.class)
public class PhoenixTvDetailActivityTest {
    /**
     * JUnit wraps every test method of this class with this rule; what it checks is defined by
     * Screens.noWorkLeftAtTheEnd.
     */
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Test
    public void aColumnThatFailsToLoadOffersARetry() throws Exception {
        // With the Choreographer paused, frame callbacks are not run automatically, so layout and
        // drawing advance only when the test or the Screens helpers run the main looper.
        ShadowChoreographer.setPaused(true);
        String server = NewsServer.start().baseUrl();
        // MediaInfo(60000, 0) gives every data source a duration of 60000 ms and a preparation
        // delay of 0, so any player prepares at once with a one-minute length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0)); // the live stream
        Extension link = new Extension();
        link.setType("phoenixTvdetail");
        // The path differs from the "/phoenix_tv_column" address used by openedByLink, so the
        // column request fails and the screen is expected to show its retry view.
        link.setUrl(server + "/phoenix_tv_column_gone");   // the server has no such column
        LinkRouter.openExtension(RuntimeEnvironment.getApplication(), link);
        // LinkRouter starts the activity through the application, and Robolectric records the
        // Intent instead of launching it; the test builds the activity from that Intent itself.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PhoenixTvDetailActivity activity = Robolectric.buildActivity(PhoenixTvDetailActivity.class, started).setup().get();
        // The null check comes first because the retry view may be absent until the failure is
        // handled, and isShown would throw on null.
        assertTrue(Screens.until(() -> activity.findViewById(R.id.rl_retry_wrapper) != null
                && activity.findViewById(R.id.rl_retry_wrapper).isShown()));
    }

    @Test
    public void columnListsTheDaysPeriodsAndATappedOnePlaysAgain() throws Exception {
        ShadowChoreographer.setPaused(true);
        String server = NewsServer.start().baseUrl();
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The create listener adds every ShadowMediaPlayer in creation order, so the last entry is
        // the player made for the tapped period.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // As a link of type phoenixTvdetail opens it, with the column list's address.
        Intent started = openedByLink(RuntimeEnvironment.getApplication(), server);
        PhoenixTvDetailActivity activity = Robolectric.buildActivity(PhoenixTvDetailActivity.class, started).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(Screens.waitFor(root, "新闻今日谈"));
        assertTrue(Screens.shows(root, "时事直通车"));
        RecyclerView list = activity.findViewById(R.id.recycle_view);
        View row = null;
        // Only the rows the RecyclerView has laid out are children, so the period must be among
        // them; the loop stops at the first row whose text matches.
        for (int i = 0; i < list.getChildCount() && row == null; i++) {
            row = Screens.shows(list.getChildAt(i), "新闻今日谈") ? list.getChildAt(i) : null;
        }
        row.findViewById(R.id.rl_root_view).performClick();
        // The period's DataSource is built from the same address the player should load, so equals
        // on the last player's source confirms that the tap switched to this file.
        DataSource period = DataSource.toDataSource(server + "/media/phtv_20261216_1.mp4");
        // The result of until is not asserted here; the assertEquals after it reports the actual
        // source on timeout, and its empty-list guard avoids an index error when no player was
        // created.
        Screens.until(() -> !players.isEmpty() && period.equals(players.get(players.size() - 1).getDataSource()));
        assertEquals(period, players.isEmpty() ? null : players.get(players.size() - 1).getDataSource());
        // After the tap, the review title view shows the tapped period's title.
        assertEquals("新闻今日谈", ((TextView) activity.findViewById(R.id.tv_review_day)).getText().toString());
        // the period plays with its seek bar and times on a tap
        PhoenixTvDetailReviewController review = Screens.find(root, PhoenixTvDetailReviewController.class);
        // The tap on the review controller reveals its seek bar and total time; they are checked
        // only after it.
        review.performClick();
        // Tappable.check returns a view, so later calls chain performClick or read sizes on its
        // result.
        Tappable.check(review.findViewById(R.id.seekbar));
        Tappable.check(review.findViewById(R.id.total));
    }

    @Test
    public void aPeriodTheServerFailsShowsTheErrorAndNoBackToLive() throws Exception {
        ShadowChoreographer.setPaused(true);
        NewsServer server = NewsServer.start();
        // the day's second period has no review, so the server answers it with code 1
        server.put("/phoenix_tv_review", "{\"20261216_0\": {\"code\": 0, \"data\": {\"title\": \"凤凰早班车\", \"m3u8\": \"/media/phtv_20261216_0.mp4\", \"totalLength\": 1800}}}");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        PhoenixTvDetailActivity activity = Robolectric.buildActivity(PhoenixTvDetailActivity.class,
                openedByLink(RuntimeEnvironment.getApplication(), server.baseUrl())).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(Screens.waitFor(root, "新闻今日谈"));
        RecyclerView list = activity.findViewById(R.id.recycle_view);
        View row = null;
        for (int i = 0; i < list.getChildCount() && row == null; i++) {
            row = Screens.shows(list.getChildAt(i), "新闻今日谈") ? list.getChildAt(i) : null;
        }
        row.findViewById(R.id.rl_root_view).performClick();
        // a plain failure: the player's error with its retry, not the back-to-live layer
        assertTrue(Screens.until(() -> Screens.find(root, PhoenixTvDetailReviewController.class) != null
                && Screens.find(root, PhoenixTvDetailReviewController.class).findViewById(R.id.error_ll_layout).isShown()));
        // rl_review must stay hidden: a plain failure shows only the player's error layout.
        assertFalse(Screens.find(root, PhoenixTvDetailReviewController.class).findViewById(R.id.rl_review).isShown());
    }

    @Test
    public void theLiveStreamsControlsShowOnATapAndItPausesAndGoesFullScreen() throws Exception {
        ShadowChoreographer.setPaused(true);
        String server = NewsServer.start().baseUrl();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Intent started = openedByLink(RuntimeEnvironment.getApplication(), server);
        PhoenixTvDetailActivity activity = Robolectric.buildActivity(PhoenixTvDetailActivity.class, started).setup().get();
        MediaPlayerFrameLayout player = activity.findViewById(R.id.video_target);
        // The wait needs both playback and a laid-out controller, so the control views checked
        // below have sizes.
        untilPlayingUnderItsControls(player);
        // the live stream plays under the Phoenix TV player's controls, its small-window entrance shown
        PhoenixTvDetailController controller = (PhoenixTvDetailController) player.getMediaController();
        Tappable.check(controller.findViewById(R.id.ifeng_live_float_entrance));
        // The controller's own click shows more, volume and start, which are checked only after
        // it.
        controller.performClick();
        Tappable.check(controller.findViewById(R.id.more));
        Tappable.check(controller.findViewById(R.id.volume));
        // start toggles playback, so a tap while playing leaves the player paused.
        Tappable.check(controller.findViewById(R.id.start)).performClick();
        assertFalse(player.isPlaying());
        Tappable.check(controller.findViewById(R.id.fullscreen)).performClick();
        assertTrue(player.isFullScreen());
        // back leaves full screen and returns the player to its place on the screen.
        Tappable.check(controller.findViewById(R.id.back)).performClick();
        assertFalse(player.isFullScreen());
    }

    @Test
    public void muteSilencesTheStreamAndLeavesTheSystemVolumeAsItWas() throws Exception {
        ShadowChoreographer.setPaused(true);
        String server = NewsServer.start().baseUrl();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // Volume 2 is set before the screen opens, with flags 0 so no volume UI is shown. The
        // later check that it is still 2 proves that mute acts on the player and not on
        // STREAM_MUSIC.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);   // a quiet phone, below the player's default level
        PhoenixTvDetailActivity activity = Robolectric.buildActivity(PhoenixTvDetailActivity.class,
                openedByLink(RuntimeEnvironment.getApplication(), server)).setup().get();
        MediaPlayerFrameLayout player = activity.findViewById(R.id.video_target);
        untilPlayingUnderItsControls(player);
        PhoenixTvDetailController controller = (PhoenixTvDetailController) player.getMediaController();
        controller.performClick();
        Tappable.check(controller.findViewById(R.id.volume)).performClick();
        assertTrue(controller.isMuted());
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void theRatioPopupShowsItsChoicesAndAChoiceSizesThePicture() throws Exception {
        ShadowChoreographer.setPaused(true);
        String server = NewsServer.start().baseUrl();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        PhoenixTvDetailActivity activity = Robolectric.buildActivity(PhoenixTvDetailActivity.class,
                openedByLink(RuntimeEnvironment.getApplication(), server)).setup().get();
        MediaPlayerFrameLayout player = activity.findViewById(R.id.video_target);
        untilPlayingUnderItsControls(player);
        // a square picture, its size given as the decoder gives it (Robolectric's decodes none): kept whole, it is narrower
        CustomTextureView picture = Screens.find(player, CustomTextureView.class);
        // setVideoSize(100, 100) gives a 1:1 picture, and the default ratio must keep its
        // proportions inside the parent.
        picture.setVideoSize(100, 100);
        View space = (View) picture.getParent();
        Tappable.check(picture);
        // A 1:1 picture kept whole inside a parent wider than it is tall takes the parent's height
        // as its width, so it comes out narrower than the parent.
        assertTrue(picture.getWidth() < space.getWidth());
        player.getMediaController().performClick();
        Tappable.check(player.getMediaController().findViewById(R.id.more)).performClick();
        // The more button shows a PopupWindow; Robolectric keeps the latest one, and its content
        // view holds the three ratio choices.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int id : new int[]{R.id.resize_original_ratio, R.id.resize_cut_ratio, R.id.resize_spread_ratio}) {
            // A line count of exactly 1 fails if any choice's label wraps within the popup.
            assertEquals(1, ((TextView) Tappable.check(popup.findViewById(id))).getLineCount());
        }
        // 拉伸铺满 stretches the picture over the player
        popup.findViewById(R.id.resize_spread_ratio).performClick();
        Tappable.check(picture);
        // After the stretch choice, the picture matches the parent in both width and height,
        // ignoring its 1:1 size.
        assertEquals(space.getWidth(), picture.getWidth());
        assertEquals(space.getHeight(), picture.getHeight());
    }

    @Test
    public void aTvLiveRowPlaysThePickedChannelAndFoldsAwayAndBack() throws Exception {
        ShadowChoreographer.setPaused(true);
        String server = NewsServer.start().baseUrl();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // the stand-in channel tv_live starts with a TV live row of three channels
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelListDetailActivity.class)
                .putExtra("extra.com.ifeng.news.id", "tv_live")
                .putExtra("extra.com.ifeng.news2.url", server + "/channel_content?id=tv_live");
        ChannelListDetailActivity activity = Robolectric.buildActivity(ChannelListDetailActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(Screens.waitFor(root, "资讯台"));
        // the channel refreshes 300 ms after it opens, which pauses a playing video: a user taps once it has landed
        Screens.pagesLand(() -> { });
        Tappable.check(root.findViewById(R.id.ll_column2)).performClick();
        MediaPlayerFrameLayout player = root.findViewById(R.id.video_target);
        Screens.until(player::isPlaying);
        // The column tapped must map to the media path tvlive_zx.mp4 on the same server.
        assertEquals(server + "/media/tvlive_zx.mp4", player.getPlayingVideoInfo().getUrl());
        // the fold button puts a bar with the first channel in the player's place; the bar opens the player again
        Tappable.check(root.findViewById(R.id.scroll_to_position)).performClick();
        // The looper is idled for 400 ms of virtual time so that work the fold posts with a delay
        // runs before the bar is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Tappable.check(root.findViewById(R.id.rl_expand)).performClick();
        Tappable.check(player);
        // Once the bar opens the player again, rl_expand must be hidden.
        assertFalse(root.findViewById(R.id.rl_expand).isShown());
    }

    @Test
    public void theSmallWindowEntranceClosesTheScreenAndPlaysTheStreamInTheSmallWindowWhichOpensItAgain() throws Exception {
        ShadowChoreographer.setPaused(true);
        String server = NewsServer.start().baseUrl();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // the Phoenix TV screen opens over another screen
        ActivityController<FontSizeActivity> below = Robolectric.buildActivity(FontSizeActivity.class).setup();
        // The link is started from the lower activity, and openedByLink still reads the started
        // Intent from the application's shadow.
        Intent started = openedByLink(below.get(), server);
        below.pause();
        ActivityController<PhoenixTvDetailActivity> screen = Robolectric.buildActivity(PhoenixTvDetailActivity.class, started).setup();
        below.stop();
        MediaPlayerFrameLayout player = screen.get().findViewById(R.id.video_target);
        untilPlayingUnderItsControls(player);
        String stream = player.getPlayingVideoInfo().getUrl();
        Tappable.check(player.getMediaController().findViewById(R.id.ifeng_live_float_entrance)).performClick();
        // the screen closes and the one under it comes back
        assertTrue(screen.get().isFinishing());
        // Robolectric does not run the lifecycle by itself. The test pauses the closing screen,
        // restarts and resumes the one below, then stops and destroys the closing screen.
        screen.pause();
        below.restart().resume();
        screen.stop().destroy();
        // 300 ms later the small-window prompt asks first; 开启 opens the small window playing the same stream
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(Screens.shows(prompt.getWindow().getDecorView(), "开通悬浮窗功能"));
        Tappable.check(prompt.findViewById(R.id.ok)).performClick();
        // FloatWindow keeps its views under a string tag; "VideoFloatView" is the one holding the
        // small player.
        MediaPlayerFrameLayout small = FloatWindow.getView("VideoFloatView").findViewById(R.id.video_float_normal);
        // The loop polls up to 100 times until the small player plays and has a width. Each pass
        // idles 50 ms of virtual time and sleeps 10 ms of real time so work off the main thread
        // can come back, giving at most about 5 s virtual and 1 s real.
        for (int i = 0; i < 100 && (!small.isPlaying() || small.getWidth() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(VideoFloatManager.INSTANCE.isFloatShowing());
        Tappable.check(small);
        assertTrue(small.isPlaying());
        assertEquals(stream, small.getPlayingVideoInfo().getUrl());
        // its close X, added last over the picture, is big enough to hit
        ViewGroup mini = (ViewGroup) small.getMediaController();
        // The controller's last child is the close X. Its width must reach 24 dp converted to
        // pixels by DeviceInfoUtils.dpToPx for this context.
        assertTrue(Tappable.check(mini.getChildAt(mini.getChildCount() - 1)).getWidth() >= DeviceInfoUtils.dpToPx(mini.getContext(), 24f));
        // a tap on the window opens the Phoenix TV screen again: its column list shows and its stream plays
        Tappable.check(mini.findViewById(R.id.mini_parent_layout)).performClick();
        // The tap on the window starts PhoenixTvDetailActivity again; the test builds it from the
        // recorded Intent.
        Intent reopened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PhoenixTvDetailActivity again = Robolectric.buildActivity(PhoenixTvDetailActivity.class, reopened).setup().get();
        assertTrue(Screens.waitFor(again.getWindow().getDecorView(), "新闻今日谈"));
        MediaPlayerFrameLayout replayed = again.findViewById(R.id.video_target);
        untilPlayingUnderItsControls(replayed);
        assertEquals(stream, replayed.getPlayingVideoInfo().getUrl());
        // VideoFloatManager.INSTANCE is static, so the window it shows is dismissed here rather
        // than left over for later tests.
        VideoFloatManager.INSTANCE.dismiss();
    }

    /** The screen a link of type phoenixTvdetail, with the column list's address, starts from the given screen. */
    private static Intent openedByLink(android.content.Context from, String server) {
        // Builds the same kind of link that LinkRouter resolves to PhoenixTvDetailActivity,
        // pointing at the column list every test but the failing-column one expects.
        Extension link = new Extension();
        link.setType("phoenixTvdetail");
        link.setUrl(server + "/phoenix_tv_column");
        LinkRouter.openExtension(from, link);
        // The Intent is read from the application's shadow even when from is another activity, so
        // callers may pass any context.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the main looper as Screens.until does until the player plays under its controls (its stream's address comes from the server). */
    private static void untilPlayingUnderItsControls(MediaPlayerFrameLayout player) throws InterruptedException {
        // A nonzero controller width means the controller has been laid out, so callers can check
        // its views' sizes and tap them.
        Screens.until(() -> player.isPlaying() && player.getMediaController().getWidth() > 0);
    }
}
