package com.tortemex.news2.widget.parallax_viewpager;

/** How ParallaxViewPager moves a page that is scrolled away: not at all, or under the next page. */
public enum Mode {
    NONE,
    LEFT_OVERLAY,
    RIGHT_OVERLAY
}
