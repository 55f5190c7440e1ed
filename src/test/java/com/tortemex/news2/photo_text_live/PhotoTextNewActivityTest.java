package com.tortemex.news2.photo_text_live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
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

@RunWith(RobolectricTestRunner.class)
public class PhotoTextNewActivityTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Test
    public void liveShowsItsHeadAndEntriesFromTheServer() throws Exception {
        ShadowChoreographer.setPaused(true); // frames come as the clock moves, not all at once
        NewsServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoTextNewActivity.class)
                .putExtra("LR_ID", "lr001");
        PhotoTextNewActivity activity = Robolectric.buildActivity(PhotoTextNewActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(Screens.waitFor(root, "新品发布会图文直播"));
        // The live page (made by the pager) lists the live's entries, newest first.
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < 100 && activity.getSupportFragmentManager().findFragmentByTag("live") == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        ListAdapter rows = Screens.find(activity.getSupportFragmentManager().findFragmentByTag("live").getView(), ChannelList.class).getAdapter();
        for (int i = 0; i < 100 && rows.getCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItem(i) instanceof PhotoTextNewBean) {
                texts.append(((PhotoTextNewBean) rows.getItem(i)).getContent()).append('|');
            }
        }
        assertTrue(texts.toString(), texts.toString().endsWith("新品正式亮相，现场掌声一片|发布会开始|"));
    }

    /**
     * The bar shows back, share and the comment entry; an entry's menu offers copy and reply, and reply opens the
     * input panel for it, whose cancel closes it; the picture options' gallery opens the system's picture picker.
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
        Tappable.check(activity.findViewById(R.id.mShareButton));
        Tappable.check(activity.findViewById(R.id.mInputButton));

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
}
