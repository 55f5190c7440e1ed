package com.dordevel.ffadsdk.Common.Downloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Loads an ad's image into an ImageView; a failed load leaves the view as it was.
 */
public class FFAdBitmap {
    private final ImageView imageView;

    public FFAdBitmap(ImageView imageView) {
        this.imageView = imageView;
    }

    /** Loads the first address given. */
    public void execute(String... urls) {
        if (urls == null || urls.length == 0) {
            return;
        }
        new FFAdImgLoader(imageView.getContext(), urls[0], new FFAdImgLoader.FFAdImgLoaderListener() {
            @Override
            public void bitmapCmp(Bitmap bitmap) {
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }).execute();
    }
}
