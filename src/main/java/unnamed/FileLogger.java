/*
 * Routes log output through LogBackend and prepares on-device log storage. init acts only when the
 * app holds the write-external-storage permission: it then adds a Logcat printer, and if an appLog
 * directory can be found or created on external storage it also creates an HttpSender, a second
 * printer and a thread pool. Each tagged level method sets the tag on LogBackend and then logs.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import com.tortemex.news2.IfengNewsApp;
import com.jaltavia.util.HttpSender;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FileLogger {

    private static File logDirectory;
    private static HttpSender remoteSender;
    private static ThreadPoolExecutor executor;

    public static void init() {
        if (!hasStoragePermission()) {
            return;
        }
        LogBackend.addPrinter(new LogcatPrinter());
        if (getLogDirectory() != null) {
            remoteSender = new HttpSender();
            LogBackend.addPrinter(new NullLogPrinter());
            executor = new ThreadPoolExecutor(0, 4, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        }
    }

    public static void info(String tag, String info) {
        LogBackend.setTag(tag);
        LogBackend.info(info);
    }

    public static void debug(String tag, String info) {
        LogBackend.setTag(tag);
        LogBackend.debug(info);
    }

    public static void error(String tag, Throwable tr, String msg, Object... args) {
        LogBackend.setTag(tag);
        LogBackend.error(tr, msg, args);
    }

    public static void warn(String tag, String info) {
        LogBackend.setTag(tag);
        LogBackend.warn(info);
    }

    public static void logRemote(String str) {
        LogBackend.logRemote(str);
    }

    /**
     * Passes level, tag, message and throwable straight to LogBackend.log instead of setting the
     * tag first.
     */
    public static void errorWithThrowable(String tag, String info, Throwable throwable) {
        LogBackend.log(Log.ERROR, tag, info, throwable);
    }

    /**
     * Reuses the cached directory while it still exists as a directory. Otherwise external storage
     * must exist and be readable and writable, or the previous value is returned, which may be
     * null or a removed directory. On success the result is an appLog folder under the storage
     * root, created if absent.
     */
    public static File getLogDirectory() {
        if (logDirectory != null && logDirectory.exists() && logDirectory.isDirectory()) {
            return logDirectory;
        }
        File cache = Environment.getExternalStorageDirectory();
        if (cache == null || !cache.exists() || !cache.canRead() || !cache.canWrite()) {
            return logDirectory;
        }
        logDirectory = new File(cache, "appLog");
        if (!logDirectory.exists() || !logDirectory.isDirectory()) {
            logDirectory.mkdirs();
        }
        return logDirectory;
    }

    /**
     * Any exception from the package-manager check counts as no permission.
     */
    public static boolean hasStoragePermission() {
        try {
            return IfengNewsApp.getInstance().getPackageManager()
                    .checkPermission("android.permission.WRITE_EXTERNAL_STORAGE",
                            IfengNewsApp.getInstance().getPackageName()) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            return false;
        }
    }

    interface LogFormatter {
    }

    /**
     * Holds names for the six Android log levels and a millisecond timestamp pattern in the China
     * locale.
     */
    static class DefaultLogFormatter implements LogFormatter {

        private Map<Integer, String> levelNames = new HashMap<Integer, String>();
        private SimpleDateFormat dateFormat;

        public DefaultLogFormatter() {
            this.levelNames.put(Log.VERBOSE, "VERBOSE");
            this.levelNames.put(Log.DEBUG, "DEBUG");
            this.levelNames.put(Log.INFO, "INFO");
            this.levelNames.put(Log.WARN, "WARN");
            this.levelNames.put(Log.ERROR, "ERROR");
            this.levelNames.put(Log.ASSERT, "ASSERT");
            dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS", Locale.CHINA);
        }

    }

    public static class NullLogPrinter implements LogPrinter {

        LogFormatter formatter = new DefaultLogFormatter();

        @Override
        public void print(int level, String tag, String message) {

        }

        @Override
        public boolean isLoggable(int level, String tag) {
            return true;
        }

    }

    public static class LogcatPrinter implements LogPrinter {

        @Override
        public void print(int level, String tag, String message) {
            Log.println(level, tag, message);
        }

        /**
         * Writes every message to Logcat at its own level and tag, with no filtering.
         */
        @Override
        public boolean isLoggable(int level, String tag) {
            return true;
        }
    }


}
