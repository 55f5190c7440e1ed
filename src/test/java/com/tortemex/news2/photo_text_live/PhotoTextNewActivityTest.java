package com.tortemex.news2.photo_text_live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.calrebex.news.R;
import com.calrebex.news.Screens;
import com.calrebex.news.Tappable;
import com.dordevel.ffadsdk.AdServer;
import com.tortemex.news2.photo_text_live.entity.PhotoTextNewBean;
import com.tortemex.news2.widget.ChannelList;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import stubserver.NewsServer;
import unnamed.AppConfig;
import unnamed.PrivacyDialogUtil;
import unnamed.UserAccountPrefs;

@RunWith(RobolectricTestRunner.class)
public class PhotoTextNewActivityTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    /** The live page and the chat page (made by the pager) list the live's entries newest first, each once. */
    @Test
    public void liveShowsItsHeadAndEntriesFromTheServer() throws Exception {
        ShadowChoreographer.setPaused(true); // frames come as the clock moves, not all at once
        NewsServer.start().clear();
        PhotoTextNewActivity activity = open("lr001");
        assertTrue(Screens.waitFor(activity.getWindow().getDecorView(), "新品发布会图文直播"));
        assertEquals("新品正式亮相，现场掌声一片|发布会开始|", entries(activity, "live", 2));
        assertEquals("期待已久|", entries(activity, "chat", 1));
    }

    /**
     * The bar shows back, share and the comment entry, and share's sheet copies the live's link; an entry's menu
     * offers copy and reply, and reply opens the input panel for it, whose cancel closes it; the picture options'
     * gallery opens the system's picture picker.
     */
    @Test
    public void theBarTheEntryMenuAndThePictureOptionsDoWhatTheySay() throws Exception {
        ShadowChoreographer.setPaused(true);
        NewsServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoTextNewActivity.class)
                .putExtra("LR_ID", "lr001");
        PhotoTextNewActivity activity = Robolectric.buildActivity(PhotoTextNewActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(Screens.waitFor(root, "新品正式亮相，现场掌声一片"));
        Tappable.check(activity.findViewById(R.id.mBackButton));
        Tappable.check(activity.findViewById(R.id.mInputButton));
        // 分享 opens the share sheet, whose 复制链接 copies the live's link
        PrivacyDialogUtil.agreePrivacy();
        Tappable.check(activity.findViewById(R.id.mShareButton)).performClick();
        Tappable.check(ShadowDialog.getLatestDialog().findViewById(R.id.copy_link_share)).performClick();
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith(AppConfig.SERVER + "/live_share?p1=lr001"));

        AdServer.find(root, "新品正式亮相，现场掌声一片").performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Tappable.check(menu.findViewById(R.id.ibut_comment_copy));
        Tappable.check(menu.findViewById(R.id.ibut_comment_reply)).performClick();
        assertTrue(activity.isReplyMode());
        Tappable.check(activity.findViewById(R.id.comment_input));
        Tappable.check(activity.findViewById(R.id.send_button));
        Tappable.check(activity.findViewById(R.id.comment_button)).performClick();
        assertFalse(activity.findViewById(R.id.mInputPanel).isShown());

        activity.showMoreOptions();
        Dialog options = ShadowDialog.getLatestDialog();
        Tappable.check(options.findViewById(R.id.options_dia_camera));
        Tappable.check(options.findViewById(R.id.options_dia_cancel));
        Tappable.check(options.findViewById(R.id.options_dia_gallery)).performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivity().getAction());
    }

    /** The reporter's text, sent from the input panel, is stored by the server and shows on the live page. */
    @Test
    public void aReporterSendsATextAndTheLiveListsIt() throws Exception {
        ShadowChoreographer.setPaused(true);
        NewsServer.start().clear();
        UserAccountPrefs.getInstance().saveString("uid", "g42"); // a reporter of the live (its head's o_hosts)
        UserAccountPrefs.getInstance().saveString("token", "tok-live");
        PhotoTextNewActivity activity = open("lr002");
        assertEquals("", entries(activity, "live", 0));
        Tappable.check(activity.findViewById(R.id.mInputButton)).performClick();
        ((EditText) Tappable.check(activity.findViewById(R.id.comment_input))).setText("现场直播很精彩");
        Tappable.check(activity.findViewById(R.id.send_button)).performClick();
        assertEquals("现场直播很精彩|", entries(activity, "live", 1));
    }

    /** The reporter holds 按住说话 and lets go: the clip is uploaded, posted with its address and listed on the live page. */
    @Test
    public void aReporterHoldsToTalkAndTheLiveListsTheClip() throws Exception {
        ShadowChoreographer.setPaused(true);
        NewsServer server = NewsServer.start();
        server.clear();
        UserAccountPrefs.getInstance().saveString("uid", "g42");
        UserAccountPrefs.getInstance().saveString("token", "tok-live");
        PhotoTextNewActivity activity = open("lr002");
        assertEquals("", entries(activity, "live", 0));
        Tappable.check(activity.findViewById(R.id.ifeng_live_bottom_record_ui)).performClick();
        View talk = Tappable.check(activity.findViewById(R.id.layout_audio_state));
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the recorder counts its time in 200 ms steps
        }
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals("|", entries(activity, "live", 1)); // the clip, which has no text
        ListAdapter rows = rows(activity, "live");
        PhotoTextNewBean clip = (PhotoTextNewBean) rows.getItem(rows.getCount() - 1);
        assertTrue(clip.hasAudio() && clip.getAudio().get(0).getPlayUrl().startsWith(server.baseUrl() + "/live_files/"));
        assertTrue(Screens.waitFor(activity.getWindow().getDecorView(), "按住说话"));
    }

    private static PhotoTextNewActivity open(String live) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoTextNewActivity.class).putExtra("LR_ID", live);
        return Robolectric.buildActivity(PhotoTextNewActivity.class, intent).setup().get();
    }

    private static ListAdapter rows(PhotoTextNewActivity activity, String page) throws InterruptedException {
        Screens.until(() -> activity.getSupportFragmentManager().findFragmentByTag(page) != null);
        return Screens.find(activity.getSupportFragmentManager().findFragmentByTag(page).getView(), ChannelList.class).getAdapter();
    }

    /**
     * The texts of the page's entries, each followed by '|' (its days' time lines left out), once its first load is
     * done and it lists at least the number expected, and the pages the list asks for next (older entries) have come.
     */
    private static String entries(PhotoTextNewActivity activity, String page, int expected) throws InterruptedException {
        ListAdapter rows = rows(activity, page);
        PhotoTextNewFragment fragment = (PhotoTextNewFragment) activity.getSupportFragmentManager().findFragmentByTag(page);
        // until the page has loaded the number expected, then a second more, for the list to lay out its rows and ask for its next page
        java.util.function.BooleanSupplier loaded = () -> fragment.isReady() && texts(rows).split("\\|", -1).length - 1 >= expected;
        Screens.until(loaded);
        for (int i = 0, settled = 0; i < 200 && settled < 50; i++) {
            settled = loaded.getAsBoolean() ? settled + 1 : 0;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        Screens.settle();
        return texts(rows);
    }

    private static String texts(ListAdapter rows) {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < rows.getCount(); i++) {
            if (!((PhotoTextNewBean) rows.getItem(i)).isTimeLine()) {
                texts.append(((PhotoTextNewBean) rows.getItem(i)).getContent()).append('|');
            }
        }
        return texts.toString();
    }

    /** A text live, whose head comes without its extra section (no video, no reporters), shows its head and entries. */
    @Test
    public void aTextLiveWithoutExtraShowsItsHead() throws Exception {
        ShadowChoreographer.setPaused(true);
        NewsServer server = NewsServer.start();
        server.clear();
        server.put("/live_info", "{\"content\": {\"name\": \"社区图文直播\", \"description\": \"社区活动现场\","
                + " \"host_name\": \"小王\", \"start_date\": \"2026-12-16 09:00:00\", \"end_date\": \"2026-12-16 12:00:00\","
                + " \"server_time\": \"2026-12-16 10:00:00\", \"online_num\": \"12\"}}");
        try {
            PhotoTextNewActivity activity = open("lr001");
            assertTrue(Screens.waitFor(activity.getWindow().getDecorView(), "社区图文直播"));
            assertEquals("新品正式亮相，现场掌声一片|发布会开始|", entries(activity, "live", 2));
        } finally {
            server.clear();
        }
    }
}
