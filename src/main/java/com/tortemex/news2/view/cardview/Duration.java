package com.tortemex.news2.view.cardview;

/**
 * How long a card's swipe or return animation runs, in milliseconds. A released fling picks it
 * from its speed (pixels per second): the faster, the shorter.
 */
public enum Duration {
    Fast(100),
    Normal(200),
    Slow(500);

    public final int duration;

    Duration(int duration) {
        this.duration = duration;
    }

    public static Duration fromVelocity(int velocity) {
        if (velocity < 1000) {
            return Slow;
        } else if (velocity < 5000) {
            return Normal;
        }
        return Fast;
    }
}
