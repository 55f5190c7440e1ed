/*
 * Checks that the picture captcha converts taps on the view into picture pixels and keeps no more
 * taps than the challenge's word count. The view is laid out at 600 by 300 over a 300 by 150
 * picture, which halves each coordinate: a tap at (100, 50) is stored as (50, 25) and one at (400,
 * 200) as (200, 100). The third tap, at (500, 250), is dropped because wordCount is 2.
 */
package com.tortemex.news2.usercenter.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The picture captcha of the SMS-code request takes the taps on its words in picture pixels. */
@RunWith(RobolectricTestRunner.class)
public class GraphViewTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    /**
     * Sends a down and an up at the same point and time straight to onTouchEvent, bypassing
     * dispatch.
     */
    private static void tap(GraphView view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void tapsAreKeptInPicturePixelsUpToTheWordCount() {
        GraphView view = new GraphView(RuntimeEnvironment.getApplication());
        GraphView.Challenge challenge = new GraphView.Challenge();
        challenge.picture = Bitmap.createBitmap(300, 150, Bitmap.Config.ARGB_8888);
        challenge.words = "ab";
        challenge.wordCount = 2;
        challenge.width = 300;
        challenge.height = 150;
        view.setChallenge(challenge);
        // Runs any work that setChallenge posted to the main looper before the view is laid out.
        shadowOf(Looper.getMainLooper()).idle();
        view.layout(0, 0, 600, 300);

        tap(view, 100, 50);
        tap(view, 400, 200);
        tap(view, 500, 250);

        List<GraphView.Tap> taps = view.getTouchSet();
        assertEquals(2, taps.size());
        assertEquals(50, taps.get(0).x);
        assertEquals(25, taps.get(0).y);
        assertEquals(200, taps.get(1).x);
        assertEquals(100, taps.get(1).y);
    }
}
