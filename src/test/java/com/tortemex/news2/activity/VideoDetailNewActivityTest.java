/*
 * Robolectric tests drive the video detail screen as a video channel row opens it, with video id
 * "v01" from "channellist", against a stub news server. They check three things: a tap on the
 * player area plus agreement to the mobile-data prompt plays the server's video, the bottom bar's
 * comment field opens and collapses back to a bar whose back finishes the page, and a liked
 * video's count. Each test pauses frames, starts the server and builds the activity with the same
 * intent extras. Two private helpers search the window's view tree depth-first, one by view type
 * and one by content description or text.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.calrebex.news.R;
import com.calrebex.news.Tappable;
import com.tortemex.news2.bean.VideoInfo;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import stubserver.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailNewActivityTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Test
    public void channelVideoPlaysAndPauses() throws Exception {
        ShadowChoreographer.setPaused(true); // frames come as the clock moves, not all at once
        String server = NewsServer.start().baseUrl();
        // As a video channel row opens it (VideoListAdapter); the video's addresses come from the server.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailNewActivity.class)
                .putExtra("extra.com.ifeng.news2.video.id", "v01")
                .putExtra("extra.com.ifeng.news2.video.id.from", "channellist");
        // setup() takes the activity through create, start and resume, so the screen's first
        // server requests are already sent when it returns.
        VideoDetailNewActivity activity = Robolectric.buildActivity(VideoDetailNewActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // videoInfo is private, so reflection reads it; its high-quality URL turning non-null
        // marks the server's answer as applied, which the play tap below depends on.
        Field info = VideoDetailNewActivity.class.getDeclaredField("videoInfo");
        info.setAccessible(true);
        com.calrebex.news.Screens.until(() -> {   // the video's addresses come from the server
            try {
                return ((VideoInfo) info.get(activity)).getCurrHighUrl() != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // The user taps the player area; on mobile data the screen asks first, and the user agrees.
        activity.findViewById(R.id.ans_play_container).performClick();
        // The player tap on mobile data shows the prompt as the newest dialog, and its agree
        // button is found by its string resource text.
        Dialog ask = ShadowDialog.getLatestDialog();
        find(ask.getWindow().getDecorView(), activity.getString(R.string.mobile_alert_dialog_play)).performClick();
        // find runs twice because the VideoView may not exist yet; a null from the first call ends
        // the check before isPlaying is reached.
        com.calrebex.news.Screens.until(() -> find(root, VideoView.class) != null && find(root, VideoView.class).isPlaying());
        VideoView video = find(root, VideoView.class);
        assertNotNull(video);
        ShadowVideoView player = shadowOf(video);
        // The player's URI must be the stub server's base URL followed by the media path, proving
        // the address came from the server response.
        assertEquals(server + "/media/video1.mp4", String.valueOf(player.getVideoURIString()));
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        // The user taps the controller's play button: the video pauses; a second tap plays it on.
        find(root, "play").performClick();
        assertEquals(ShadowVideoView.PAUSE, player.getCurrentVideoState());
        find(root, "play").performClick();
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
    }

    @Test
    public void theBottomBarOpensTheCommentFieldAndGoesBack() throws Exception {
        ShadowChoreographer.setPaused(true);
        NewsServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailNewActivity.class)
                .putExtra("extra.com.ifeng.news2.video.id", "v01")
                .putExtra("extra.com.ifeng.news2.video.id.from", "channellist");
        VideoDetailNewActivity activity = Robolectric.buildActivity(VideoDetailNewActivity.class, intent).setup().get();
        // These bar controls are checked while the bar is showing, before the comment field
        // replaces it.
        for (int id : new int[] {R.id.share_wrapper, R.id.comment_count, R.id.favorite_image, R.id.ans_play_container}) {
            Tappable.check(activity.findViewById(id));
        }
        // Tappable.check returns the view it checks, so the call can be chained straight into the
        // click.
        Tappable.check(activity.findViewById(R.id.add_comment_wrapper)).performClick();
        Tappable.check(activity.findViewById(R.id.newcomment_et));
        Tappable.check(activity.findViewById(R.id.newcomment_send_btn));
        // The field's collapse brings the bar back, whose back leaves the page.
        Tappable.check(activity.findViewById(R.id.newcomment_btn)).performClick();
        Tappable.check(activity.findViewById(R.id.back_wrapper)).performClick();
        // Back on the restored bar finishes the activity, which isFinishing reports.
        assertTrue(activity.isFinishing());
    }

    /**
     * Pre-order search that returns the first shown view of the type, or null if there is none;
     * hidden views are skipped but their children are still visited.
     */
    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            V found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view with this content description or text. */
    private static View find(View view, String description) {
        // Unlike the type search, this one ignores visibility, and a parent whose description or
        // text matches wins over its children.
        if (description.contentEquals(String.valueOf(view.getContentDescription()))
                || view instanceof TextView && description.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), description);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A video the user liked shows its count raised by that like once, however often the list is rebuilt. */
    @Test
    public void aLikedVideosCountHoldsTheLikeOnce() throws Exception {
        ShadowChoreographer.setPaused(true);
        NewsServer.start();
        // The video is marked as liked before the screen opens, so every list rebuild sees the
        // like already recorded.
        unnamed.VoteManager.markSupported("v01");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailNewActivity.class)
                .putExtra("extra.com.ifeng.news2.video.id", "v01")
                .putExtra("extra.com.ifeng.news2.video.id.from", "channellist");
        VideoDetailNewActivity activity = Robolectric.buildActivity(VideoDetailNewActivity.class, intent).setup().get();
        com.calrebex.news.Screens.settle();   // the related videos and comments land, each rebuilding the list
        // "1" means the like was added exactly once across all the rebuilds that settle() let
        // through.
        assertEquals("1", ((TextView) activity.findViewById(R.id.txt_support_cnt)).getText().toString());
    }
}
