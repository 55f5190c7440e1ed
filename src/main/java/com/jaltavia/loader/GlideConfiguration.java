/*
 * Configures the image loader. It registers an HTTP stream loader for ImageUrl requests that uses
 * the client held by HttpClientManager, and it supplies a disk store factory. That factory hands
 * back one LRU disk cache kept in a static field, created lazily under the app's cache directory.
 * On API 23 and above it also asks for ARGB_8888 decoding.
 */
package com.jaltavia.loader;

import android.content.Context;
import android.os.Build;

import com.bumptech.glide.integration.okhttp3.OkHttpGlideModule;
import com.bumptech.glide.load.DecodeFormat;

import java.io.File;
import java.io.InputStream;

import okhttp3.OkHttpClient;

import unnamed.DiskStore;
import unnamed.HttpClientManager;
import unnamed.HttpStreamLoader;
import unnamed.ImageLoader;
import unnamed.ImageLoaderBuilder;
import unnamed.ImageUrl;
import unnamed.LruDiskStore;

public class GlideConfiguration extends OkHttpGlideModule {
    /**
     * Shared by every caller of getDiskCache and null until a creation succeeds. If
     * createDiskCache returns null, the field stays null and the next call tries again.
     */
    private static DiskStore diskCache = null;

    @Override
    public void registerComponents(Context context, ImageLoader glide) {
        glide.register(ImageUrl.class, InputStream.class, new HttpStreamLoader.Factory(buildHttpClient()));
    }

    private OkHttpClient buildHttpClient() {
        return HttpClientManager.getInstance().getClient();
    }

    @Override
    public void applyOptions(final Context context, ImageLoaderBuilder builder) {
        // The anonymous factory puts off opening the cache until the loader calls build(), and it
        // goes through the shared static instance.
        builder.setDiskStore(new DiskStore.Factory() {
            @Override
            public DiskStore build() {
                return getDiskCache(context);
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
        }
    }

    /**
     * The method modifier and the inner block both lock GlideConfiguration.class, so only one
     * thread can run createDiskCache at a time. 250 * 1024 * 1024 is 262,144,000 bytes, which fits
     * in an int.
     */
    public static synchronized DiskStore getDiskCache(Context context) {
        if (diskCache == null) {
            // 优化，加一次判空
            synchronized (GlideConfiguration.class) {
                if (diskCache == null) {
                    diskCache = createDiskCache(context, "image_manager_disk_cache", 250 * 1024 * 1024);
                }
            }
        }
        return diskCache;
    }

    // 注意要加上同步锁
    private static final synchronized DiskStore createDiskCache(Context context, String cacheDir, int diskCacheSize) {
        // Stays null and is returned as null when there is no cache path or the directory cannot
        // be made, so callers may get null.
        DiskStore diskCache = null;
        File cachePath = context.getCacheDir();
        if (cachePath != null) {
            File cacheDirectory = new File(cachePath, cacheDir);
            if (cacheDirectory != null) {
                boolean isOk = false;
                try {
                    // mkdirs also returns false when the directory already exists, so the
                    // exists/isDirectory check tells that case apart from a real failure.
                    isOk = cacheDirectory.mkdirs();
                    if (!isOk) {
                        if (!cacheDirectory.exists() || !cacheDirectory.isDirectory()) {
                            return diskCache;
                        }
                    }
                } catch (Exception e) {
                    return diskCache;
                }

                diskCache = LruDiskStore.open(cacheDirectory, 250 * 1024 * 1024);
            }
        }
        return diskCache;
    }
}
