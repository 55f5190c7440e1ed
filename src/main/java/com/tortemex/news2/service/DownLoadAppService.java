package com.tortemex.news2.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.io.File;
import java.util.ArrayList;

/**
 * Holds the app downloads that DownloadManageActivity shows; a bound screen attaches to one item by
 * its index and hears that item's progress.
 */
public class DownLoadAppService extends Service {

    public interface DownloadListener {
        void onProgress(int progress);

        void onDownloadFinished(File file);

        void onDownloadFailed();
    }

    public static class DownloadItem {
        public String title;
        public int progress;
        /** Set by the screen's cancel button; the download stops at its next step. */
        public volatile boolean cancelled;
    }

    public class DownloadBinder extends Binder {
        public DownLoadAppService getService() {
            return DownLoadAppService.this;
        }
    }

    private final IBinder binder = new DownloadBinder();
    private final ArrayList<DownloadItem> downloadItems = new ArrayList<>();
    private int attachedIndex = -1;
    private DownloadListener listener;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public ArrayList<DownloadItem> getDownloadItems() {
        return downloadItems;
    }

    public void attach(int index, DownloadListener listener) {
        this.attachedIndex = index;
        this.listener = listener;
    }

    public void detach() {
        this.attachedIndex = -1;
        this.listener = null;
    }
}
