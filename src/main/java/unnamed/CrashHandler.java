/*
 * Builds crash reports and uploads them later. reportCrash takes the crashing thread and
 * throwable, gathers app, device, memory and logcat details into a CrashReportBean, and writes it
 * as JSON into a crash_ file in the crash directory. reportPendingCrashes later uploads those
 * files on a pool thread when the network is up and reporting is on, then deletes the directory.
 * isDebugBuild or the remote crash-log switch in HttpReportLogUtil decides whether reports are
 * kept at all; when neither allows it, stored files are deleted. uploadLog sends a custom text
 * report at once, with only the app-level section. The static foreground field is shared state
 * that is copied into each app-level section when it is non-empty.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.report.ALevelInfo;
import com.tortemex.news2.bean.report.BLevelInfo;
import com.tortemex.news2.bean.report.CLevelInfo;
import com.tortemex.news2.bean.report.CrashReportBean;
import com.tortemex.news2.util.logreport.CustomError;
import com.tortemex.news2.util.logreport.HttpReportLogUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashHandler {

    /**
     * Set from outside this class; it is copied into the app-level section of a report only when
     * it is non-empty.
     */
    public static String foreground;

    /**
     * Any Exception thrown while recording, building or writing the report is caught and only
     * printed, so it never propagates out of the crash path.
     */
    public static void reportCrash(Thread t, Throwable ex) {
        try {

            DownloadNotifier.getInstance().removeAllNotifications();

            // Counting the crash and clearing the caches after too many crashes run only in the
            // main process. Other processes go straight to the report step.
            if (IfengNewsApp.isMainProcess) {
                DeviceUtil.recordCrash(IfengNewsApp.getInstance());
                // too many crashes within the configured time
                if (DeviceUtil.isCrashLimitReached(IfengNewsApp.getInstance())) {
                    // clear caches
                    CacheCleaner.clearAllCaches();
                }
            }
            // Debug builds always keep a report, even when the remote switch is off; release
            // builds keep one only when the switch is on.
            if (isDebugBuild() || HttpReportLogUtil.instance.isReportCrashLogEnabled()) {
                // Keeps only the last 5000 characters of the logcat dump, which are the lines
                // written most recently before the crash.
                String logcat = catchLogcat(5000);

                CrashReportBean crashReportBean = new CrashReportBean();
                // The stack trace passed here has already been cut to its first 1000 characters by
                // getStackTrace.
                crashReportBean.setaLevelInfo(buildAppLevelInfo(t, getStackTrace(ex)));
                crashReportBean.setbLevelInfo(buildBLevelInfo(ex));
                // This may set null, because buildCLevelInfo returns null when the throwable is
                // not out-of-memory and the logcat text is empty or could not be read.
                crashReportBean.setcLevelInfo(buildCLevelInfo(logcat, ex));

                // The report is only saved here; it is uploaded on a later reportPendingCrashes
                // call.
                writeToFile(JsonUtil.toJson(crashReportBean));
            } else {
                // discard the logs
                FileUtil.deleteFile(getCrashDir());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns early when there is no network. getCrashDir creates the directory if it is missing,
     * so the exists check below returns early only when that mkdir failed.
     */
    public static void reportPendingCrashes() {
        // No network
        if (!NetworkUtil.isNetworkAvailable()) {
            return;
        }
        // Crash dir does not exist
        File crashDirectory = getCrashDir();
        if (!crashDirectory.exists()){
            return;
        }

        if (HttpReportLogUtil.instance.isReportCrashLogEnabled()) {
            // Uploading and deleting run off the calling thread, on AsyncTask's shared thread
            // pool.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                // report exception to server
                reportFiles(crashDirectory);
            });
        } else {
            // discard the logs unless in debug
            if (!isDebugBuild()) {
                FileUtil.deleteFile(crashDirectory);
            }
        }
    }

    /**
     * Uploads each file whose name starts with crash_, then deletes the whole directory, including
     * any files the filter skipped. If reading or sending throws, the loop stops before the
     * delete, so every file stays on disk for the next call, including files already sent.
     */
    private static void reportFiles(File crashDir) {
        try {
            File[] crashFiles = crashDir.listFiles();
            if (crashFiles != null && crashFiles.length > 0) {
                for (File crashFile : crashFiles) {
                    // Only files written by writeToFile carry the crash_ prefix; all other entries
                    // are skipped.
                    if (crashFile == null || TextUtils.isEmpty(crashFile.getName()) || !crashFile.getName().startsWith("crash_")) {
                        continue;
                    }
                    String crashInfo = FileUtil.readFileToString(crashFile);
                    AppLogger.verbose("CrashHandler_Report", "crash info = " + crashInfo);
                    HttpReportLogUtil.instance.reportCrash(CustomError.JAVA_CRASH, crashInfo);
                }
                // remove the whole crash directory
                FileUtil.deleteFile(crashDir);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends the content right away and does not go through the crash directory. Empty content, or
     * a JSON conversion that returns an empty string, sends nothing.
     */
    public static void uploadLog(String content, CustomError errorType) {
        if (TextUtils.isEmpty(content)) {
            return;
        }

        CrashReportBean crashReportBean = new CrashReportBean();
        // A null thread leaves the thread part out of the process info, and content takes the
        // place of the stack trace.
        crashReportBean.setaLevelInfo(buildAppLevelInfo(null, content));
        String contentJson = JsonUtil.toJson(crashReportBean);
        if (TextUtils.isEmpty(contentJson)) {
            return;
        }
        HttpReportLogUtil.instance.reportCustom(errorType, contentJson);
    }

    /**
     * Fills the app-level section: version label, time, stack, device summary, foreground, user id
     * when logged in, running time, and process and thread info. The device step and the process
     * step each catch their own exceptions, so a failure there leaves only that field unset.
     */
    private static ALevelInfo buildAppLevelInfo(Thread t, String crash) {
        ALevelInfo aLevelInfo = new ALevelInfo();
        aLevelInfo.setAppLabel(IfengNewsApp.getInstance().getBuglyVersion());
        aLevelInfo.setErrorTime(TimeUtils.dateFormat.format(new Date()));
        if (!TextUtils.isEmpty(crash)) {
            aLevelInfo.setAppStack(crash);
        }
        try {
            // device info
            String deviceInfo = DeviceUtil.getDeviceModel() + " " + DeviceUtil.getOsVersion() + " "
                    + DeviceUtil.getRamInfo() + " " + Build.CPU_ABI;
            aLevelInfo.setDevice(deviceInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(foreground)) {
            aLevelInfo.setForeground(foreground);
        }
        if (UserAccountPrefs.getInstance().isLoggedIn()) {
            aLevelInfo.setGuid(UserAccountPrefs.getInstance().getString("uid"));
        }

        // Running time is the number of milliseconds since appStartTime, formatted by
        // NewsTimeFormat.
        aLevelInfo
                .setTotalRunningTime(NewsTimeFormat.formatElapsedMillis(System.currentTimeMillis() - IfengNewsApp.getInstance().appStartTime));

        // process name && thread name && thread id
        try {
            String processName = "";
            // \u83b7\u53d6\u8fdb\u7a0bpid\u7684\u65b9\u6cd5
            int pid = android.os.Process.myPid();
            // The process name is found by matching this pid in the running-process list; if no
            // entry matches, processName stays empty.
            ActivityManager mActivityManager = (ActivityManager) IfengNewsApp.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                    .getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    processName = appProcess.processName;
                    break;
                }
            }

            // Example: pid 1234 in a process named app, on thread main with id 2, gives
            // Process:app(1234)#Thread:main(2).
            CharSequence process = "Process:" + processName + "(" + android.os.Process.myPid() + ")";
            if (t != null) {
                String threadName = t.getName();
                long threadId = t.getId();
                process = process + "#Thread:" + threadName + "(" + threadId + ")";
            }
            aLevelInfo.setProcessThreadInfo(process.toString());
        } catch (Exception e) {
            AppLogger.verbose("CrashHandler_Report", "getEnvironmentInfo - " + e.getMessage());
        }

        return aLevelInfo;
    }

    /**
     * Returns a placeholder text for a null throwable, and also when Log.getStackTraceString
     * throws. Otherwise the trace is cut to its first 1000 characters, so a 2500-character trace
     * keeps only the exception line and the top frames that fit.
     */
    private static String getStackTrace(Throwable ex) {
        String stackTrace = "no stack,ex is null";
        if (ex != null) {
            try {
                stackTrace = Log.getStackTraceString(ex);
                if (!TextUtils.isEmpty(stackTrace)) {
                    // keep at most 1000 characters
                    if (stackTrace.length() > 1000) {
                        stackTrace = new StringBuilder(stackTrace).substring(0, 1000);
                    }
                }
            } catch (Exception e) {
                AppLogger.verbose("CrashHandler_Report", "getEnvironmentInfo - " + e.getMessage());
            }
        }
        return stackTrace;
    }

    /**
     * Collects build flags, network type and recent image URLs for every report. Memory figures
     * are added only for out-of-memory errors, and free storage only when the package in
     * PackageUtil.TARGET_PACKAGE is not installed.
     */
    private static BLevelInfo buildBLevelInfo(Throwable ex) {
        BLevelInfo bLevelInfo = new BLevelInfo();
        boolean release = AppConfig.isDebugConfig;
        bLevelInfo.setConfigIsDEGUG(release);
        bLevelInfo.setDebugMode(IfengNewsApp.getInstance().isDebugMode());
        bLevelInfo.setNetWork(NetworkUtil.getNetTypeName());

        bLevelInfo.setLoadedImgUrlsRecently(ImageLogger.getLogs());

        // B level
        // if is OOM
        if (OomCrashHandler.isOutOfMemory(ex)) {// OOM

            try {
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                ActivityManager activityManager = (ActivityManager) IfengNewsApp.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
                activityManager.getMemoryInfo(memoryInfo);
                // Each memory figure is a byte count turned into megabytes as a double; for
                // example, totalMem 4294967296 gives 4096.0MB.
                bLevelInfo.setSystemTotalMemory(memoryInfo.totalMem / 1024.0 / 1024.0 + "MB");
                // Shifting right by 10 divides by 1024 and drops the remainder before the second
                // division; for example, availMem 2147483648 becomes 2097152 and then 2048.0MB.
                bLevelInfo.setSystemRestMemory((memoryInfo.availMem >> 10) / 1024.0 + "MB");
                bLevelInfo.setAppJVMMaxMemory(Runtime.getRuntime().maxMemory() / 1024.0 / 1024.0 + "MB");
                bLevelInfo.setAppJVMTotalMemory(Runtime.getRuntime().totalMemory() / 1024.0 / 1024.0 + "MB");
                bLevelInfo.setAppNativeHeapSize(Debug.getNativeHeapSize() / 1024.0 / 1024.0 + "MB");
            } catch (Exception e) {
                AppLogger.verbose("CrashHandler_Report", "getEnvironmentInfo - " + e.getMessage());
            }
        }
        // sdcard free space
        try {
            if (!FileUtils.isPackageInstalled(IfengNewsApp.getInstance(), PackageUtil.TARGET_PACKAGE)) {
                double[] space = DeviceInfoUtils.getStorageSpaceMb();
                // A zero first entry records no free space at all.
                if (space != null && space[0] != 0) {
                    // space[1] is divided by 1024 and shown with one decimal; for example, 5120
                    // gives 5.0G.
                    bLevelInfo.setsDAvailableSpace(String.format("%.1fG", space[1] / 1024.0));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bLevelInfo;
    }

    /**
     * Returns null when the throwable is not out-of-memory and the logcat text is empty. Otherwise
     * the object is created by whichever part has data first.
     */
    private static CLevelInfo buildCLevelInfo(String logcat, Throwable ex) {
        CLevelInfo cLevelInfo = null;

        // C level
        // if is OOM
        if (OomCrashHandler.isOutOfMemory(ex)) {// OOM
            try {
                cLevelInfo = new CLevelInfo();
                // process_name(pid)
                StringBuilder pidPrefixProcess = new StringBuilder();

                ActivityManager mActivityManager = (ActivityManager) IfengNewsApp.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
                for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                        .getRunningAppProcesses()) {
                    // Builds a list such as app(1234),other(1240), with a comma after every entry,
                    // the last one included.
                    pidPrefixProcess.append(appProcess.processName);
                    pidPrefixProcess.append("(");
                    pidPrefixProcess.append(appProcess.pid);
                    pidPrefixProcess.append("),");
                }

                cLevelInfo.setRunningProcess(pidPrefixProcess.toString());
            } catch (Exception e) {
                AppLogger.verbose("CrashHandler_Report", "getEnvironmentInfo - " + e.getMessage());
            }
        }

        if (!TextUtils.isEmpty(logcat)) {
            if (cLevelInfo == null) {
                cLevelInfo = new CLevelInfo();
            }
            cLevelInfo.setzLogcat(logcat);
        }

        return cLevelInfo;
    }

    /**
     * Writes content to a file named crash_ plus the current time in yyyy-MM-dd-HH-mm-ss form plus
     * .txt. Two reports in the same second share a name, and the later one replaces the earlier
     * because FileWriter truncates the file. Write errors are logged and dropped.
     */
    private static void writeToFile(String content) {
        FileWriter fw = null;
        BufferedWriter bw = null;
        try {
            String fileName = "crash_" + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date())
                    + ".txt";
            File file = new File(getCrashDir() + File.separator + fileName);

            if (!file.exists()) {
                file.createNewFile();
            }
            fw = new FileWriter(file);
            bw = new BufferedWriter(fw);
            bw.write(content);
            bw.flush();
        } catch (Exception e) {
            AppLogger.verbose("CrashHandler_Report", "writerToFile - " + e.getMessage());
        } finally {
            FileUtils.closeQuietly(fw);
            FileUtils.closeQuietly(bw);
        }
    }

    /**
     * Returns the debug subfolder of getLogDir; mkdir creates only that last level.
     */
    private static File getCrashDir() {
        File file = new File(getLogDir(IfengNewsApp.getInstance()), "debug");
        if (!file.exists()) {
            file.mkdir();
        }
        return file;
    }

    /**
     * Returns null only for a null context. Debug builds use the app's external files directory
     * when external storage is mounted or not removable. Every other case, including an exception
     * or a null external directory, falls back to the internal files directory through the finally
     * block.
     */
    private static String getLogDir(Context context) {
        if (context == null) {
            return null;
        }
        String logDir = null;
        try {
            // debug builds use the sdcard
            if (isDebugBuild() && (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    || !Environment.isExternalStorageRemovable())) {
                File externalDir = context.getExternalFilesDir(null);
                logDir = externalDir != null ? externalDir.getPath() : null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (TextUtils.isEmpty(logDir)) {// if sd is unavailable
                logDir = context.getFilesDir().getPath();
            }
        }
        AppLogger.verbose("CrashHandler_Report", logDir);

        return logDir;
    }

    /**
     * Reads the current logcat output, keeping only the last maxLength characters.
     *
     * @return logcat
     */
    public static String catchLogcat(int maxLength) {
        StringBuilder logBuilder = new StringBuilder();

        Process process = null;
        BufferedReader reader = null;
        try {
            // -d dumps the current log buffer and exits, so readLine reaches the end of the stream
            // instead of waiting; -v threadtime adds date, time, pid and tid to each line.
            String[] cmdLine = new String[]{"logcat", "-d", "-v", "threadtime"};
            process = Runtime.getRuntime().exec(cmdLine);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = null;
            while ((line = reader.readLine()) != null) {
                logBuilder.append(line);
                logBuilder.append("\n");
                // Trims from the front after each line, so the builder holds at most maxLength
                // characters. For example, with maxLength 5000 and a length of 5030, the first 30
                // characters are deleted, which can cut the oldest kept line in the middle.
                if (logBuilder.length() > maxLength) {
                    logBuilder.delete(0, logBuilder.length() - maxLength);
                }
            }
            return logBuilder.toString();
        } catch (Exception e) {
            AppLogger.verbose("CrashHandler_Report", "catchLogcatLog - " + e.getMessage());
        } finally {
            FileUtils.closeQuietly(reader);
            if (process != null) {
                FileUtils.closeQuietly(process.getInputStream());
                FileUtils.closeQuietly(process.getOutputStream());
                FileUtils.closeQuietly(process.getErrorStream());
            }
        }
        // Reached only when starting or reading logcat threw; buildCLevelInfo treats the null as
        // having no logcat.
        return null;
    }

    /**
     * True when either the build config flag or the app's runtime debug mode is on.
     */
    private static boolean isDebugBuild() {
        return AppConfig.isDebugConfig || IfengNewsApp.getInstance().isDebugMode();
    }

}
