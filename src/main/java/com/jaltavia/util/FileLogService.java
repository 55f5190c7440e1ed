/*
 * A background service that appends text messages to daily log files. The VALUE_MSG extra of each
 * start intent goes to FileLogWriter, a Handler on its own HandlerThread. The writer keeps lines
 * in memory and appends them to the current file every 30 seconds, on an explicit flush, and when
 * the service is destroyed. A file past 1 MB rolls over to the next index, and creating a new file
 * deletes the files dated 72 hours back. If there is no log directory, the writer is never made
 * and messages are dropped.
 */
package com.jaltavia.util;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.FileLogger;

public class FileLogService extends Service{
    /**
     * Stays null when FileLogger has no log directory or setup throws; every use checks for null
     * first.
     */
    private LogWriter logWriter;

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            if (FileLogger.getLogDirectory() != null) {
                HandlerThread thread = new HandlerThread("IfengLogThread");
                thread.start();
                // The writer's Handler is bound to this thread's looper, so file I/O runs off the
                // main thread.
                logWriter = new FileLogWriter(thread.getLooper(), FileLogger.getLogDirectory().getAbsolutePath(), "ifeng_log");
            }
        } catch (Exception exception) {

        }

    }

    @Override
    public void onDestroy() {
        if (logWriter != null) {
            // The flush message is queued before stop. quitSafely still delivers messages that are
            // already due, while quit on older APIs drops every pending message, that flush
            // included.
            logWriter.flush();
            logWriter.stop();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent can be null when the system restarts the service, and such starts are
        // ignored.
        if (intent != null && logWriter != null) {
            final String extra = intent.getStringExtra("VALUE_MSG");
            logWriter.write(extra);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    interface LogWriter {
        void write(String msg);

        void flush();

        void stop();
    }

    static class FileLogWriter extends Handler implements LogWriter {

        /**
         * Only the year, month and day go into file names, so a file's name changes once a day.
         */
        private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd", Locale.CHINA);
        private final String dirPath;
        private final String logPrefix;
        /**
         * Newest line at index 0; flushToFile walks from the end so the oldest line is written
         * first.
         */
        private List<String> pendingLines = Collections.synchronizedList(new ArrayList<String>());

        FileLogWriter(Looper l, String dirPath, String logPrefix) {
            super(l);
            this.dirPath = dirPath;
            this.logPrefix = logPrefix;
            // Starts a self-repeating 30-second flush loop that runs until the looper quits.
            scheduleFlush();
        }

        static final int TASK_WRITE_LINE = 4096;
        private static final int TASK_FLUSH_FILE = 4097;
        private static final int TASK_SCHEDULE_FLUSH = 4098;

        @Override
        public synchronized void handleMessage(Message msg) {
            String line;
            switch (msg.what) {
                case TASK_WRITE_LINE:
                    line = (String) msg.obj;
                    // Null or empty messages are dropped.
                    if (!TextUtils.isEmpty(line)) {
                        enqueueLine(line);
                    }
                    break;
                case TASK_FLUSH_FILE:
                    flushToFile();
                    break;
                case TASK_SCHEDULE_FLUSH:
                    // The file is written only when lines are pending, but a new tick is always
                    // scheduled so the loop keeps going.
                    if (pendingLines != null && pendingLines.size() > 0) {
                        flushToFile();
                    }
                    scheduleFlush();
                    break;
            }
        }

        private void enqueueLine(String text) {
            //push
            pendingLines.add(0, text);
        }

        private void flushToFile() {
            File file = getLogFile();
            // If the file could not be created, the lines stay queued for a later flush.
            if (file.exists()) {
                FileWriter fileWriter = null;
                try {
                    fileWriter = new FileWriter(file, true);
                    int j = pendingLines.size() - 1;
                    // Removing index i does not shift the lower indices still to be visited. For
                    // example, [c, b, a] appends a, then b, then c.
                    for (int i = j; i >= 0; i--) {
                        //pull
                        fileWriter.append(pendingLines.get(i));
                        pendingLines.remove(i);
                    }
                    fileWriter.flush();
                    fileWriter.close();
                } catch (IOException e) {
                    // Lines already appended have been removed; the rest stay queued for the next
                    // flush.
                    if (fileWriter != null) {
                        try {
                            fileWriter.flush();
                            fileWriter.close();
                        } catch (IOException e1) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        private File getLogFile() {
            //日志文件夹，没有则创建
            final File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            long now = System.currentTimeMillis();
            int count = 0;
            File file = new File(dir, getFileName(count, now));
            // length() is 0 for a missing file, so the loop stops at the first missing file or one
            // within 1,048,576 bytes. If index 0 and 1 are full, index 2 is used.
            while (file.length() > 1024 * 1024L) {//文件大小超过1M，产生新的文件记录
                count ++;
                file = new File(dir, getFileName(count, now));
            }
            if (!file.exists()) {//没有日志文件，创建一个
                try {
                    file.createNewFile();
                    // Cleanup runs only when a new file is created, not on every flush.
                    deleteOldLogs();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return file;
        }

        /**
         * 72 hours is 259,200,000 ms, which fits in an int before it is widened to long.
         */
        private static final long EXPIRED_DURATION = 1000 * 60 * 60 * 72;
        //删除三天以前的日志文件
        private void deleteOldLogs() {
            // Deletes only the files of the single date 72 hours back, from index 0 upward, and
            // stops at the first missing index; files from older dates are not removed.
            long expriredMills = System.currentTimeMillis() - EXPIRED_DURATION;
            File file;
            int count = 0;
            do {
                final String name = getFileName(count, expriredMills);
                file = new File(dirPath, name);
                if (file == null || !file.exists()) {
                    return;
                }
                file.delete();
                count ++;
            } while (true);
        }

        private void scheduleFlush() {
            // The delayed runnable sends a message instead of flushing itself, so the flush goes
            // through handleMessage like the other tasks.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendMessage(obtainMessage(TASK_SCHEDULE_FLUSH));
                }
            }, 1000L * 30);
        }

        private String getFileName(int i, long now) {
            // date_index_prefix
            return String.format(Locale.CHINA, "%s_%d_%s.txt", dateFormat.format(new Date(now)), i, logPrefix);
        }

        @Override
        public void write(String msg) {
            // Only posts a message, which is safe from any thread; the line is queued when the
            // handler runs it.
            sendMessage(obtainMessage(TASK_WRITE_LINE, msg));
        }

        @Override
        public void flush() {
            sendMessage(obtainMessage(TASK_FLUSH_FILE));
        }

        @Override
        public void stop() {
            // quitSafely exists only from API 18; older devices fall back to quit.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                getLooper().quitSafely();
            } else {
                getLooper().quit();
            }
        }
    }
}
