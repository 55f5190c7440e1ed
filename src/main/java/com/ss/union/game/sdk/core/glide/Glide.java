/*
 * Hands image loading straight to the Glide library: with(context) returns Glide's own
 * RequestManager for that context and adds nothing of its own.
 */
package com.ss.union.game.sdk.core.glide;

import android.content.Context;

import com.bumptech.glide.RequestManager;

/**
 * The SDK's image loader: Glide's.
 */
public class Glide {

    public static RequestManager with(Context context) {
        return com.bumptech.glide.Glide.with(context);
    }
}
