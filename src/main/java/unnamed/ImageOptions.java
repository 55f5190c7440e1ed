package unnamed;

public class ImageOptions {

    // ---- generated members
    public static Object CACHE_ALL;

    public static Object DEFAULT;

    public static Object DEFAULT_CACHE_STRATEGY;

    public static Object DEFAULT_DISK_CACHE;

    public static Object DEFAULT_STRATEGY;

    public static Object DISK_CACHE;

    public static Object PRELOAD_OPTIONS;
}
