package unnamed;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * The disk cache strategies and request options the image loads share.
 */
public class ImageOptions {

    /** Glide's own choice by data source: remote data is cached as fetched, local data decoded. */
    public static final DiskCacheStrategy DEFAULT_STRATEGY = DiskCacheStrategy.AUTOMATIC;

    public static final DiskCacheStrategy DEFAULT = DEFAULT_STRATEGY;

    public static final DiskCacheStrategy DEFAULT_CACHE_STRATEGY = DEFAULT_STRATEGY;

    public static final DiskCacheStrategy DEFAULT_DISK_CACHE = DEFAULT_STRATEGY;

    public static final DiskCacheStrategy DISK_CACHE = DEFAULT_STRATEGY;

    /** Keeps both the fetched data and the decoded image. */
    public static final DiskCacheStrategy CACHE_ALL = DiskCacheStrategy.ALL;

    /** A preload only fills the disk cache with the fetched data. */
    public static final RequestOptions PRELOAD_OPTIONS = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA);
}
