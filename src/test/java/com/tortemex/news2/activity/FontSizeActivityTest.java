package com.tortemex.news2.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.tortemex.news2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ActivityStack;
import unnamed.VideoUtils;

/** A font size picked in the settings is kept for the next visit and scales the app's text. */
@RunWith(RobolectricTestRunner.class)
public class FontSizeActivityTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Test
    public void pickedSizeIsKeptAndApplied() {
        // the app recreates every screen it tracks; screens left by earlier tests of this JVM are not ours
        ActivityStack.getInstance().getActivityStack().clear();
        FontSizeActivity page = Robolectric.buildActivity(FontSizeActivity.class).setup().get();
        page.findViewById(R.id.font_size_big).performClick();
        page.finish();

        assertEquals("big", VideoUtils.getFontSizeSetting(RuntimeEnvironment.getApplication()).toString());
        assertEquals(1.23f, page.getResources().getConfiguration().fontScale, 0.001f);
        FontSizeActivity again = Robolectric.buildActivity(FontSizeActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.font_size_big_img).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.font_size_middle_img).getVisibility());
    }

    /** A finger drawn right from the screen's left edge, below the rows, closes the page as back does. */
    @Test
    public void aSwipeFromTheLeftEdgeClosesThePage() {
        FontSizeActivity page = Robolectric.buildActivity(FontSizeActivity.class).setup().get();
        View decor = page.getWindow().getDecorView();
        float y = decor.getHeight() * 0.9f;
        long now = android.os.SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 2, y, 0));
        for (int x = 20; x <= decor.getWidth() / 2; x += 20) {
            decor.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + x, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
        }
        decor.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 1000, android.view.MotionEvent.ACTION_UP, decor.getWidth() / 2f, y, 0));
        org.junit.Assert.assertTrue(page.isFinishing());
    }
}
