// Stand-in for the AppLog analytics SDK (com.bytedance.applog), which no registry serves: ids are made on the device, events stay in memory.
package com.bytedance.applog;

public interface IOaidObserver {
    void onOaidLoaded(Oaid oaid);

    class Oaid {
        public final String id;

        public Oaid(String id) {
            this.id = id;
        }
    }
}
