package com.tortemex.news2.comment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The GIF decoder's native library (libpl_droidsonroids_gif.so) does not load on the test JVM: its
 * loading is skipped and its native calls answer nothing, so a GifDrawable fails as on a bad file.
 * Registered for all tests in robolectric.properties.
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {

    @Implementation
    protected static void __staticInitializer__() {
    }
}
