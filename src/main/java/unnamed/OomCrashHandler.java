/*
 * Installs itself as the process-wide uncaught exception handler and, on a crash, records memory
 * state and possibly a heap dump before passing the crash on. init must run first: it stores the
 * context and the previously installed default handler. uncaughtException reports the crash and
 * logs a memory snapshot. When isOutOfMemory finds an OutOfMemoryError in the cause chain or a
 * CursorWindowAllocationException message, it also writes an .hprof file into an OOMDump directory
 * that is emptied once it reaches 500 MB. Control then goes to the earlier handler, or the process
 * is killed if there was none.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Environment;
import android.text.TextUtils;

import com.tortemex.news2.IfengNewsApp;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 处理OOM导致的crash
 */
public class OomCrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "aje";

    /**
     * Created eagerly with the class; the private constructor keeps this the only instance.
     */
    private static final OomCrashHandler INSTANCE = new OomCrashHandler();

    /**
     * The handler in place when init ran; when there is none, uncaughtException kills the process
     * itself.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Null until init; while null, memory collection returns null and dumpHprof returns false.
     */
    private Context context;

    private OomCrashHandler() {
    }

    public static OomCrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        AppLogger.verbose(TAG, "init ifeng crash handler");
        this.context = context;
        // 获取系统默认的UncaughtException处理器
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // 设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Reported first so the crash is recorded even if the dump below fails or is slow.
        CrashHandler.reportCrash(thread, ex);

        // Must run before the handoff below, since the earlier handler or killProcess ends the
        // process.
        handleException(ex);

        // 交给系统默认的异常处理器处理，没有则结束进程
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    /**
     * 自定义异常处理器，发生OOM时在OOMDump目录里生成内存快照文件
     *
     * @param ex 异常
     */
    private void handleException(Throwable ex) {
        if (ex == null) {
            return;
        }

        // Runs for every crash, not only OOM; the returned map is only logged inside the method
        // and discarded here.
        collectMemoryInfo(context);

        if (isOutOfMemory(ex)) {
            long start = System.currentTimeMillis();
            if (dumpHprof(context)) {
                AppLogger.error(TAG, "Dump data successfully, took " + (System.currentTimeMillis() - start) + "ms");

                // The logged path is built from the application instance, which matches the
                // directory dumpHprof used when init received the application context.
                if (AppConfig.debug || IfengNewsApp.getInstance().isDebugMode()) {
                    File dumpPath = new File(getDumpDir(IfengNewsApp.getInstance(), null), "OOMDump");
                    if (dumpPath.exists()) {
                        AppLogger.error(TAG, "此Exception可能是内存不足导致的，已经生成内存快照，位于" + dumpPath.getAbsolutePath() + "目录，利于分析原因。");
                    }
                }
            } else {
                AppLogger.error(TAG, "Failed to dump oom file...");
            }
        }
    }

    /**
     * 检测Throwable链中是否有OOM异常
     */
    public static boolean isOutOfMemory(Throwable ex) {
        if (ex == null) {
            return false;
        }
        try {
            if (ex instanceof OutOfMemoryError) {
                AppLogger.error(TAG, "caused by oom");
                return true;
            }
            // CursorWindowAllocationException也归类为oom
            String msg = ex.getMessage();
            // Only the top-level message is checked for CursorWindowAllocationException; the
            // messages of causes are not.
            if (!TextUtils.isEmpty(msg)) {
                if (msg.contains("CursorWindowAllocationException")) {
                    return true;
                }
            }

            Throwable cause;
            // Walks the cause chain until a cause is an OutOfMemoryError or there is none.
            // Example: a RuntimeException wrapping an IllegalStateException wrapping an
            // OutOfMemoryError returns true on the second step.
            while ((cause = ex.getCause()) != null) {
                if (cause instanceof OutOfMemoryError) {
                    AppLogger.error(TAG, "root cause is oom");
                    return true;
                } else {
                    ex = cause;
                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return false;
    }

    /**
     * 收集内存信息
     *
     * @param ctx Context
     * @return 内存信息
     */
    private Map<String, String> collectMemoryInfo(Context ctx) {
        if (ctx == null) {
            return null;
        }

        try {
            final ActivityManager actManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
            final ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            actManager.getMemoryInfo(memInfo);

            Map<String, String> event = new LinkedHashMap<>();

            event.put("应用可使用最大内存", actManager.getMemoryClass() + "MB");
            // availMem is in bytes; shifting right by 10 gives KB and dividing by 1024.0 gives MB,
            // so 2147483648 bytes become 2048.0MB.
            event.put("系统剩余内存", (memInfo.availMem >> 10) / 1024.0 + "MB");
            event.put("系统是否处于低内存运行", memInfo.lowMemory + "");
            event.put("当系统剩余内存<", memInfo.threshold / 1024.0 / 1024.0 + "MB时低内存运行");
            event.put("系统总内存", memInfo.totalMem / 1024.0 / 1024.0 + "MB");

            // detailed info
            Debug.MemoryInfo detail = new Debug.MemoryInfo();
            Debug.getMemoryInfo(detail);
            event.put("应用Native已使用内存", Debug.getNativeHeapAllocatedSize() / 1024.0 / 1024.0 + "MB");
            event.put("应用Native空闲内存", Debug.getNativeHeapFreeSize() / 1024.0 / 1024.0 + "MB");
            event.put("应用Native占用总内存", Debug.getNativeHeapSize() / 1024.0 / 1024.0 + "MB");

            // Debug.MemoryInfo fields are in KB; only dalvikPrivateDirty is converted to MB, and
            // the rest are logged as raw KB numbers.
            event.put("dalvikPrivateDirty", detail.dalvikPrivateDirty / 1024.0 + "MB");
            event.put("dalvikPss", detail.dalvikPss + "");
            event.put("dalvikSharedDirty", detail.dalvikSharedDirty + "");
            event.put("nativePrivateDirty", detail.nativePrivateDirty + "");
            event.put("nativePss", detail.nativePss + "");
            event.put("nativeSharedDirty", detail.nativeSharedDirty + "");
            event.put("otherPrivateDirty", detail.otherPrivateDirty + "");
            event.put("otherPss", detail.otherPss + "");
            event.put("otherSharedDirty", detail.otherSharedDirty + "");

            // dalvik heap
            event.put("应用dalvik可使用最大内存", Runtime.getRuntime().maxMemory() / 1024.0 / 1024.0 + "MB");
            event.put("应用dalvik空闲内存", Runtime.getRuntime().freeMemory() / 1024.0 / 1024.0 + "MB");
            event.put("应用dalvik占用总内存", Runtime.getRuntime().totalMemory() / 1024.0 / 1024.0 + "MB");

            // The same map goes to info level in debug builds and to verbose level otherwise.
            if (AppConfig.debug) {
                AppLogger.info(TAG, event.toString());
            } else {
                AppLogger.verbose(TAG, event.toString());
            }

            return event;
        } catch (Exception e) {
            AppLogger.errorWithThrowable(TAG, "Error occurs when collecting memory info", e);
        }

        return null;
    }

    /**
     * 生成内存文件
     *
     * @param context 上下文
     * @return 是否转储成功
     */
    private boolean dumpHprof(Context context) {
        if (context == null) {
            return false;
        }

        AppLogger.verbose(TAG, "OutOfMemoryError occurs, dumping data...");
        try {
            // A null type gives the app's files root, internal or external, under which OOMDump
            // sits; mkdir creates only that one level.
            File heapDir = new File(getDumpDir(context, null), "OOMDump");

            if (!heapDir.exists()) {
                heapDir.mkdir();
            }

            // Pruned before writing, so the new dump is not counted toward the 500 MB limit and
            // survives the cleanup.
            deleteOldFiles(heapDir);

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
            // The name is the package name, an underscore and the local time to the second, so two
            // dumps in the same second share one file name.
            String fileName = context.getPackageName() + "_" + dateFormat.format(new Date(System.currentTimeMillis()));

            File hprofFile = new File(heapDir, fileName + ".hprof");

            // dumpHprofData throws IOException on failure, which the catch turns into false.
            Debug.dumpHprofData(hprofFile.getAbsolutePath());

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 获取路径
     *
     * @param context 上下文
     * @param type    类型
     * @return 文件所在路径
     */
    private String getDumpDir(Context context, String type) {
        // The internal files dir is used when external storage is both unmounted and
        // removable, or when the external files dir is unavailable. Otherwise the external files dir for type is used.
        if (context == null) {
            return null;
        }
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) &&
                Environment.isExternalStorageRemovable()) {
            return context.getFilesDir().getPath();
        }
        // Callers here pass null, which selects the root of the app's external files directory.
        File externalDir = context.getExternalFilesDir(type);
        return externalDir != null ? externalDir.getPath() : context.getFilesDir().getPath();
    }

    private void deleteOldFiles(File dir) {
        //生成文件总容量超过500M则删除现存文件
        if (getSizeMb(dir) >= 500) {
            AppLogger.verbose(TAG, "begin to delete old files");
            File[] files = dir.listFiles();
            // Everything goes at once, not oldest first. Example: three 200 MB dumps total 600 MB
            // and are all deleted, while two total 400 MB and stay. Each subdirectory is recursed
            // into and checked against 500 MB on its own size.
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    files[i].delete();
                } else if (files[i].isDirectory()) {
                    deleteOldFiles(files[i]);
                }
            }
        }
    }

    private double getSizeMb(File file) {
        if (!file.exists()) {
            AppLogger.verbose(TAG, file.toString() + " may not exists!");
            return 0;
        }
        if (!file.isDirectory()) {
            // The byte count divided by 1024 twice gives MB as a fraction, so 524288 bytes is 0.5.
            return (double) file.length() / 1024 / 1024;
        }

        double fileSize = 0;
        File[] fileList = file.listFiles();
        for (File subFile : fileList) {
            // A directory's size is the recursive sum of its entries; a missing path counts as 0.
            fileSize += getSizeMb(subFile);
        }

        return fileSize;
    }
}
