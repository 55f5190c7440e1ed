/*
 * Stand-in for Fresco's ImagePipelineFactory (getInstance(), the one that
 * Fresco.getImagePipelineFactory() hands out): getImagePipeline() is the image pipeline, whose
 * fetchDecodedImage fetches and decodes a request's picture on a worker thread (plain
 * BitmapFactory decoding of http(s), file, content and res uris; the OkHttp client of
 * FrescoInitializer's config fetches http). getAnimatedDrawableFactory(context) is the
 * animated-drawable factory: there is no animated decoder here, so it is null and every picture
 * comes as a static bitmap.
 */
package com.facebook.imagepipeline.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.facebook.common.references.CloseableReference;
import com.facebook.common.util.UriUtil;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.drawable.DrawableFactory;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import unnamed.FrescoInitializer;
import unnamed.ImagePipelineConfigFactory;

public class ImagePipelineFactory {

    private static final ImagePipelineFactory INSTANCE = new ImagePipelineFactory();
    private final Pipeline pipeline = new Pipeline();

    /**
     * Unlike Fresco, which throws when the factory has not been initialized, this stub always
     * returns its instance.
     */
    public static ImagePipelineFactory getInstance() {
        return INSTANCE;
    }

    public DrawableFactory getAnimatedDrawableFactory(Context context) {
        return null;
    }

    public Pipeline getImagePipeline() {
        return pipeline;
    }

    public static class Pipeline {
        private ExecutorService workers;

        /**
         * Fresco checks its memory and disk caches first; this stub has none, so every call
         * decodes the uri again.
         */
        public DataSource<CloseableReference<CloseableImage>> fetchDecodedImage(ImageRequest request, Object callerContext) {
            // Fresco's pipeline does not need the caller context to open a uri, but here anything
            // other than a Context leaves only http(s) uris openable.
            Context context = callerContext instanceof Context ? (Context) callerContext : null;
            return new DataSource<>(workers(), () -> CloseableReference.of((CloseableImage) new CloseableStaticBitmap(decode(context, request))));
        }

        private synchronized ExecutorService workers() {
            if (workers == null) {
                ImagePipelineConfigFactory.Config config = FrescoInitializer.getConfig();
                workers = Executors.newFixedThreadPool(config != null ? Math.max(1, config.workerThreads) : 2);
            }
            return workers;
        }

        private static Bitmap decode(Context context, ImageRequest request) throws IOException {
            Uri uri = request.getSourceUri();
            // Of the decode options only bitmapConfig is applied here; decodeAllFrames is ignored.
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (request.getImageDecodeOptions() != null && request.getImageDecodeOptions().bitmapConfig != null) {
                options.inPreferredConfig = request.getImageDecodeOptions().bitmapConfig;
            }
            Bitmap bitmap;
            try (InputStream in = open(context, uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                throw new IOException("cannot decode " + uri);
            }
            return bitmap;
        }

        private static InputStream open(Context context, Uri uri) throws IOException {
            String scheme = uri.getScheme();
            if ("http".equals(scheme) || "https".equals(scheme)) {
                ImagePipelineConfigFactory.Config config = FrescoInitializer.getConfig();
                OkHttpClient client = config != null && config.client != null ? config.client : new OkHttpClient();
                Response response = client.newCall(new Request.Builder().url(uri.toString()).build()).execute();
                if (!response.isSuccessful() || response.body() == null) {
                    response.close();
                    throw new IOException("HTTP " + response.code() + " for " + uri);
                }
                return response.body().byteStream();
            }
            if (context == null) {
                throw new IOException("no context to open " + uri);
            }
            if (UriUtil.LOCAL_RESOURCE_SCHEME.equals(scheme)) {
                return context.getResources().openRawResource(Integer.parseInt(uri.getLastPathSegment()));
            }
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                throw new IOException("cannot open " + uri);
            }
            return in;
        }
    }
}
