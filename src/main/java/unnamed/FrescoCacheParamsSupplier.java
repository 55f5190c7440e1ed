/*
 * Supplies Fresco with memory-cache limits, building a new MemoryCacheParams on every get call.
 * The byte budget comes from Glide's MemorySizeCalculator for IfengNewsApp.getInstance(), bounded
 * above by 20 MiB with a 15 MiB fallback. The entry count is fixed at 256, and the remaining size
 * and count limits are Integer.MAX_VALUE.
 */
package unnamed;

import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.tortemex.news2.IfengNewsApp;

import java.util.concurrent.TimeUnit;

/**
 * 自定义Fresco内存缓存策略
 */
public class FrescoCacheParamsSupplier implements Supplier {
    /**
     * 默认缓存过期时间 5分钟 -> 毫秒
     */
    private static final long CACHE_TTL_MILLIS = TimeUnit.MINUTES.toMillis(5);


    @Override
    public Object get() {
        return buildCacheParams();
    }

    /**
     * 建立Fresco的cacheParams对象--内存缓存策略
     */
    public MemoryCacheParams buildCacheParams() {
        final int maxMemCacheSize = computeMemoryCacheSize();
        final int maxMemCacheSizeAll = Integer.MAX_VALUE;
        final int maxMemCacheEntries = 256;
        // Arguments follow the MemoryCacheParams constructor order, and the five-minute
        // CACHE_TTL_MILLIS goes last.
        return new MemoryCacheParams(
                maxMemCacheSize,
                maxMemCacheEntries,
                maxMemCacheSizeAll,
                Integer.MAX_VALUE,
                Integer.MAX_VALUE,
                CACHE_TTL_MILLIS
        );
    }

    /**
     * 计算图片缓存内存大小
     */
    private int computeMemoryCacheSize() {
        // 取不到时使用15M，超过20M时限制为20M
        int memoryCacheSize = new MemorySizeCalculator.Builder(IfengNewsApp.getInstance()).build().getMemoryCacheSize();
        // Example: a computed 32 MiB becomes 20,971,520 bytes, while 0 or a negative result
        // becomes 15,728,640 bytes.
        if (memoryCacheSize <= 0) {
            memoryCacheSize = 15 * 1024 * 1024;
        } else if (memoryCacheSize > 20 * 1024 * 1024) {
            memoryCacheSize = 20 * 1024 * 1024;
        }
        AppLogger.verbose("FrescoBitmapMemoryCacheParamsSupplier", "memoryCacheSize" + ByteFormatter.format(memoryCacheSize));
        return memoryCacheSize;
    }

}
