/*
 * Tests the core news screens. Before each test, the engine is built with key k1 and product id
 * p1, and the detail page appends these to the URL it loads. The tests cover the detail page
 * opened through startDetail, drag-sorting in the channel panel, the app-resumed flag after a
 * stop, and the detail page keeping exactly one fragment across recreation.
 */
package com.tortemex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.calrebex.news.Screens;
import com.tortemex.core.bean.Channel;
import com.tortemex.core.qad.app.BaseFragmentActivity;
import com.tortemex.core.view.IfengNewContentView;
import com.tortemex.core.view.drag.DragDropListView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoreScreensTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Before
    public void hostBuildsTheEngine() {
        // The engine must exist before any screen is built. Its key and product id reappear as
        // query parameters in the loaded detail URL.
        new IfengEngine.Builder().setContext(RuntimeEnvironment.getApplication())
                .setKey("k1").setProID("p1").builder();
    }

    @Test
    public void detailActivityOpensThePageInTheWebViewFragment() {
        BaseFragmentActivity host = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
        // startDetail only records the start intent on the host. The test builds the detail
        // activity itself from that intent.
        DetailActivity.startDetail(host, "Title", "http://127.0.0.1/page.html", "", "c", "cat", "t", "", "", "", "");
        Intent started = shadowOf(host).getNextStartedActivity();
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = Screens.find(activity.getWindow().getDecorView(), WebView.class);
        // The page URL gets proid=p1, an empty publishid and key=k1 appended as its query string.
        assertEquals("http://127.0.0.1/page.html?proid=p1&publishid=&key=k1", shadowOf(web).getLastLoadedUrl());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("IfengWebViewFragment").isAdded());
    }

    @Test
    public void contentViewShowsTheChannelPanelAndDragSorts() {
        BaseFragmentActivity activity = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
        IfengNewContentView content = new IfengNewContentView(activity);
        activity.setContentView(content);
        ArrayList<Channel> channels = new ArrayList<>();
        for (String id : new String[] {"sy", "ty", "yl"}) {
            Channel c = new Channel();
            c.setId(id);
            c.setName("name " + id);
            c.setApi("http://127.0.0.1/" + id);
            channels.add(c);
        }
        content.setChannels(channels, activity.getSupportFragmentManager());
        content.getManagementView().setVisibility(View.VISIBLE);
        // Measuring and laying out at 480x800 gives the list real child views with positions. The
        // drag below needs those to target the last row's centre.
        content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();

        DragDropListView list = content.getDragDropListView();
        assertEquals(3, list.getAdapter().getCount());
        View last = list.getChildAt(2);
        // A long click on row 0 starts the drag. A move to the vertical middle of the last row
        // followed by a release drops it there, so "sy" moves to the end and "ty" becomes first.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        long now = SystemClock.uptimeMillis();
        float y = last.getTop() + last.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, y, 0));
        // The reorder is checked on the channels list passed in, which shows that the panel sorts
        // that list itself.
        assertEquals("ty", channels.get(0).getId());
        assertEquals("sy", channels.get(2).getId());

        // The complete button hides the management panel (GONE, not just INVISIBLE).
        content.getManagementView().getCompleteView().performClick();
        assertEquals(View.GONE, content.getManagementView().getVisibility());
    }

    @Test
    public void aScreenStoppedWithTheKeyboardHiddenCountsTheAppAsLeft() {
        // Stopping a screen with no keyboard shown clears the shared static flag, so the app
        // counts as left.
        Robolectric.buildActivity(BaseFragmentActivity.class).setup().pause().stop();
        assertFalse(BaseFragmentActivity.appResumed);
    }

    @Test
    public void detailActivityKeepsItsPageWhenRecreated() {
        // The extras are set directly instead of through startDetail, so this test does not depend
        // on that helper.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("detail_url_key", "http://127.0.0.1/page.html").putExtra("status_key", "detail_flag");
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreation there is exactly one fragment, not one restored plus one newly added,
        // and it is visible.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("IfengWebViewFragment").isVisible());
    }
}
