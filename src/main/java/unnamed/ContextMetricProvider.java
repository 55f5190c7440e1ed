/*
 * Returns an integer value computed from the given Context.
 */
package unnamed;

import android.content.Context;

/**
 * 获取依赖上下文的数据<br>
 *
 */
public interface ContextMetricProvider {

    int getMetric(Context context);
}
