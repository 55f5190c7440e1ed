/*
 * Bound service that lists app download records and passes one record's download events to a bound
 * screen. attach rebuilds the item list and a parallel id list from DownloadBaseDao in ascending
 * order, then registers taskListener with AppDownloadManager for the record at the given index.
 * detach removes it from DownloadTaskManager and clears the index and screen listener. Progress
 * events update the attached item and, once the screen sets cancelled, pause that download instead
 * of reporting.
 */
package com.tortemex.news2.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.tortemex.news2.bean.download.DownloadCoreBean;

import java.io.File;
import java.util.ArrayList;

import unnamed.AppDownloadManager;
import unnamed.DownloadBaseDao;
import unnamed.DownloadFileUtils;
import unnamed.DownloadListener3;
import unnamed.DownloadTaskManager;

/**
 * Holds the app downloads that DownloadManageActivity shows: the records AppDownloadManager keeps of
 * the apps it downloads (oldest first), read anew when a screen attaches. The attached screen hears
 * its item's progress, its end and its failure; a cancelled item's download is paused.
 */
public class DownLoadAppService extends Service {

    /**
     * Callbacks the attached screen gets for its one item; taskListener calls them only while
     * listener is not null.
     */
    public interface DownloadListener {
        void onProgress(int progress);

        void onDownloadFinished(File file);

        void onDownloadFailed();
    }

    /**
     * A row shown by the screen; progress is the percent copied from the record at attach and
     * raised by onProgress.
     */
    public static class DownloadItem {
        public String title;
        public int progress;
        /** Set by the screen's cancel button; the download stops at its next step. */
        public volatile boolean cancelled;
    }

    /**
     * Returned by onBind so a bound client can call getService and reach this instance directly.
     */
    public class DownloadBinder extends Binder {
        public DownLoadAppService getService() {
            return DownLoadAppService.this;
        }
    }

    private final IBinder binder = new DownloadBinder();
    private final ArrayList<DownloadItem> downloadItems = new ArrayList<>();
    /**
     * Record ids in the same order as downloadItems; index i of one matches index i of the other,
     * which is how attach finds the id to listen to.
     */
    private final ArrayList<String> downloadIds = new ArrayList<>();
    /**
     * Index into downloadItems of the item whose events go to the screen; -1 when nothing is
     * attached or after detach.
     */
    private int attachedIndex = -1;
    private DownloadListener listener;

    /** Hands the attached item's task events to the screen (held here: the task keeps it softly). */
    private final DownloadListener3 taskListener = new DownloadListener3() {
        @Override
        public void onDownloadStarted(String id, String fileName) {
        }

        @Override
        public void onDownloadFailed(String id, String url, String fileName) {
            if (listener != null) {
                listener.onDownloadFailed();
            }
        }

        @Override
        public void onDownloadProgress(String id, String url, String fileName, long downloadSize, long length, int percent) {
            // Progress and speed updates both pass through onProgress, so either keeps the item's
            // percent current.
            onProgress(id, percent);
        }

        @Override
        public void onDownloadSpeedUpdate(String id, String url, String fileName, long downloadSize, long length,
                                          int percent, long speed) {
            onProgress(id, percent);
        }

        @Override
        public void onDownloadComplete(String id, String url, String fileName, String filePath, long totalSize) {
            // The file is built from the reported path; the screen gets it whether or not the item
            // was cancelled.
            if (listener != null) {
                listener.onDownloadFinished(new File(filePath));
            }
        }

        @Override
        public void onDownloadPaused(String id, String url, String fileName, long downloadSize, long length, int percent) {
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public ArrayList<DownloadItem> getDownloadItems() {
        return downloadItems;
    }

    /**
     * Call attach before reading getDownloadItems, since it clears and reloads both lists. An
     * index out of range, such as -1, still loads the list but registers no task listener.
     * Example: with three records and index 1, taskListener is added for the second-oldest
     * record's id.
     */
    public void attach(int index, DownloadListener listener) {
        this.attachedIndex = index;
        this.listener = listener;
        // Both lists are cleared together so that their indexes stay matched.
        downloadItems.clear();
        downloadIds.clear();
        for (DownloadCoreBean bean : new DownloadBaseDao().findAllAscending()) {
            DownloadItem item = new DownloadItem();
            item.title = DownloadFileUtils.stripExtension(bean.getFileName());
            item.progress = bean.getFinishedPercent();
            downloadItems.add(item);
            downloadIds.add(bean.getId());
        }
        // The range check guards downloadIds.get; with no records no listener is added.
        if (index >= 0 && index < downloadIds.size()) {
            AppDownloadManager.getInstance().addListener(downloadIds.get(index), taskListener);
        }
    }

    /**
     * Removes the listener through DownloadTaskManager, while attach added it through
     * AppDownloadManager; after this, onProgress returns at once because the index is -1.
     */
    public void detach() {
        DownloadTaskManager.getInstance().removeListener(taskListener);
        this.attachedIndex = -1;
        this.listener = null;
    }

    private void onProgress(String id, int percent) {
        // Drops the event when nothing is attached, the index is past the list, or the percent is
        // negative. Example: attachedIndex 2 with two items returns early.
        if (attachedIndex < 0 || attachedIndex >= downloadItems.size() || percent < 0) {
            return;
        }
        // The item is chosen by attachedIndex, not by the event's id, so each progress event the
        // listener hears is applied to the attached item.
        DownloadItem item = downloadItems.get(attachedIndex);
        item.progress = percent;
        // A cancelled item pauses its download on the next progress event, and the screen is not
        // told of that step.
        if (item.cancelled) {
            AppDownloadManager.getInstance().pauseDownload(id);
        } else if (listener != null) {
            listener.onProgress(percent);
        }
    }
}
