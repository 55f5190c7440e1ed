/*
 * Stand-in for Fresco's ImageRequestBuilder: newBuilderWithSource(uri) starts a request,
 * setImageDecodeOptions(options) sets its decode options, build() builds it.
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

    public static ImageRequestBuilder newBuilderWithSource(Uri uri) {
        return new ImageRequestBuilder(uri);
    }

    public ImageRequestBuilder setImageDecodeOptions(ImageDecodeOptions options) {
        decodeOptions = options;
        return this;
    }

    public ImageRequest build() {
        return new ImageRequest(this);
    }
}
