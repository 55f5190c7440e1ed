/*
 * Checks view behaviour with no server. FFAdCheckShow.registerViewForInteraction must report an ad
 * as shown once, and only when the view is large enough on screen. Several SDK views must also
 * size themselves from an aspect ratio. The size checks call measure with chosen MeasureSpecs and
 * read the measured sizes back.
 */
package com.dordevel.ffadsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dordevel.ffadsdk.Common.Util.FFAdCheckShow;
import com.dordevel.ffadsdk.AdViews.Layout.FFImageView;
import com.dordevel.ffadsdk.AdViews.Native.ad.FFNativeExpressBaiduView;
import com.dordevel.ffadsdk.FFCore.layout.FFAdView;
import com.dordevel.ffadsdk.FFCore.layout.FFVideoView;
import com.dordevel.ffadsdk.FFCore.layout.VideoDetailEndLayout;
import android.view.View.MeasureSpec;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdViewsTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Test
    public void anAdCountsAsShownOnceWhenLargeEnoughOnScreen() {
        // Unlike the other test, the activity is also given window focus, as a window on screen
        // has.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
        LinearLayout root = new LinearLayout(activity);
        activity.setContentView(root);
        FrameLayout big = new FrameLayout(activity);
        FrameLayout tiny = new FrameLayout(activity);
        root.addView(big, new LinearLayout.LayoutParams(300, 200));
        // The two views differ only in size, 300 by 200 against 40 by 40 pixels, so any difference
        // in the counts comes from size.
        root.addView(tiny, new LinearLayout.LayoutParams(40, 40));
        AtomicInteger bigShown = new AtomicInteger();
        AtomicInteger tinyShown = new AtomicInteger();
        FFAdCheckShow.registerViewForInteraction(activity, big, listener(bigShown));
        FFAdCheckShow.registerViewForInteraction(activity, tiny, listener(tinyShown));
        // Runs everything the main looper schedules within five simulated seconds; however often
        // the check runs in that time, big must be counted only once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, bigShown.get());
        assertEquals(0, tinyShown.get());
    }

    @Test
    public void adViewsKeepTheirAspect() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int width = MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY);

        FFVideoView video = new FFVideoView(activity);
        video.setVideoSize(1280, 720);
        video.measure(width, MeasureSpec.makeMeasureSpec(2000, MeasureSpec.AT_MOST));
        // The height follows 1280 by 720: 1080 * 720 / 1280 = 607.5, truncated to 607, which fits
        // under the 2000 limit.
        assertEquals(607, video.getMeasuredHeight());
        video.measure(width, MeasureSpec.makeMeasureSpec(500, MeasureSpec.AT_MOST));
        // An AT_MOST limit below 607 caps the height at 500.
        assertEquals(500, video.getMeasuredHeight());

        FFImageView image = new FFImageView(activity);
        image.setWH(16, 9);
        image.measure(width, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // 16:9 at width 1080 also gives 607.5, truncated to 607, even with no height limit.
        assertEquals(607, image.getMeasuredHeight());

        FFNativeExpressBaiduView baidu = new FFNativeExpressBaiduView(activity, 0);
        baidu.measure(MeasureSpec.makeMeasureSpec(900, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
        // The exact height of 100 is overridden: 600 is two thirds of the 900 width.
        assertEquals(600, baidu.getMeasuredHeight());

        VideoDetailEndLayout end = new VideoDetailEndLayout(activity, null);
        end.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY));
        // With up to 1080 allowed, the width comes out at 300, equal to the exact height.
        assertEquals(300, end.getMeasuredWidth());
    }

    private static FFAdView.AdShowListener listener(AtomicInteger shown) {
        return new FFAdView.AdShowListener() {
            @Override public void adShow() { shown.incrementAndGet(); }
            @Override public void adClose() { }
        };
    }
}
