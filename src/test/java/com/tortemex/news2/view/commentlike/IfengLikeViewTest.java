package com.tortemex.news2.view.commentlike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.calrebex.news.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IfengLikeViewTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    /**
     * State: the first like selects the button and tells its listener once; later likes only
     * burst in the overlay it attached to the screen's content, and unliking resets the count.
     */
    @Test
    public void likeSelectsOnceAndUnlikeResetsTheCount() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        IfengLikeView like = new IfengLikeView(activity);
        root.addView(like, 40, 40);
        int[] clicks = {0};
        like.setLikeClickListener(v -> clicks[0]++);

        like.onLayoutReady();
        SuperLikeLayout overlay = activity.findViewById(R.id.super_like_layout);
        assertNotNull(overlay);

        like.onSingleClick();
        like.onSingleClick();
        assertTrue(like.isSelected());
        assertEquals(1, clicks[0]);

        overlay.setLikeCount(3);
        like.setLikeButtonImageSource(false);
        assertFalse(like.isSelected());
        assertEquals(1, overlay.getLikeCount());
    }

    /**
     * Touch: a tap likes; a second tap within the combo window is a combo that tells the listener
     * again; a later tap is a single click again, which leaves a liked button's listener alone.
     */
    @Test
    public void tapsAreSingleThenComboClicks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        IfengLikeView like = new IfengLikeView(activity);
        root.addView(like, 40, 40);
        int[] clicks = {0};
        like.setLikeClickListener(v -> clicks[0]++);

        tap(like, 1000);
        assertTrue(like.isSelected());
        assertEquals(1, clicks[0]);
        tap(like, 1200);
        assertEquals(2, clicks[0]);
        tap(like, 2000);
        assertEquals(2, clicks[0]);
    }

    private static void tap(View view, long time) {
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }
}
