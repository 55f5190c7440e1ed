/*
 * A Thread that fetches record.url into files/games/<gameId>.apk. It resumes with an HTTP Range
 * request when the partial file on disk matches the recorded size. start registers each task in a
 * static list, and getTasks filters that list to the tasks that have not finished. run saves the
 * record to the DownloadDao when it begins and when it ends, and in between it sends the record to
 * the handler after every chunk. pause only sets a flag, which the loop checks between reads.
 */
package com.tortemex.android.games.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tortemex.android.games.bean.DownloadRecord;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import unnamed.DownloadDao;

/**
 * Downloads one game's package into the app's files. Progress and the end go to the handler set
 * (message 100 with the record) and into the download table; a paused task stops and keeps what
 * it has.
 */
public class ThreadTask extends Thread {
    /**
     * Guarded by the class lock. Entries are added in start and stay after the task ends, so
     * readers filter on isFinished.
     */
    private static final List<ThreadTask> tasks = new ArrayList<ThreadTask>();

    private final Context context;
    private final DownloadRecord record;
    private volatile Handler handler;
    private volatile boolean finished;
    /**
     * Written by pause on any thread and read by the download loop on this thread, hence volatile.
     */
    private volatile boolean paused;

    public ThreadTask(Context context, DownloadRecord record) {
        this.context = context.getApplicationContext();
        this.record = record;
    }

    /** The tasks started in this process and not finished. */
    public static synchronized List<ThreadTask> getTasks() {
        List<ThreadTask> running = new ArrayList<ThreadTask>();
        for (ThreadTask task : tasks) {
            if (!task.isFinished()) {
                running.add(task);
            }
        }
        return running;
    }

    @Override
    public synchronized void start() {
        synchronized (ThreadTask.class) {
            tasks.add(this);
        }
        super.start();
    }

    public DownloadRecord getRecord() {
        return record;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void pause() {
        paused = true;
    }

    @Override
    public void run() {
        DownloadDao dao = new DownloadDao(context);
        File file = new File(context.getFilesDir(), "games/" + record.gameId + ".apk");
        record.path = file.getAbsolutePath();
        record.status = DownloadRecord.STATUS_DOWNLOADING;
        // Stores the path and the downloading status in the table before any network work.
        notifyProgress(dao);
        HttpURLConnection connection = null;
        try {
            file.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(record.url).openConnection();
            // Resumes only when the file's length equals the recorded size. For example, recorded
            // 5000 and file 5000 sends "bytes=5000-"; any mismatch starts again from zero.
            if (record.downloadedSize > 0 && file.length() == record.downloadedSize) {
                connection.setRequestProperty("Range", "bytes=" + record.downloadedSize + "-");
            } else {
                record.downloadedSize = 0;
            }
            // A server that ignores Range answers 200 with the whole body, so any code other than
            // 206 overwrites the file from the start.
            boolean append = connection.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
            if (!append) {
                record.downloadedSize = 0;
            }
            int length = connection.getContentLength();
            if (length >= 0) {
                // For a 206 response the length covers only the rest, so 5000 already held plus
                // 3000 gives a total of 8000. A length of -1 leaves totalSize until the download
                // ends.
                record.totalSize = record.downloadedSize + length;
            }
            long start = System.currentTimeMillis();
            long startSize = record.downloadedSize;
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file, append);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // The check comes after a read, so the chunk just read is dropped.
                    // downloadedSize still equals the file length, which lets the next run resume.
                    if (paused) {
                        record.status = DownloadRecord.STATUS_PAUSED;
                        break;
                    }
                    out.write(buffer, 0, n);
                    record.downloadedSize += n;
                    long elapsed = Math.max(1, System.currentTimeMillis() - start);
                    // Bytes per second for this run only, with elapsed kept at 1 ms or more to
                    // avoid dividing by zero. For example, 2000000 bytes in 4000 ms gives 500000.
                    record.extras.put("speed", String.valueOf((record.downloadedSize - startSize) * 1000 / elapsed));
                    // A null dao sends per-chunk progress to the handler only, not to the table.
                    notifyProgress(null);
                }
            } finally {
                out.close();
                in.close();
            }
            if (!paused) {
                if (length < 0) {
                    record.totalSize = record.downloadedSize;
                }
                record.status = DownloadRecord.STATUS_NOT_INSTALLED;
            }
        } catch (Exception e) {
            // Any exception, including a failed connection or response, marks the download failed.
            // downloadedSize keeps the bytes counted so far.
            record.status = DownloadRecord.STATUS_FAILED;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            record.extras.remove("speed");
            // Set before the last notification, so a receiver that checks the task sees it as
            // finished.
            finished = true;
            notifyProgress(dao);
        }
    }

    private void notifyProgress(DownloadDao dao) {
        if (dao != null) {
            dao.update(record);
        }
        Handler h = handler;
        if (h != null) {
            Message.obtain(h, 100, record).sendToTarget();
        }
    }
}
