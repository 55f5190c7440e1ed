/*
 * Sets up Glide for the whole app. URL image fetches are routed through an OkHttp client derived
 * from the shared holder client, with an extra request interceptor and instrumentation. The disk
 * cache is one process-wide 250 MB LRU cache in the app cache directory. getDiskCache creates it
 * lazily and shares it, so Glide and any other caller see the same instance. Below Android M,
 * decodes prefer RGB_565. Manifest module parsing is turned off, so only this module's options
 * apply.
 */
package com.tortemex.news2.util.imageload.loader.glide;

import android.content.Context;
import android.os.Build;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.io.File;
import java.io.InputStream;

import okhttp3.OkHttpClient;

import unnamed.AppLogger;
import unnamed.HttpClientHolder;
import unnamed.RequestInterceptor;

@NBSInstrumented
public class GlideConfiguration extends AppGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // Replacing the default GlideUrl-to-InputStream loader makes every network image download
        // go through the OkHttp client built below.
        registry.replace(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(createOkHttpClient()));
    }

    private OkHttpClient createOkHttpClient() {
        // newBuilder starts from the shared client's settings, so the interceptor is added only to
        // Glide's copy and not to the holder's client.
        OkHttpClient okHttpClient = HttpClientHolder.getInstance().getClient();
        OkHttpClient.Builder builder = okHttpClient.newBuilder()
                .addInterceptor(new RequestInterceptor());

        if(builder instanceof OkHttpClient.Builder) {
            return NBSOkHttp3Instrumentation.builderInit(builder);
        } else {
            return builder.build();
        }
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // The factory defers to getDiskCache, so Glide uses the same cache object that
        // getDiskCache hands to other code instead of building its own.
        DiskCache.Factory diskCacheFactory = new DiskCache.Factory() {
            @Override
            public DiskCache build() {
                return GlideConfiguration.getDiskCache(context);
            }
        };
        builder.setDiskCache(diskCacheFactory);
        // Below API 23, RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, which halves
        // bitmap memory for opaque images.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_RGB_565));
            AppLogger.verbose("GlideConfiguration", "Glide applyOptions");
        }
    }

    /**
     * Stays null until the first successful getDiskCache call; if creation returns null, the next
     * call tries again.
     */
    @Nullable
    private static DiskCache diskCache;

    @Nullable
    public static synchronized DiskCache getDiskCache(Context context) {
        if(diskCache == null) {
            synchronized (GlideConfiguration.class) {
                if(diskCache == null) {
                    // 250 * 1024 * 1024 = 262,144,000 bytes, which still fits in an int.
                    diskCache = createDiskCache(context,
                            "image_manager_disk_cache", 250 * 1024 * 1024);
                }
            }
        }
        return diskCache;
    }

    private static final synchronized DiskCache createDiskCache(final Context context,
                                                                final String diskCacheName, final int diskCacheSize) {
        File diskCacheDir = context.getCacheDir();
        // With no app cache directory there is no place for the cache, so null is returned and the
        // cache stays unset.
        if (diskCacheDir == null) {
            return null;
        }
        File cacheDir = new File(diskCacheDir, diskCacheName);
        try {
            // mkdirs returns false when the directory already exists, so creation fails only when
            // the path is afterwards missing or not a directory.
            if(!cacheDir.mkdirs() && (!cacheDir.exists() || !cacheDir.isDirectory())) {
                return null;
            }
        } catch (Exception ignored) {
            return null;
        }
        return DiskLruCacheWrapper.create(cacheDir, diskCacheSize);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // With this false, Glide does not scan AndroidManifest for GlideModule entries and relies
        // on this annotated module alone.
        return false;
    }
}
