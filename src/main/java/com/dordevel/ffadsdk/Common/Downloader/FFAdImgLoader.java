/*
 * Downloads one image on a background task and hands the decoded bitmap to a listener. The
 * connection is opened to the localized address, its stream decoded, and the connection
 * disconnected in the finally block. A decode that yields null and any thrown error both reach the
 * listener as null, so callers check for null only.
 */
package com.dordevel.ffadsdk.Common.Downloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dordevel.ffadsdk.Common.Constants.FFBuildConfig;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.BackgroundTask;

/**
 * Loads an ad's image: the bitmap, or null when it cannot be had, on the main thread.
 */
public class FFAdImgLoader {
    private final String url;
    private final FFAdImgLoaderListener listener;

    public interface FFAdImgLoaderListener {
        void bitmapCmp(Bitmap bitmap);
    }

    public FFAdImgLoader(Context context, String url, FFAdImgLoaderListener listener) {
        this.url = url;
        this.listener = listener;
    }

    public void execute() {
        new BackgroundTask<Bitmap>() {
            @Override
            public Bitmap doBackground() throws Throwable {
                HttpURLConnection connection = (HttpURLConnection) new URL(FFBuildConfig.localize(url)).openConnection();
                try {
                    // Ten seconds each for connecting and for reading, so a stalled server ends in
                    // a thrown timeout rather than a wait without end.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    InputStream in = connection.getInputStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    return bitmap;
                } finally {
                    connection.disconnect();
                }
            }

            @Override
            protected void onSuccess(Bitmap result) {
                listener.bitmapCmp(result);
            }

            @Override
            public void onError(String message, Throwable e) {
                // Failure is passed on as a null bitmap, the same value BitmapFactory gives for
                // data it cannot decode.
                listener.bitmapCmp(null);
            }
        }.execute();
    }
}
