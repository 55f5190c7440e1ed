/*
 * A singleton holds the download-completed listeners under its own lock. notifyDownloadCompleted
 * copies the list under that lock, then calls each listener outside it, in registration order, on
 * the caller's thread.
 */
package com.ss.union.game.sdk.common.download;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's downloads: modules register to hear when a file finished downloading.
 */
public class DownloadManager {

    public interface DownloadCompletedListener {
        void onDownloadCompleted(String url, File file);
    }

    private static final DownloadManager INSTANCE = new DownloadManager();
    private final List<DownloadCompletedListener> listeners = new ArrayList<>();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /** A listener registered twice is told once. */
    public synchronized void registerDownloadCompletedListener(DownloadCompletedListener listener) {
        // Null is ignored.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregisterDownloadCompletedListener(DownloadCompletedListener listener) {
        listeners.remove(listener);
    }

    public void notifyDownloadCompleted(String url, File file) {
        List<DownloadCompletedListener> copy;
        synchronized (this) {
            // The copy lets listeners register or unregister during a callback without a
            // ConcurrentModificationException and without holding the lock.
            copy = new ArrayList<>(listeners);
        }
        for (DownloadCompletedListener listener : copy) {
            listener.onDownloadCompleted(url, file);
        }
    }
}
