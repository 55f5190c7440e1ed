package com.video.videosdk.player;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base of the SDK's players. Counts the players alive in the process: the preloader only starts
 * its own player while none is alive and only downloads while its own is the single one.
 */
public abstract class IMediaPlayer {
    private static final AtomicInteger sMediaplayerRef = new AtomicInteger();

    public static int getMediaplayerRef() {
        return sMediaplayerRef.get();
    }

    protected static void addMediaplayerRef() {
        sMediaplayerRef.incrementAndGet();
    }

    protected static void removeMediaplayerRef() {
        if (sMediaplayerRef.decrementAndGet() < 0) {
            sMediaplayerRef.set(0);
        }
    }
}
