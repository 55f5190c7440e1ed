/*
 * Stand-in for Fresco's ImageRequest: the picture's uri and how to decode it.
 */
package com.facebook.imagepipeline.request;

import android.net.Uri;

import unnamed.xe;

public class ImageRequest {

    private final Uri sourceUri;
    private final xe decodeOptions;

    ImageRequest(ImageRequestBuilder builder) {
        sourceUri = builder.uri;
        decodeOptions = builder.decodeOptions;
    }

    public Uri getSourceUri() {
        return sourceUri;
    }

    public xe getDecodeOptions() {
        return decodeOptions;
    }
}
