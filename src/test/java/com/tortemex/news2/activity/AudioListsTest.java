/*
 * Drives the audio screens under Robolectric, mostly against a stub news server, and checks that
 * what the server or the history store supplies reaches the views, then that the screen's back
 * control finishes it. A typical test pauses the choreographer, starts the server, builds the
 * activity from an intent and waits for an expected text with Screens.waitFor. The history tests
 * put their entries straight into AudioHistoryManager's shared instance instead of asking the
 * server. The detail-page check binds a real AudioPlayService first, and the last test destroys a
 * screen before its list lands.
 */
package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.calrebex.news.R;
import com.calrebex.news.Screens;
import com.calrebex.news.Tappable;
import com.tortemex.news2.bean.FmChannelDataListBean;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.listen_audio.data.AudioPlayInfoBean;
import com.tortemex.news2.service.AudioPlayService;
import com.tortemex.news2.widget.ChannelList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import stubserver.NewsServer;
import unnamed.AudioHistoryManager;

@RunWith(RobolectricTestRunner.class)
public class AudioListsTest {
    /**
     * JUnit only applies a rule held in a public field, so this field must stay public for the
     * rule to wrap each test.
     */
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    /**
     * Wraps a PageStatisticBean with ref "audio_tab" under the page-statistic extra key; the FM
     * channel tests build their intents by hand without it, and FmHistoryActivity gets no intent.
     */
    private static Intent open(Class<?> screen) {
        PageStatisticBean from = new PageStatisticBean();
        from.setRef("audio_tab");
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("action.com.ifeng.new2.page.statistic.bean", from);
    }

