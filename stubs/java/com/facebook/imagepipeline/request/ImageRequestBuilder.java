/*
 * Stand-in for Fresco's ImageRequestBuilder: a(uri) starts a request, a(options) sets its decode
 * options, o() builds it.
 */
package com.facebook.imagepipeline.request;

import android.net.Uri;

import com.facebook.imagepipeline.common.ImageDecodeOptions;

public class ImageRequestBuilder {

    final Uri uri;
    ImageDecodeOptions decodeOptions;

    private ImageRequestBuilder(Uri uri) {
        this.uri = uri;
    }

    public static ImageRequestBuilder a(Uri uri) {
        return new ImageRequestBuilder(uri);
    }

    public ImageRequestBuilder a(ImageDecodeOptions options) {
        decodeOptions = options;
        return this;
    }

    public ImageRequest o() {
        return new ImageRequest(this);
    }
}
