/*
 * Tests the theatre rooms against a local NewsServer under Robolectric: the room list, the create
 * form for audio and video rooms, joining a listed room as audience or opening a created one as
 * anchor, sending comments, and leaving. Helpers chain the steps. openListedAudioRoom writes a
 * login into the prefs, scrolls the list to the room's row, clicks it and builds the room activity
 * from the recorded intent. logInByPhone instead walks the real login screen using the SMS code
 * the server recorded. Process-wide state is reset on both sides of each test: the click guard's
 * static time before, the room service, shared voice room, user id and URL params after. Taps are
 * spaced by advancing the main looper's clock, because the click guard ignores quicker taps.
 */
package com.tortemex.news2.theatre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.calrebex.news.Tappable;
import com.calrebex.news.R;
import com.calrebex.news.Screens;
import com.tortemex.news2.theatre.activity.ChatVideoRoomActivity;
import com.tortemex.news2.theatre.activity.ChatVideoRoomListActivity;
import com.tortemex.news2.theatre.fragment.TheatreAnchorFragment;
import com.tortemex.news2.theatre.fragment.TheatreAudienceFragment;
import com.tencent.liteav.trtcvoiceroom.model.TRTCVoiceRoom;
import com.tencent.liteav.trtcvoiceroom.model.impl.room.impl.TXRoomService;
import com.tortemex.news2.theatre.activity.CreateVideoRoomActivity;
import com.tortemex.news2.usercenter.activity.AccountLoginActivity;

import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import stubserver.NewsServer;
import stubserver.routes.UserRoutes;
import unnamed.UserAccountPrefs;

