/*
 * Holds two size-bounded LRU maps keyed by exposure report bean, behind static methods on a single
 * instance. One map stores a recorded duration per bean for later lookup. The other gathers short
 * exposure durations until a bean's total exceeds 1, at which point the bean is sent to
 * ChannelShowReporter with that total as its rtm value. Pending entries are also flushed in bulk
 * when the map is three-quarters full or when flushAll is called.
 */
package unnamed;

import android.util.LruCache;

import com.tortemex.news2.bean.statistics.ExposureReportBean;

import java.util.Iterator;
import java.util.Map;

public final class ExposureDurationTracker {

    private static ExposureDurationTracker instance = new ExposureDurationTracker();
    /**
     * Each map keeps at most 150 entries; beyond that, the least recently used entry is dropped
     * without being reported.
     */
    private final LruCache<ExposureReportBean, Long> exposureCache = new LruCache<>(150);
    private final LruCache<ExposureReportBean, Long> pendingCache = new LruCache<>(150);

    private ExposureDurationTracker() {
    }

    /**
     * Clears only the recorded durations; pending totals stay until flushed.
     */
    public static void clear() {
        instance.exposureCache.evictAll();
    }

    public static void recordDuration(ExposureReportBean bean, long duration) {
        if (bean == null || duration <= 0) {
            return;
        }
        instance.exposureCache.put(bean, duration);
    }

    public static long getDuration(ExposureReportBean bean) {
        return instance.exposureCache.get(bean);
    }

    public static void accumulateDuration(ExposureReportBean bean, long duration) {
        if (bean == null) {
            return;
        }
        instance.flushIfFull();

        Long lastDuration = instance.pendingCache.get(bean);
        duration += lastDuration == null ? 0L : lastDuration;
        // A total above 1 is reported at once and its pending entry is removed. For example, a
        // pending 1 plus a new 1 gives 2, which is reported, while a lone 1 is kept and waits for
        // more.
        if (duration > 1) {
            instance.pendingCache.remove(bean);
            bean.setRtm(String.valueOf(duration));
            ChannelShowReporter.getInstance().reportExposure(bean);
        } else {
            instance.pendingCache.put(bean, duration);
        }
    }

    public static void flushAll() {
        instance.flushPending();

    }

    private void flushIfFull() {
        if (!isPendingFull()) {
            return;
        }
        flushPending();
    }

    private void flushPending() {
        // The snapshot is taken and the map emptied before reporting, so beans added while
        // reporting are not reported twice.
        Map<ExposureReportBean, Long> beans = instance.pendingCache.snapshot();
        instance.pendingCache.evictAll();
        if (beans == null || beans.isEmpty()) {
            return;
        }
        Iterator<Map.Entry<ExposureReportBean, Long>> iterator = beans.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<ExposureReportBean, Long> entry = iterator.next();
            ExposureReportBean key = entry.getKey();
            Long value = entry.getValue();
            // Entries below 1, such as a pending 0 or a negative total, are dropped without
            // reporting.
            if (key == null || value == null || value < 1) {
                iterator.remove();
            }
        }
        if (beans.isEmpty()) {
            return;
        }
        for (Map.Entry<ExposureReportBean, Long> entry : beans.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            ExposureReportBean bean = entry.getKey();
            bean.setRtm(String.valueOf(entry.getValue()));
            ChannelShowReporter.getInstance().reportExposure(bean);
        }
        beans.clear();
    }

    private boolean isPendingFull() {
        // The threshold is truncated: 150 times 0.75 is 112.5, so flushing starts at 112 pending
        // entries.
        return instance.pendingCache.size() >= ((int) (instance.pendingCache.maxSize() * 0.75));
    }
}
