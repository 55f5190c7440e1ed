/*
 * Each start command downloads one URL to one file on its own thread and reports through
 * broadcasts. Threads take the service's lock before download, so downloads run one at a time and
 * the shared downloadIntent stays that of the running download while send reads it. Every
 * broadcast carries the start intent's extras and stays within this app.
 */
package com.jaltavia.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import unnamed.HttpClientHolder;

/**
 * Downloads the file of its start intent (extra.com.qad.service.download_url) to its target path
 * (extra.com.qad.service.target_path) on a worker thread, one download after another, and tells
 * the {@link DownloadReceiver}s: the download action when it starts, the progress in percent, and
 * the result when done. Each broadcast carries the extras of the start intent. Subclasses hook
 * onDownloadStart and onDownloadProgress (returning false stops the download).
 */
public class DownloadService extends Service {

    protected Intent downloadIntent;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_NOT_STICKY;
        }
        new Thread(() -> {
            synchronized (DownloadService.this) {
                download(intent);
            }
            // stopSelf(startId) stops the service only if no later start came in, so a thread that
            // ends first does not cut off a download queued behind the lock.
            stopSelf(startId);
        }, "DownloadService").start();
        return START_NOT_STICKY;
    }

    private void download(Intent intent) {
        downloadIntent = intent;
        String url = intent.getStringExtra("extra.com.qad.service.download_url");
        String target = intent.getStringExtra("extra.com.qad.service.target_path");
        send(new Intent("action.com.qad.service.download"));
        onDownloadStart();
        boolean done = false;
        try (Response response = HttpClientHolder.getInstance().getClient()
                .newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (response.isSuccessful() && body != null) {
                File file = new File(target);
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                // contentLength() is -1 when the size is unknown; then progress stays 0, so the
                // hook runs once, at the first chunk.
                long total = body.contentLength();
                long current = 0;
                int lastProgress = -1;
                boolean go = true;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while (go && (n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        current += n;
                        // Example: 8192 of 200000 bytes gives 819200 / 200000 = 4 percent; the
                        // hook runs only when this whole percent changes.
                        int progress = total > 0 ? (int) (current * 100 / total) : 0;
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            go = onDownloadProgress(total, current, progress);
                        }
                    }
                }
                // A false from the hook ends the loop and makes the result false.
                done = go;
            }
        } catch (Exception e) {
            // Any failure, of network or file, reports false; the done broadcast below still goes
            // out.
            done = false;
        }
        send(new Intent("action.com.qad.service.download_done")
                .putExtra("extra.com.qad.service.download_result", done));
    }

    protected void onDownloadStart() {
    }

    /** Publishes the progress; false stops the download. */
    public boolean onDownloadProgress(long total, long current, int progress) {
        send(new Intent("action.com.qad.service.publish_progress")
                .putExtra("extra.com.qad.service.download_progress", progress));
        return true;
    }

    private void send(Intent broadcast) {
        // Copying the start intent carries its extras into every broadcast; clearing the component
        // stops it from targeting the service, and setting the package limits receivers to this
        // app.
        Intent intent = new Intent(downloadIntent);
        intent.setComponent(null);
        intent.setAction(broadcast.getAction());
        intent.putExtras(broadcast);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }
}
