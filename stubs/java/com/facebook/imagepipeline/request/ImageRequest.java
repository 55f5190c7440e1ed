/*
 * Stand-in for Fresco's ImageRequest: the picture's uri and how to decode it.
 */
package com.facebook.imagepipeline.request;

import android.net.Uri;

import com.facebook.imagepipeline.common.ImageDecodeOptions;

public class ImageRequest {

    private final Uri sourceUri;
    private final ImageDecodeOptions decodeOptions;

    ImageRequest(ImageRequestBuilder builder) {
        sourceUri = builder.uri;
        decodeOptions = builder.decodeOptions;
    }

    public Uri getSourceUri() {
        return sourceUri;
    }

    public ImageDecodeOptions getImageDecodeOptions() {
        return decodeOptions;
    }
}
