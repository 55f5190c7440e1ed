/*
 * Checks that scrolling the record web view away from its top and back calls its top listener. The
 * listener first gets onScrollNotTop, then onScrollTop, each exactly once.
 */
package com.tortemex.news2.usercenter.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.ScrollTopListener;

/** The shopping-record page tells the user-centre pager whether it sits at its top. */
@RunWith(RobolectricTestRunner.class)
public class RecordWebViewTest {
    @org.junit.Rule public final org.junit.rules.TestRule noWorkLeft = com.calrebex.news.Screens.noWorkLeftAtTheEnd();

    @Test
    public void scrollingReportsLeavingAndReachingTheTop() {
        final List<String> events = new ArrayList<>();
        RecordWebView webView = new RecordWebView(RuntimeEnvironment.getApplication());
        webView.setmScorllTopListener(new ScrollTopListener() {
            @Override
            public void onScrollTop() {
                events.add("top");
            }

            @Override
            public void onScrollNotTop() {
                events.add("not top");
            }
        });

        // Scrolling to y = 120 leaves the top, and scrolling back to 0 reaches it again. scrollTo
        // alone drives the listener, with no touch.
        webView.scrollTo(0, 120);
        webView.scrollTo(0, 0);

        assertEquals(List.of("not top", "top"), events);
    }
}
