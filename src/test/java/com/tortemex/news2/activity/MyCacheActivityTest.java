package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.calrebex.news.R;
import com.calrebex.news.Screens;
import com.tortemex.news2.bean.download.DownloadCoreBean;
import com.tortemex.news2.bean.download.DownloadVideoInfo;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ClickThrottle;
import unnamed.DownloadStatusDao;

@RunWith(RobolectricTestRunner.class)
public class MyCacheActivityTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    /** Each test's clock starts anew, so a tap accepted in an earlier test must not hold this one's taps back. */
    @Before
    public void forgetTheLastTap() throws Exception {
        Field last = ClickThrottle.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -1000000L);
    }

    @Test
    public void cachedVideoIsListedAndDeleted() throws Exception {
        ShadowChoreographer.setPaused(true); // frames come as the clock moves, not all at once
        // A video cached earlier, as the download manager records it.
        String url = "http://127.0.0.1/media/video1.mp4";
        DownloadCoreBean cached = new DownloadCoreBean(3, url, "video1.mp4");
        cached.setId(url);
        cached.setFinishedPercent(100);
        DownloadVideoInfo info = new DownloadVideoInfo();
        info.setTitle("离线视频：城市夜景");
        cached.setDownloadVideoInfo(info);
        new DownloadStatusDao().save(cached);

        MyCacheActivity activity = Robolectric.buildActivity(MyCacheActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(Screens.waitFor(root, "离线视频：城市夜景"));
        // Edit, select all, delete, and confirm, a user's pace apart (quicker taps are ignored).
        for (int id : new int[]{R.id.cache_edit, R.id.cache_select, R.id.cache_delete}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            activity.findViewById(id).performClick();
        }
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_confirm).performClick();
        Screens.until(() -> new DownloadStatusDao().findAllByProgress().isEmpty());
        assertEquals(0, new DownloadStatusDao().findAllByProgress().size());
        Screens.until(() -> activity.findViewById(R.id.emptyView).isShown());
        assertTrue(activity.findViewById(R.id.emptyView).isShown());
    }
}
