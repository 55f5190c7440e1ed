package com.tortemex.news2.comment.new_comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.tortemex.news2.widget.back.SwipeBackLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The login sheet closes when dragged down past a quarter of its height, and springs back before. */
@RunWith(RobolectricTestRunner.class)
public class CommentSlidingLayoutTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    private static int drag(CommentSlidingLayout layout, float distance) {
        final int[] closed = {0};
        layout.setCommentSlidingListener(() -> closed[0]++);
        long now = SystemClock.uptimeMillis();
        layout.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 0, 0));
        layout.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 0, 0));
        layout.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, distance, 0));
        // Touch points are in the panel's own coordinates, which move with it: the finger that
        // dragged it down now sits where it went down.
        layout.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return closed[0];
    }

    private static CommentSlidingLayout panel() {
        CommentSlidingLayout layout = new CommentSlidingLayout(RuntimeEnvironment.getApplication());
        layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 400, 800);
        return layout;
    }

    @Test
    public void aLongDragClosesAndAShortOneSpringsBack() {
        CommentSlidingLayout shortDrag = panel();
        assertEquals(0, drag(shortDrag, 100));
        assertEquals(0f, shortDrag.getTranslationY(), 0.5f);

        CommentSlidingLayout longDrag = panel();
        assertEquals(1, drag(longDrag, 300));
    }

    /** A swipe-back page (top edge) follows a finger dragged down over a tappable view. */
    @Test
    public void aDownwardDragOverATappableViewPullsTheSwipeBackPageDown() {
        assertTrue(swipeBackPageTopAfterADownwardDrag(true) > 0);
    }

    /** A swipe-back page whose swiping was turned off stays put when dragged down. */
    @Test
    public void aSwipeBackPageWithSwipingTurnedOffStaysPutWhenDraggedDown() {
        assertEquals(0, swipeBackPageTopAfterADownwardDrag(false));
    }

    /** Drags a finger down over a tappable view under a swipe-back page, swiping on or off, and gives the page's top. */
    private static int swipeBackPageTopAfterADownwardDrag(boolean swipeOn) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View tappable = new View(activity);
        tappable.setClickable(true);
        activity.setContentView(tappable);
        SwipeBackLayout swipeBack = new SwipeBackLayout(activity);
        swipeBack.attachToActivity(activity);
        swipeBack.setEnbale(swipeOn);
        shadowOf(Looper.getMainLooper()).idle();
        View page = swipeBack.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        swipeBack.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        swipeBack.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 200, 0));
        swipeBack.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 250, 0));
        return page.getTop();
    }
}