@RunWith(RobolectricTestRunner.class)
public class TheatreRoomsTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    /** Each test's clock starts anew, so a tap accepted in an earlier test must not block this one. */
    @Before
    public void forgetTheLastTap() throws Exception {
        // setLong with a null receiver only works because lastClickTime is static; zero makes the
        // first tap of this test compare against 0 rather than a time left by an earlier test.
        java.lang.reflect.Field last = unnamed.ClickGuard.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    /** The room service is one per process: the next test starts logged out, with no room. */
    @After
    public void leaveTheRoomService() {
        // The room service's login is cleared before the shared voice room is destroyed, and
        // userId is nulled before the URL params are rebuilt, so the rebuild no longer carries the
        // id that logIn set.
        TXRoomService.getInstance().setLogin(false, null);
        TRTCVoiceRoom.destroySharedInstance();
        unnamed.AppConfig.userId = null;
        unnamed.UrlBuilder.refreshUserParams(null);
    }

    @Test
    public void theRoomListShowsTheServersRooms() throws Exception {
        // Paused before the activity is built, so the choreographer's frames follow the looper
        // clock from the screen's first frame onward.
        ShadowChoreographer.setPaused(true);
        NewsServer.start();
        ChatVideoRoomListActivity activity = Robolectric.buildActivity(ChatVideoRoomListActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // The first room is reached by scrolling to the list's end; the second is then only
        // checked as shown, with no further scroll.
        assertTrue(scrolledTo(root, "周末电影放映厅"));
        assertTrue(Screens.shows(root, "深夜电台聊天室"));
        // Both controls are only checked as tappable here, not clicked; Tappable.check hands the
        // view back, which other tests use to chain performClick.
        com.calrebex.news.Tappable.check(activity.findViewById(R.id.ll_overlay_for_click));
        com.calrebex.news.Tappable.check(activity.findViewById(R.id.iv_back));
    }

    /**
     * Waits for the room list and scrolls to its end, where the stand-in's own rooms follow those created by other
     * tests, then for the room's name on screen.
     */
    private static boolean scrolledTo(View root, String room) throws InterruptedException {
        androidx.recyclerview.widget.RecyclerView rows = Screens.find(root, androidx.recyclerview.widget.RecyclerView.class);
        // Both a missing adapter and a count below two keep the wait going, so the scroll below
        // always has a valid last index.
        Screens.until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() >= 2);
        // With 5 rows the list scrolls to index 4; only rows laid out as children can be found on
        // screen afterwards.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        return Screens.waitFor(root, room);
    }

    @Test
    public void aNewRoomIsPostedWithItsForm() throws Exception {
        ShadowChoreographer.setPaused(true);
        NewsServer server = NewsServer.start();
        // The account is written straight into the prefs rather than logged in through the login
        // screen.
        UserAccountPrefs.getInstance().saveString("uid", "u7");
        UserAccountPrefs.getInstance().saveString("token", "tok7");
        UserAccountPrefs.getInstance().saveString("nickname", "书友七号");
        UserAccountPrefs.getInstance().saveString("thumbnails", "");
        CreateVideoRoomActivity activity = Robolectric.buildActivity(CreateVideoRoomActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_input_room_name)).setText("读书会");
        ((EditText) activity.findViewById(R.id.et_input_room_notice)).setText("每晚八点");
        ((EditText) activity.findViewById(R.id.et_input_topic)).setText("好书推荐");
        // A user's pace apart (quicker taps are ignored).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Each tap is preceded by 600 ms of looper time so the click guard counts it as a separate
        // tap.
        activity.findViewById(R.id.ll_room_type_audio).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        activity.findViewById(R.id.ll_create_chat_room).performClick();

        // The POST reaches the server asynchronously, so the test waits for it before reading the
        // first recorded form.
        Screens.until(() -> !server.posts("/theatre/create_room").isEmpty());
        Map<String, String> form = server.posts("/theatre/create_room").get(0).form();
        assertEquals("读书会", form.get("title"));
        // The type field is expected to carry "2" after the audio option was tapped above.
        assertEquals("2", form.get("type"));
        assertEquals("每晚八点", form.get("notification"));
    }

    @Test
    public void aListedRoomOpensForItsAudienceAndShowsASentComment() throws Exception {
        FragmentActivity room = openListedAudioRoom();
        View root = room.getWindow().getDecorView();
        assertTrue(Screens.waitFor(root, "欢迎来到深夜电台"));
        assertTrue(Screens.shows(root, "失眠的夜晚"));
        // The room was joined from the list, so its first fragment must be the audience one, not
        // the anchor one.
        assertTrue(room.getSupportFragmentManager().getFragments().get(0) instanceof TheatreAudienceFragment);
        sendComment(room, "今晚的歌真好听");
        assertTrue(Screens.waitFor(root, "今晚的歌真好听"));
    }

    @Test
    public void theRoomsExitAsksFirstAndItsConfirmLeaves() throws Exception {
        FragmentActivity room = openListedAudioRoom();
        assertTrue(Screens.waitFor(room.getWindow().getDecorView(), "欢迎来到深夜电台"));
        pace();   // a user's pace apart from the room's tap
        room.findViewById(R.id.option_btn).performClick();
        pace();   // the options fade in
        // check returns the view, so the exit option is verified tappable and clicked in one step.
        Tappable.check(room.findViewById(R.id.tv_theatre_room_exit_room)).performClick();
        // The latest dialog is the confirmation the exit tap opened; its buttons are looked up in
        // that dialog's own views.
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(Screens.shows(ask.getWindow().getDecorView(), "确定要离开房间吗"));
        // The cancel button is only checked; the paced confirm tap is what must finish the room.
        Tappable.check(ask.findViewById(R.id.dialog_negative));
        pace();
        Tappable.check(ask.findViewById(R.id.dialog_positive)).performClick();
        // Read right after the click, with no looper idle in between.
        assertTrue(room.isFinishing());
    }

    /** Lets 600 ms pass frame by frame (a tap guard's interval, an animation's length). */
    private static void pace() {
        // Twelve 50 ms steps make the 600 ms; each step advances the clock and runs whatever fell
        // due within it.
        for (int i = 0; i < 12; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Logs in and opens the stand-in's audio room from the room list, as its audience. */
    private static FragmentActivity openListedAudioRoom() throws Exception {
        ShadowChoreographer.setPaused(true);
        NewsServer.start();
        // Logs in through the prefs before the list is built, so the list and the room both see
        // the user.
        logIn();
        ChatVideoRoomListActivity list = Robolectric.buildActivity(ChatVideoRoomListActivity.class).setup().get();
        View listRoot = list.getWindow().getDecorView();
        assertTrue(scrolledTo(listRoot, "深夜电台聊天室"));
        ViewGroup rows = Screens.find(listRoot, androidx.recyclerview.widget.RecyclerView.class);
        // Only the rows currently laid out as children are searched, which is why scrolledTo runs
        // first; each row showing the name gets its click.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (Screens.shows(rows.getChildAt(i), "深夜电台聊天室")) {
                rows.getChildAt(i).findViewById(R.id.ll_overlay_for_click).performClick();
            }
        }

        // Robolectric records the started intent instead of launching it, so the room activity is
        // built here from that same intent and its extras.
        Intent next = shadowOf(list).getNextStartedActivity();
        return (FragmentActivity) Robolectric.buildActivity(ChatVideoRoomActivity.class, next).setup().get();
    }

    @Test
    public void aCreatedRoomOpensForItsAnchorAndShowsASentComment() throws Exception {
        ShadowChoreographer.setPaused(true);
        NewsServer.start();
        // Uses the real phone login rather than logIn, so the account is one the server's data
        // knows.
        logInByPhone();
        // Granted on the application before the create screen is built, so any check of the audio
        // permission passes.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.RECORD_AUDIO);
        CreateVideoRoomActivity create = Robolectric.buildActivity(CreateVideoRoomActivity.class).setup().get();
        ((EditText) create.findViewById(R.id.et_input_room_name)).setText("读书会");
        ((EditText) create.findViewById(R.id.et_input_room_notice)).setText("每晚八点");
        ((EditText) create.findViewById(R.id.et_input_topic)).setText("好书推荐");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // All four controls must be tappable, including the close and video-type buttons, which
        // this test never clicks.
        for (int id : new int[]{R.id.iv_close_create_room, R.id.ll_room_type_video, R.id.ll_room_type_audio, R.id.ll_create_chat_room}) {
            View control = create.findViewById(id);
            Tappable.check(control);
        }
        create.findViewById(R.id.ll_room_type_audio).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        create.findViewById(R.id.ll_create_chat_room).performClick();
        // peek leaves the intent in place, so the wait does not consume what
        // getNextStartedActivity takes next.
        Screens.until(() -> shadowOf(create).peekNextStartedActivity() != null);   // once the server made the room
        Intent next = shadowOf(create).getNextStartedActivity();

        FragmentActivity room = (FragmentActivity) Robolectric.buildActivity(ChatVideoRoomActivity.class, next).setup().get();
        View root = room.getWindow().getDecorView();
        assertTrue(Screens.waitFor(root, "每晚八点"));
        assertTrue(Screens.shows(root, "读书会"));
        // The user created this room, so its first fragment must be the anchor fragment.
        assertTrue(room.getSupportFragmentManager().getFragments().get(0) instanceof TheatreAnchorFragment);
        sendComment(room, "欢迎大家来读书");
        assertTrue(Screens.waitFor(root, "欢迎大家来读书"));
    }

    /** A video room opens playing the stream of the live source chosen for it, and the room list shows it. */
    @Test
    public void aCreatedVideoRoomPlaysItsChosenSourceAndIsListed() throws Exception {
        ShadowChoreographer.setPaused(true);
        NewsServer.start();
        // Every media source reports a 60000 ms length with no preparation delay, so the player
        // can prepare and play under Robolectric.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60000, 0));
        logInByPhone();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.RECORD_AUDIO);
        CreateVideoRoomActivity create = Robolectric.buildActivity(CreateVideoRoomActivity.class).setup().get();
        ((EditText) create.findViewById(R.id.et_input_room_name)).setText("电影夜");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        create.findViewById(R.id.ll_room_type_video).performClick();
        android.widget.Spinner sources = create.findViewById(R.id.spinner_create_video_room_ids);
        // Waits until the source list has at least two entries, so index 1 exists before it is
        // selected.
        Screens.until(() -> sources.getAdapter() != null && sources.getAdapter().getCount() >= 2);
        // Index 1 is the second source; its id, "s2", is what the player must be playing below.
        sources.setSelection(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        create.findViewById(R.id.ll_create_chat_room).performClick();
        Screens.until(() -> shadowOf(create).peekNextStartedActivity() != null);   // once the server made the room
        Intent next = shadowOf(create).getNextStartedActivity();

        FragmentActivity room = (FragmentActivity) Robolectric.buildActivity(ChatVideoRoomActivity.class, next).setup().get();
        com.tortemex.news2.ivideo.MediaPlayerFrameLayout player = room.findViewById(R.id.video_target);
        // The method reference is polled until playback starts; the assertion after it restates
        // the result.
        Screens.until(player::isPlaying);
        assertTrue(player.isPlaying());
        assertEquals("s2", player.getPlayingVideoInfo().getId());   // the second source's stream
        assertFalse(room.isFinishing());
        // Built after the room exists, so the list it loads must already include the new room's
        // name.
        ChatVideoRoomListActivity list = Robolectric.buildActivity(ChatVideoRoomListActivity.class).setup().get();
        assertTrue(Screens.waitFor(list.getWindow().getDecorView(), "电影夜"));
    }

    /**
     * Writes the user into the prefs the way the app would have after a login, without any
     * request.
     */
    private static void logIn() {
        UserAccountPrefs.getInstance().saveString("uid", "u7");
        UserAccountPrefs.getInstance().saveString("token", "tok7");
        UserAccountPrefs.getInstance().saveString("nickname", "书友七号");
        UserAccountPrefs.getInstance().saveString("thumbnails", "");
        // The common parameters of each request carry the user's id too (nothing in the app sets it yet).
        unnamed.AppConfig.userId = "u7";
        // Must run after userId is set, so the rebuilt common parameters include the id.
        unnamed.UrlBuilder.refreshUserParams(null);
    }

    /** Logs in as the app does, with an account of the server's data: the phone's number and the code the server sent it. */
    private static void logInByPhone() throws Exception {
        // The server's user routes and the stored prefs are both reset before the login, so a code
        // or account from an earlier test cannot be picked up.
        UserRoutes.reset();
        UserAccountPrefs.getInstance().clearAll(); // an earlier test's user
        unnamed.UrlBuilder.refreshUserParams(null);
        AccountLoginActivity page = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.edt_login_nopasswd_phone)).setText("13700137000");
        page.findViewById(R.id.tv_login_nopasswd_getSmscode).performClick();
        // The code is taken from what the server recorded for this number, then typed in as a user
        // would.
        Screens.until(() -> UserRoutes.lastSmsCode("13700137000") != null);
        ((EditText) page.findViewById(R.id.edit_login_nopasswd_smscode)).setText(UserRoutes.lastSmsCode("13700137000"));
        ((android.widget.CheckBox) page.findViewById(R.id.cb_login_nopwd)).setChecked(true);
        page.findViewById(R.id.btn_account_phone_num_login).performClick();
        // The login answer arrives asynchronously; the wait ends once the prefs report a logged-in
        // user.
        Screens.until(() -> UserAccountPrefs.getInstance().isLoggedIn());
        assertTrue(UserAccountPrefs.getInstance().isLoggedIn());
    }

    /** Taps the room's comment field, types the text into the comment sheet and taps send. */
    private static void sendComment(FragmentActivity room, String text) throws Exception {
        // Spaces the tap from the previous one for the click guard, and the second idle gives the
        // sheet time to be shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        room.findViewById(R.id.writer_comment).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The sheet is found by its tag; requireView throws IllegalStateException if the sheet has
        // no view yet, so the pause above is needed first.
        DialogFragment sheet = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("theatre_comment");
        View sheetView = sheet.requireView();
        ((EditText) sheetView.findViewById(R.id.inputBox)).setText(text);
        sheetView.findViewById(R.id.sendButton).performClick();
    }

    /** A sent comment is not kept as the room's draft: the comment sheet opens empty the next time. */
    @Test
    public void theCommentSheetOpensEmptyAfterACommentWasSent() throws Exception {
        // Sends one comment and waits until it is on screen, then reopens the sheet to read its
        // input box.
        FragmentActivity room = openListedAudioRoom();
        View root = room.getWindow().getDecorView();
        assertTrue(Screens.waitFor(root, "欢迎来到深夜电台"));
        sendComment(room, "今晚的歌真好听");
        assertTrue(Screens.waitFor(root, "今晚的歌真好听"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        room.findViewById(R.id.writer_comment).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        DialogFragment sheet = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("theatre_comment");
        // The box must be empty rather than holding the text just sent.
        assertEquals("", ((EditText) sheet.requireView().findViewById(R.id.inputBox)).getText().toString());
    }
}