    @Test
    public void thePlayHistoryListsTheServersEntries() throws Exception {
        // With frames paused, layout only happens as the looper clock moves, which Screens.waitFor
        // is left to do.
        ShadowChoreographer.setPaused(true);
        NewsServer.start();
        AudioHistoryActivity activity = Robolectric.buildActivity(AudioHistoryActivity.class, open(AudioHistoryActivity.class)).setup().get();
        // waitFor returns a boolean rather than failing by itself, so each call sits inside
        // assertTrue; a bare call would let a missing entry pass.
        assertTrue(Screens.waitFor(activity.getWindow().getDecorView(), "昨夜收听：城市故事第3集"));
        // Tappable.check hands back the view it was given, which lets the click chain straight
        // onto it.
        Tappable.check(activity.findViewById(R.id.iv_back)).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theHotRankShowsTheFirstTabsRanking() throws Exception {
        ShadowChoreographer.setPaused(true);
        NewsServer.start();
        AudioHotRankActivity activity = Robolectric.buildActivity(AudioHotRankActivity.class, open(AudioHotRankActivity.class)).setup().get();
        assertTrue(Screens.waitFor(activity.getWindow().getDecorView(), "热播第一：历史夜话"));
        Tappable.check(activity.findViewById(R.id.image_back)).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCategoryShowsItsTagsAndAlbums() throws Exception {
        ShadowChoreographer.setPaused(true);
        NewsServer.start();
        // The category id picks which stub category loads; the page shows an album and a tag, so
        // both texts are waited for.
        Intent intent = open(AudioCategoryActivity.class).putExtra("extra.com.ifeng.news2.audio.category.cate.id", "c_history");
        AudioCategoryActivity activity = Robolectric.buildActivity(AudioCategoryActivity.class, intent).setup().get();
        assertTrue(Screens.waitFor(activity.getWindow().getDecorView(), "专辑：大宋风云"));
        assertTrue(Screens.waitFor(activity.getWindow().getDecorView(), "相声小品"));
        // The tag row is only checked, not clicked, so the test stays on this screen for the back
        // tap.
        Tappable.check(activity.findViewById(R.id.ll_item_audio_taglist_tag));
        Tappable.check(activity.findViewById(R.id.audio_category_iv_back)).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anFmChannelListsItsProgramsAndOpensOne() throws Exception {
        ShadowChoreographer.setPaused(true);
        NewsServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FmChannelListActivity.class)
                .putExtra("channel_id", "12").putExtra("channel_title", "新闻电台");
        FmChannelListActivity activity = Robolectric.buildActivity(FmChannelListActivity.class, intent).setup().get();
        // Program names come from the stub's list for channel "12"; "夜色音乐" is checked again on the
        // detail page later.
        assertTrue(Screens.waitFor(activity.getWindow().getDecorView(), "夜色音乐")); // the programs by name
        // the title bar: the channel's title, back with a picture
        assertTrue(Tappable.check(activity.findViewById(R.id.auth_left_text)).getHeight() > 0);
        android.widget.ImageView back = (android.widget.ImageView) Tappable.check(activity.findViewById(R.id.auth_align_left));
        assertTrue(back.getDrawable() != null);

        // The list is found by its type, ChannelList, rather than by id.
        ListView list = Screens.find(activity.getWindow().getDecorView(), ChannelList.class);
        // Each row is scanned; rows holding anything but an FmChannelDataListBean are skipped by
        // the instanceof test, and only the row with resource id "a101" is clicked, with i passed
        // as both position and id.
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof FmChannelDataListBean
                    && "a101".equals(((FmChannelDataListBean) list.getItemAtPosition(i)).getResourceId())) {
                list.performItemClick(list, i, i);
            }
        }
        // The started activity is only recorded by the shadow, so its intent is read back and then
        // built by hand below.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AudioDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("a101", next.getStringExtra("audioId"));
        // its page shows that program (the screen binds the play service, which Android creates)
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The service binding is registered before the detail page is built on the next line,
        // since that page binds AudioPlayService during setup.
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, AudioPlayService.class),
                Robolectric.buildService(AudioPlayService.class).create().get().onBind(next));
        AudioDetailActivity page = Robolectric.buildActivity(AudioDetailActivity.class, next).setup().get();
        assertTrue(Screens.waitFor(page.getWindow().getDecorView(), "夜色音乐"));
        assertTrue(Screens.shows(page.getWindow().getDecorView(), "每晚十点的音乐节目"));
        // The channel screen's back still finishes it after the detail page was built.
        back.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPlayedAudioIsInTheHistoryTab() throws Exception {
        ShadowChoreographer.setPaused(true);
        // An audio of an album played earlier, as the audio service records it.
        AudioPlayInfoBean played = new AudioPlayInfoBean();
        // The history entry is added locally, so this test starts no server.
        played.setAudioId("trk_1");
        played.setDocId("alb_1");
        played.setDocTitle("大宋风云");
        played.setAudioTitle("第一集：陈桥兵变");
        AudioHistoryManager.Companion.getInstance().add(played);

        AudioHistoryAndSubActivity activity = Robolectric.buildActivity(AudioHistoryAndSubActivity.class, open(AudioHistoryAndSubActivity.class)).setup().get();
        assertTrue(Screens.waitFor(activity.getWindow().getDecorView(), "大宋风云"));
    }

    @Test
    public void theSubscriptionTabListsTheUsersAlbums() throws Exception {
        ShadowChoreographer.setPaused(true);
        NewsServer.start();
        // uid and token give the subscription tab an account to request albums for; msg_tab 1
        // chooses the tab these albums are shown in.
        unnamed.UserAccountPrefs.getInstance().saveString("uid", "u7");
        unnamed.UserAccountPrefs.getInstance().saveString("token", "tok7");
        Intent intent = open(AudioHistoryAndSubActivity.class).putExtra("msg_tab", 1);
        AudioHistoryAndSubActivity activity = Robolectric.buildActivity(AudioHistoryAndSubActivity.class, intent).setup().get();
        assertTrue(Screens.waitFor(activity.getWindow().getDecorView(), "已订阅：清晨读诗"));
    }

    @Test
    public void theFmHistoryListsAPlayedAudio() throws Exception {
        ShadowChoreographer.setPaused(true);
        AudioPlayInfoBean played = new AudioPlayInfoBean();
        played.setAudioId("fm_7");
        played.setDocId("fm_alb_7");
        played.setAudioTitle("午夜电台：城市的灯");
        AudioHistoryManager.Companion.getInstance().add(played);

        // Built with no intent at all, unlike the other screens here.
        FmHistoryActivity activity = Robolectric.buildActivity(FmHistoryActivity.class).setup().get();
        assertTrue(Screens.waitFor(activity.getWindow().getDecorView(), "午夜电台：城市的灯"));
        // "clear" empties the history, which then says so
        Tappable.check(activity.findViewById(R.id.clear_all_records)).performClick();
        Tappable.check(activity.findViewById(R.id.label_fail));
        assertFalse(Screens.shows(activity.getWindow().getDecorView(), "午夜电台：城市的灯"));
    }

    /** An FM program list that lands after a rotation took its screen down is dropped without a crash. */
    @Test
    public void anFmChannelListLandingAfterARotationIsDropped() throws Exception {
        ShadowChoreographer.setPaused(true);
        NewsServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FmChannelListActivity.class)
                .putExtra("channel_id", "12").putExtra("channel_title", "新闻电台");
        org.robolectric.android.controller.ActivityController<FmChannelListActivity> screen =
                Robolectric.buildActivity(FmChannelListActivity.class, intent).setup();
        // Pausing, stopping and destroying without finish is what a rotation does, so the list
        // request from setup can still land afterwards.
        screen.pause().stop().destroy();   // as a rotation does: destroyed, not finishing
        assertFalse(screen.get().isFinishing());
        // Settling lets that late result arrive; the test passes if its delivery throws nothing
        // and the screen stays destroyed.
        Screens.settle();
        assertTrue(screen.get().isDestroyed());
    }
}
