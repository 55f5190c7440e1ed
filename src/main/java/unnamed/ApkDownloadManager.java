/*
 * Manages downloaded APK files and their database rows. It looks up finished downloads, launches
 * the system installer, reports install state to callback URLs, and clears stale files and
 * records. The store field, a DownloadBaseDao, holds the main download beans keyed by id. A
 * DownloadRecordDao, created on demand, holds per-task progress records, and cleanup and install
 * checks read and delete from both. Install paths converge on installFromPath, which fires
 * callback requests and then starts the intent built by createInstallIntent. cleanupLocalData runs
 * three passes in a fixed order: old files on disk, then expired progress records, then rows whose
 * files are gone.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.download.DownloadApkInfo;
import com.tortemex.news2.bean.download.DownloadCoreBean;
import com.calrebex.news.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ApkDownloadManager {

    /**
     * Main bean table shared by every method here; beans are looked up by id through findByUrl and
     * written back with save.
     */
    private DownloadBaseDao store;

    public ApkDownloadManager() {
        store = new DownloadBaseDao();
    }

    /**
     * 保存下载对象到数据库
     */
    public void saveBean(DownloadCoreBean bean) {
        if (bean == null) {
            return;
        }

        store.save(bean);
    }

    /**
     * 从数据库中取下载对象
     */
    public DownloadCoreBean getBean(String id) {
        return store.findByUrl(id);
    }

    /**
     * 获取下载完成的apk路径
     */
    public String getFilePathById(String id) {
        // An empty or null id returns null without a query. Otherwise the finished path is
        // returned only when DownloadFileUtils.isDownloaded accepts the bean found for the id,
        // else null.
        if (TextUtils.isEmpty(id)) {
            return null;
        }

        DownloadCoreBean bean = store.findByUrl(id);
        boolean isFileExists = DownloadFileUtils.isDownloaded(bean);

        return isFileExists ? bean.getFinishedFilePath() : null;
    }

    /**
     * 回到前台时，安装标记为自动安装的apk
     */
    public void installPendingApks(Context context) {
        // Only beans the store reports as installable in the foreground are considered, and each
        // is still rechecked for its auto-install flag below.
        List<DownloadCoreBean> list = store.findInstallableInForeground();

        if (EmptyUtils.isEmpty(list)) {
            return;
        }

        for (DownloadCoreBean bean : list) {
            DownloadApkInfo apkInfo = bean.getDownloadApkInfo();
            if (apkInfo != null && apkInfo.isAutoInstallWhenReForeground()) {
                installFromPath(context, bean.getFinishedFilePath(), apkInfo.getGoToInstallPageUrl());
                // 更改状态为no
                apkInfo.setAutoInstallWhenReForeground(false);
                // Clearing the flag and saving right after launching the installer keeps the same
                // bean from prompting again on the next return to the foreground, unless its flag
                // is set again.
                store.save(bean);
            }
        }
    }

    /**
     * 根据bean安装apk
     */
    public void installBean(Context context, DownloadCoreBean bean) {
        if (context == null || bean == null) {
            return;
        }

        DownloadApkInfo downloadApkInfo = bean.getDownloadApkInfo();
        // A bean without APK info still installs, just with no callback URLs.
        ArrayList<String> urlList = downloadApkInfo != null ? downloadApkInfo.getGoToInstallPageUrl() : null;
        installFromPath(context, bean.getFinishedFilePath(), urlList);
    }

    /**
     * 根据路径安装apk
     */
    public void installFromPath(Context context, String finishedPath, ArrayList<String> urlList) {
        // With no context or an empty path nothing happens. A path whose file is missing also
        // returns silently below, so callers get no signal that the install was skipped.
        if (context == null || TextUtils.isEmpty(finishedPath)) {
            return;
        }

        File file = new File(finishedPath);

        if (file.exists()) {

            // 如果有回调，则要回调
            if (EmptyUtils.isNotEmpty(urlList)) {
                // 回调
                for (String goToInstallPageUrl : urlList) {
                    // One request per callback URL, with common params turned off. The responses
                    // are not read here, and all requests are queued before the installer activity
                    // starts.
                    IfengNewsApp.getBeanLoader().startLoading(new BeanRequest(
                            goToInstallPageUrl, null, String.class, null, 257, false).setAddCommonParams(false));
                    AppLogger.verbose("IfengDownloadManager", finishedPath + " ，" + " 拉起安装页面回调 ，" + goToInstallPageUrl);
                }
            } else {
                AppLogger.verbose("IfengDownloadManager", finishedPath + " ，" + " 拉起安装页面回调为空");
            }

            // 启动安装
            context.startActivity(createInstallIntent(context, file));
        }
    }

    /**
     * 创建安装apk文件的Intent
     */
    public Intent createInstallIntent(Context context, File file) {
        // Invalid input yields an empty Intent rather than null, so callers such as the
        // notification code can wrap the result without a null check.
        if (context == null || file == null || !file.exists()) {
            return new Intent();
        }

        Intent install = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because callers may start this from a non-Activity context, such as
        // the application context used for notifications.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Uri uri;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".file_provider", file);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }

        // The APK MIME type makes ACTION_VIEW resolve to the system package installer.
        install.setDataAndType(uri, "application/vnd.android.package-archive");

        return install;
    }

    /**
     * 清理本地数据
     */
    public void cleanupLocalData() {

        // app下载目录中是否有无效文件
        removeInvalidLocalFiles();

        // app下载记录是否有过期
        expireOldRecords();

        // 是否有下载记录没有apk文件
        removeOrphanRecords();
    }

    /**
     * 查找app下载目录中获取已下载的文件
     */
    public List<DownloadCoreBean> listDownloadedFiles(boolean apkOnly) {
        // Returns null, not an empty list, when the directory is missing or holds no entries; a
        // directory whose files all get filtered out yields an empty list.
        File path = FileUtils.getAppDownloadDir();

        if (!path.exists()) {
            return null;
        }

        File[] files = path.listFiles();

        if (files == null || files.length == 0) {
            return null;
        }

        List<DownloadCoreBean> list = new ArrayList<>();

        for (File file : files) {
            // Directories, empty files and nameless entries are skipped before any extension
            // check.
            if (file == null ||
                    file.isDirectory() ||
                    file.length() <= 0 ||
                    TextUtils.isEmpty(file.getName())) {
                continue;
            }

            // 只处理APK时跳过非APK文件
            if (apkOnly && !file.getName().toLowerCase().endsWith(".apk")) {
                continue;
            }

            // 忽略非APK及非itmp类型
            if (!file.getName().toLowerCase().endsWith(".apk") &&
                    !file.getName().toLowerCase().endsWith(".itmp")) {
                continue;
            }

            // Files are matched to their bean by absolute path. For example, a finished "game.apk"
            // with a row gets that row's bean, while a stray "tmp.itmp" with no row gets a fresh
            // bean below.
            DownloadCoreBean bean = store.findByFinishedFilePath(file.getAbsolutePath());

            if (bean == null) {
                // 数据库中没有记录时，根据文件创建对象
                bean = new DownloadCoreBean(1, null, file.getName());
            }

            // Size and path are taken from the file on disk and set on the bean in memory only;
            // nothing here saves them back to the store.
            bean.setTotalSize(file.length());
            bean.setFinishedFilePath(file.getAbsolutePath());

            list.add(bean);
        }

        return list;
    }

    /**
     * 清除app下载目录中无效文件
     */
    private void removeInvalidLocalFiles() {
        // Passes false so partial .itmp files are aged out along with finished .apk files.
        List<DownloadCoreBean> beans = listDownloadedFiles(false);

        if (beans == null) {
            return;
        }

        for (DownloadCoreBean bean : beans) {
            String path = bean.getFinishedFilePath();
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            File file = new File(path);

            if (!file.exists()) {
                continue;
            }

            // 遇到未超过两天的文件即停止清理
            Date date = new Date(file.lastModified());
            // 172800000 ms is 48 hours. The loop stops at the first file younger than that, so
            // files listed after it are not checked in this pass even if they are older; the order
            // is whatever listFiles returns.
            if (System.currentTimeMillis() - date.getTime() < 172800000L) {
                break;
            }

            // The delete result is ignored, and any store row for this file is not touched here.
            file.delete();
            AppLogger.verbose("DownloadApkProvider", "clearInvalidLocalData:" + path);
        }
    }

    /**
     * 清除过期的记录
     */
    private void expireOldRecords() {
        // Progress records of file type 1 are removed against the same 48-hour window; the age
        // matching happens inside DownloadRecordDao.
        new DownloadRecordDao().deleteExpiredByFileType(172800000L, 1);
    }

    /**
     * 清除没有对应文件的记录
     */
    private void removeOrphanRecords() {
        // Runs after the two passes above, so rows whose files were just deleted or whose progress
        // records just expired are caught here.
        List<DownloadCoreBean> beans = store.findAllAscending();

        if (beans == null || beans.isEmpty()) {
            return;
        }

        // 处理逻辑
        // 1.如果下载完成，检查apk文件是否存在，如果不存在，删除db记录
        // 2.如果没下载完成，取记录，如果记录不存在，删除db记录，如果记录存在，但没有itmp文件，删除db记录
        DownloadRecordDao downloadRecordDao = new DownloadRecordDao();

        for (DownloadCoreBean bean : beans) {
            if (bean == null) {
                continue;
            }
            String id = bean.getId();
            int process = bean.getFinishedPercent();

            // A 100 percent bean whose finished file fails isDownloaded loses its store row. A
            // bean with no id is kept, because rows are deleted by id.
            if (process == 100) {
                if (!DownloadFileUtils.isDownloaded(bean) && !TextUtils.isEmpty(id)) {
                    store.deleteByUrl(id);
                }

                continue;
            }

            if (TextUtils.isEmpty(id)) {
                continue;
            }

            // Unfinished beans are checked against the progress record table, and a missing record
            // deletes the store row.
            DownloadCoreBean record = downloadRecordDao.findByUrl(id);

            if (record == null) {
                store.deleteByUrl(id);
                continue;
            }

            long downloadSize = record.getDownloadSize();

            // A record with downloadSize 0 is kept even without a temp file. The temp file is
            // looked up in the bean's saveDir, or in the default download dir when none is set.
            if (downloadSize > 0) {
                String saveDir = bean.getSaveDir();
                if (TextUtils.isEmpty(saveDir)) {
                    saveDir = FileUtils.getAppDownloadDir().getPath();
                }
                // For example, with saveDir empty and fileName "a.apk", the temp path is the
                // default download dir plus "/a.apk.itmp".
                String finishedPath = saveDir + "/" +
                        bean.getFileName() + ".itmp";
                File file = new File(finishedPath);

                if (!file.exists()) {
                    // 没有下载文件，则删除记录
                    downloadRecordDao.deleteByUrl(id);
                    // Both tables are cleared so that neither a progress record nor a bean row
                    // points at the missing temp file.
                    store.deleteByUrl(id);
                }
            }
        }
    }

    /**
     * APK安装状态上报和处理
     */
    public void checkInstalledApps() {

        // When reporting is off, nothing below runs: no notifications are cancelled or shown and
        // no records are deleted.
        if (!AppSettings.isInstallReportEnabled()) {
            AppLogger.verbose("IfengDownloadManager", "安装检测上报功能关闭");
            return;
        }

        List<DownloadCoreBean> beans = store.findAllAscending();

        if (beans == null || beans.isEmpty()) {
            AppLogger.verbose("IfengDownloadManager", "无下载历史");
            return;
        }

        DownloadRecordDao downloadRecordDao = new DownloadRecordDao();

        for (DownloadCoreBean bean : beans) {

            // 只处理下载完成的记录
            if (bean == null || bean.getFinishedPercent() != 100) {
                continue;
            }

            String id = bean.getId();
            DownloadApkInfo downloadApkInfo = bean.getDownloadApkInfo();

            if (TextUtils.isEmpty(id) || downloadApkInfo == null) {
                AppLogger.verbose("IfengDownloadManager", "无下载APK信息");
                continue;
            }

            String packageName = downloadApkInfo.getPackage_name();

            if (EmptyUtils.isEmpty(packageName)) {
                AppLogger.verbose("IfengDownloadManager", "包名为空，package_name = " + packageName);
                continue;
            }

            // Checked against the application instance rather than a caller context, so this can
            // run without an Activity.
            boolean isInstalled = FileUtils.isPackageInstalled(IfengNewsApp.getInstance(), packageName);

            // 以下操作取决于安装标识
            String finishedFilePath = bean.getFinishedFilePath();

            if (isInstalled) {

                // Once the package is installed, any notification under this id is removed,
                // whether or not callbacks exist.
                DownloadNotifier.getInstance().cancelNotification(id);

                ArrayList<String> installedStateUrls = downloadApkInfo.getHoldInstalledStateUrl();
                if (EmptyUtils.isEmpty(installedStateUrls)) {
                    AppLogger.verbose("IfengDownloadManager", "安装检测回调为空，package_name = " + packageName);
                    // Without callback URLs the loop moves on, so the record, row and APK file of
                    // an installed app stay in place. The cleanup below runs only after callbacks
                    // were sent.
                    continue;
                } else {
                    // 回调
                    for (String installedStateUrl : installedStateUrls) {
                        IfengNewsApp.getBeanLoader().startLoading(new BeanRequest(
                                installedStateUrl, null, String.class, null, 257, false).setAddCommonParams(false));
                        AppLogger.verbose("IfengDownloadManager", packageName + " ，" + " 安装检测回调 ，" + installedStateUrl);
                    }
                }

                // 删除app已安装的相关信息

                // 删除下载记录
                downloadRecordDao.deleteByUrl(id);
                // The progress record and the store row are removed, then the APK, so a later pass
                // will not report this package again.
                store.deleteByUrl(id);

                // 删除apk文件
                if (!TextUtils.isEmpty(finishedFilePath)) {
                    FileUtils.deleteFile(new File(finishedFilePath));
                }

            } else {
                // 未安装，发送通知
                if (!TextUtils.isEmpty(finishedFilePath)) {

                    // A finished APK that is not yet installed reposts its completion notification
                    // each time this runs, as long as the file still exists.
                    File file = new File(finishedFilePath);

                    if (file.exists()) {
                        // 发送通知
                        DownloadNotifier.getInstance().showCompleteNotification(
                                bean.getId(),
                                bean.getUrl(),
                                bean.getFileName(),
                                finishedFilePath,
                                file.length()
                        );
                    }
                }

                AppLogger.verbose("IfengDownloadManager", packageName + " ，" + " 未检测到安装");
            }
        }
    }

    /**
     * 判断是否安装
     */
    public boolean isBeanInstalled(DownloadCoreBean bean) {
        if (bean == null) {
            return false;
        }

        String packageName = null;

        DownloadApkInfo downloadApkInfo = bean.getDownloadApkInfo();
        if (downloadApkInfo != null) {
            packageName = downloadApkInfo.getPackage_name();
        }

        // A bean without APK info passes a null package name, and the result then rests on
        // FileUtils.isPackageInstalled.
        return FileUtils.isPackageInstalled(IfengNewsApp.getInstance(), packageName);
    }

    /**
     * 清除下载文件
     */
    public void deleteDownloadFiles(String id) {

        // 数据库中是否有相应关系
        DownloadCoreBean bean = store.findByUrl(id);

        // Without a store row nothing is deleted. With one, both the finished file and the .itmp
        // temp file are deleted, but the row itself stays in the store.
        if (bean == null) {
            return;
        }

        // 删除apk文件
        String finishedFilePath = bean.getFinishedFilePath();
        if (!TextUtils.isEmpty(finishedFilePath)) {
            FileUtils.deleteFile(new File(finishedFilePath));
        }

        // 删除缓存文件
        String saveFilePath = bean.getSaveDir();
        if (TextUtils.isEmpty(saveFilePath)) {
            saveFilePath = FileUtils.getAppDownloadDir().getPath();
        }

        String fileName = bean.getFileName();

        // For example, saveDir "/d" and fileName "a.apk" delete "/d/a.apk.itmp", the same naming
        // removeOrphanRecords checks.
        if (!TextUtils.isEmpty(saveFilePath) && !TextUtils.isEmpty(fileName)) {
            FileUtils.deleteFile(new File(saveFilePath, fileName + ".itmp"));
        }
    }

    /**
     * 创建安装提示框
     */
    public Dialog createInstallDialog(Activity activity) {
        // Returns null whenever no dialog should show: suppressed by config, activity destroyed,
        // no beans, no candidate, or an empty display name.
        if (AppConfig.suppressInstallDialog || ViewUtils.isActivityDestroyed(activity)) {
            return null;
        }

        // Beans are scanned in the order findAllDescending returns, and the first one that
        // qualifies is offered.
        List<DownloadCoreBean> beans = store.findAllDescending();
        if (EmptyUtils.isEmpty(beans)) {
            AppLogger.verbose("IfengDownloadManager", "无下载应用");
            return null;
        }

        // 找到未安装应用
        DownloadCoreBean bean = findUninstalledBean(beans);
        if (bean == null) {
            AppLogger.verbose("IfengDownloadManager", "未找到未安装应用");
            return null;
        }

        String appName = DownloadFileUtils.stripExtension(bean.getFileName());
        if (TextUtils.isEmpty(appName)) {
            return null;
        }

        // The dialog is not cancelable. The positive button installs the chosen bean, and the
        // negative button gets no listener.
        return DialogHelper.createConfirmDialogStyled(activity, false,
                activity.getResources().getString(R.string.verified_title),
                activity.getResources().getString(R.string.install_tip, String.valueOf(appName)),
                activity.getResources().getString(R.string.install_now),
                activity.getResources().getString(R.string.cancle), (dialog, which) -> ApkDownloadManager.this.onInstallConfirmed(activity, bean, dialog, which), null);
    }

    /**
     * Dialog and which are ignored; the click always installs the bean captured when the dialog
     * was built.
     */
    private void onInstallConfirmed(Activity activity, DownloadCoreBean bean, DialogInterface dialog, int which) {
        installBean(activity, bean);
    }

    private DownloadCoreBean findUninstalledBean(@NonNull List<DownloadCoreBean> beans) {
        for (DownloadCoreBean bean : beans) {
            // A candidate must be 100 percent done, have a finished path whose file exists and a
            // package name, and not already be installed. The cheaper checks come first, so the
            // package lookup runs last.
            if (bean != null
                    && bean.getFinishedPercent() == 100
                    && !TextUtils.isEmpty(bean.getFinishedFilePath())) {

                DownloadApkInfo downloadApkInfo = bean.getDownloadApkInfo();
                if (downloadApkInfo != null && !TextUtils.isEmpty(downloadApkInfo.getPackage_name())
                        && new File(bean.getFinishedFilePath()).exists()
                        && !isBeanInstalled(bean)) {
                    return bean;
                }
            }
        }
        return null;
    }

}
