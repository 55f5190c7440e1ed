package com.calrebex.news;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.time.Duration;

/**
 * A control a user can reach: shown (it and its parents visible, on screen) with a width and a height, once the
 * next frame has laid the screen out.
 */
public final class Tappable {

    private Tappable() {
    }

    public static View check(View view) {
        assertNotNull(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue(view + " is not shown", view.isShown());
        assertTrue(view + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
        return view;
    }
}
