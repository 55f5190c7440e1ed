/*
 * Holds a log tag and level that configure sets both in plain fields and in ThreadLocal copies for
 * the calling thread only.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class LogConfig
{
    /**
     * 配置的log信息
     */
    private String tag;
    /**
     * log打印等级
     */
    private int level =  Log.VERBOSE;
    /**
     * Other threads see null here until they call configure themselves.
     */
    private final ThreadLocal<String> tagLocal = new ThreadLocal<String>();
    private final ThreadLocal<Integer> levelLocal = new ThreadLocal<Integer>();

    /**
     * 配置log
     */
    public LogConfig configure(String in_tag, int in_level) {
        // An empty tag keeps the previous one, but the level is always replaced.
        if (!TextUtils.isEmpty(in_tag)) {
            this.tag = in_tag;
            this.tagLocal.set(tag);
        }
        this.level = in_level;
        this.levelLocal.set(level);
        return this;
    }

}
