// Stand-in for the AppLog analytics SDK (com.bytedance.applog), which no registry serves: ids are made on the device, events stay in memory.
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable throwable);
}
