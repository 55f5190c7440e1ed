/*
 * Stores download records that carry app-install details in table_download_extend_app, using the
 * same thirteen base columns as the base table plus columns taken from the bean's DownloadApkInfo.
 * Each public method acquires a handle from DatabaseManager and routes the statement through
 * NBSSQLiteInstrumentation when the handle is a SQLiteDatabase. It logs failures and releases the
 * handle in finally. String lists on DownloadApkInfo are written as JSON text with JsonUtil.toJson
 * and read back with a Gson TypeToken, and boolean flags are stored as 1 or 0. Every row read gets
 * a DownloadApkInfo attached, even when none was written.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.tortemex.news2.bean.download.DownloadApkInfo;
import com.tortemex.news2.bean.download.DownloadCoreBean;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields; the WorkerThread annotation marks its blocking database calls as meant for
 * background threads.
 */
@WorkerThread
@NBSInstrumented
public class DownloadExtendAppDao {

    /**
     * 插入下载扩展应用的数据
     */
    public void insertOrReplace(DownloadCoreBean downloadCoreBean) {
        // Rows are keyed by the bean id in download_base_url, so a null bean or one without an id
        // is skipped.
        if (downloadCoreBean == null || TextUtils.isEmpty(downloadCoreBean.getId())) {
            return;
        }
        // A missing DownloadApkInfo only raises a warning; the row is still written with the base
        // columns and none of the app columns.
        if(downloadCoreBean.getDownloadApkInfo()==null){
            AppLogger.warn("IfengDownloadManager", "insertOrUpdateDownloadInfo , but downloadApkInfo is null");
        }

        try {
            SQLiteDatabase db = DatabaseManager.getInstance().acquireDatabase();
            ContentValues cv = toContentValues(downloadCoreBean);
            if (!(db instanceof SQLiteDatabase)) {
                db.insertWithOnConflict("table_download_extend_app", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            } else {
                // CONFLICT_REPLACE removes any row that clashes on a uniqueness constraint before
                // inserting. App columns left out of cv therefore do not keep values from the
                // replaced row.
                NBSSQLiteInstrumentation.insertWithOnConflict(db, "table_download_extend_app", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            }
            cv.clear();
        } catch (Exception ex) {
            AppLogger.error("DownloadBaseDBManager", "insertNewDownloadInfo exception:" + ex.getMessage());
        } finally {
            DatabaseManager.getInstance().releaseDatabase();
        }
    }

    /**
     * Returns the first matching row, or null when nothing matches or the query fails; only the
     * first row is read even if several match.
     */
    public DownloadCoreBean queryBean(String where, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().acquireDatabase();
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.query("table_download_extend_app", null, where, selectionArgs, null, null, null);
            } else {
                cursor = NBSSQLiteInstrumentation.query(db, "table_download_extend_app", null, where, selectionArgs, null, null, null);
            }
            if (cursor != null && cursor.moveToFirst()) {
                return fromCursor(cursor);
            }
        } catch (Exception ex) {
            AppLogger.error("DownloadBaseDBManager", "getdownloadCoreBean exception:" + ex.getMessage());
        } finally {
            FileUtils.closeQuietly(cursor);
            DatabaseManager.getInstance().releaseDatabase();
        }
        return null;
    }

    /**
     * The list is created before the query and returned on every path, so callers never get null.
     * If an exception happens partway, they get the rows read before it.
     */
    public List<DownloadCoreBean> queryList(String where, String[] selectionArgs, String orderBy) {
        List<DownloadCoreBean> retInfoList = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().acquireDatabase();
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.query("table_download_extend_app", null, where, selectionArgs, null, null, orderBy);
            } else {
                cursor = NBSSQLiteInstrumentation.query(db, "table_download_extend_app", null, where, selectionArgs, null, null, orderBy);
            }
            // A null cursor simply yields the empty list.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    DownloadCoreBean info = fromCursor(cursor);
                    retInfoList.add(info);
                }
            }
        } catch (Exception ex) {
            AppLogger.error("DownloadBaseDBManager", "getDownloadCoreBeans exception:" + ex.getMessage());
        } finally {
            FileUtils.closeQuietly(cursor);
            DatabaseManager.getInstance().releaseDatabase();
        }
        return retInfoList;
    }

    /**
     * 删除下载的extend info
     */
    public void delete(String where, String[] selectionArgs) {
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().acquireDatabase();
            if (!(db instanceof SQLiteDatabase)) {
                db.delete("table_download_extend_app", where, selectionArgs);
            } else {
                NBSSQLiteInstrumentation.delete(db, "table_download_extend_app", where, selectionArgs);
            }
        } catch (Exception ex) {
            AppLogger.error("DownloadBaseDBManager", "deleteDownloadInfo exception:" + ex.getMessage());
        } finally {
            DatabaseManager.getInstance().releaseDatabase();
        }
    }

    /**
     * Writes the same base columns as the base table's mapping and adds app columns only when
     * DownloadApkInfo is present. Rows written without it leave those columns unset, which is NULL
     * unless the schema gives a default.
     */
    private ContentValues toContentValues(DownloadCoreBean downloadCoreBean) {
        ContentValues cv = new ContentValues();
        cv.put("download_base_url", downloadCoreBean.getId());
        cv.put("download_url", downloadCoreBean.getUrl());
        cv.put("download_base_file_name", downloadCoreBean.getFileName());
        cv.put("download_base_save_dir", downloadCoreBean.getSaveDir());
        cv.put("download_BASE_file_total_size", downloadCoreBean.getTotalSize());
        cv.put("download_BASE_file_completed_size", downloadCoreBean.getDownloadSize());
        cv.put("download_BASE_file_type", downloadCoreBean.getType());
        cv.put("download_BASE_when_add_net_type", downloadCoreBean.getNetworkType());
        cv.put("download_BASE_is_pause_by_user", downloadCoreBean.isPauseByUser() ? 1 : 0);
        cv.put("download_base_completed_percent", downloadCoreBean.getFinishedPercent());
        cv.put("download_base_finished_file_path", downloadCoreBean.getFinishedFilePath());
        cv.put("download_base_last_changed_time", downloadCoreBean.getLastChangedTime());
        cv.put("create_time", downloadCoreBean.getCreateTime());
        DownloadApkInfo info = downloadCoreBean.getDownloadApkInfo();
        if (info != null) {
            //显示类型
            cv.put("download_extend_app_showtype", info.getShowType());
            // Each list is stored as JSON only when it is non-null and non-empty. An empty list
            // leaves its column unset, so on read the matching setter is never called and the
            // field keeps DownloadApkInfo's own default.
            ArrayList<String> stringList = info.getAsync_download();
            if (stringList != null && !stringList.isEmpty()) {
                String asyncDownload = JsonUtil.toJson(stringList);
                cv.put("download_extend_app_async_download", asyncDownload);
            }

            ArrayList<String> downloadCompleteUrls = info.getDownloadcompleteUrl();
            if (downloadCompleteUrls != null && !downloadCompleteUrls.isEmpty()) {
                String downloadcompleteUrl = JsonUtil.toJson(downloadCompleteUrls);
                cv.put("download_extend_app_download_complete_url", downloadcompleteUrl);
            }
            ArrayList<String> installcompletedurl = info.getInstallCompletedurl();
            // The remaining lists go through EmptyUtils.isEmpty before being written as JSON text
            // in their own columns.
            if (!EmptyUtils.isEmpty(installcompletedurl)) {
                String installCompletedUrl = JsonUtil.toJson(installcompletedurl);
                cv.put("install_completed_url", installCompletedUrl);
            }
            ArrayList<String> goToInstallPageUrl = info.getGoToInstallPageUrl();
            if (!EmptyUtils.isEmpty(goToInstallPageUrl)) {
                String toInstallPageUrlString = JsonUtil.toJson(goToInstallPageUrl);
                cv.put("go_to_install_page_url", toInstallPageUrlString);
            }
            ArrayList<String> holdInstalledStateUrl = info.getHoldInstalledStateUrl();
            if (!EmptyUtils.isEmpty(holdInstalledStateUrl)) {
                String holdInstalledStateUrlString = JsonUtil.toJson(holdInstalledStateUrl);
                cv.put("hold_installed_state_url", holdInstalledStateUrlString);
            }
            //是否需要通知系统通知栏
            cv.put("download_extend_app_need_notification", info.isNeedNotifycation() ? 1 : 0);
            cv.put("download_extend_app_need_auto_install", info.isNeedAutoInstall() ? 1 : 0);
            cv.put("install_when_foreground", info.isAutoInstallWhenReForeground() ? 1 : 0);
            // The package name is stored as given, with no empty check.
            cv.put("package_name", info.getPackage_name());
        }
        return cv;
    }

    /**
     * Restores the base fields the same way as the base table's mapping, then rebuilds the app
     * details from the extra columns.
     */
    private DownloadCoreBean fromCursor(Cursor cursor) {
        int fType = cursor.getInt(cursor.getColumnIndex("download_BASE_file_type"));
        String fName = cursor.getString(cursor.getColumnIndex("download_base_file_name"));
        String fUrl = cursor.getString(cursor.getColumnIndex("download_base_url"));
        String netUrl = cursor.getString(cursor.getColumnIndex("download_url"));
        DownloadCoreBean downloadCoreBean = new DownloadCoreBean(fType, netUrl, fName);
        downloadCoreBean.setId(fUrl);
        downloadCoreBean.setNetworkType(cursor.getInt(cursor.getColumnIndex("download_BASE_when_add_net_type")));
        downloadCoreBean.setSaveDir(cursor.getString(cursor.getColumnIndex("download_base_save_dir")));
        downloadCoreBean.setTotalSize(cursor.getLong(cursor.getColumnIndex("download_BASE_file_total_size")));
        downloadCoreBean.setDownloadSize(cursor.getLong(cursor.getColumnIndex("download_BASE_file_completed_size")));
        downloadCoreBean.setNetworkType(cursor.getInt(cursor.getColumnIndex("download_BASE_when_add_net_type")));
        downloadCoreBean.setPauseByUser(cursor.getInt(cursor.getColumnIndex("download_BASE_is_pause_by_user")) == 1);
        downloadCoreBean.setFinishedPercent(cursor.getInt(cursor.getColumnIndex("download_base_completed_percent")));
        downloadCoreBean.setFinishedFilePath(cursor.getString(cursor.getColumnIndex("download_base_finished_file_path")));
        downloadCoreBean.setLastChangedTime(cursor.getLong(cursor.getColumnIndex("download_base_last_changed_time")));
        downloadCoreBean.setCreateTime(cursor.getLong(cursor.getColumnIndex("create_time")));
        // A fresh DownloadApkInfo is built for every row. When the app columns are NULL, the
        // strings read as null and the flags as false, because Cursor.getInt returns 0 for NULL.
        DownloadApkInfo info = new DownloadApkInfo();
        info.setShowType(cursor.getString(cursor.getColumnIndex("download_extend_app_showtype")));
        String asyncDownloadString = cursor.getString(cursor.getColumnIndex("download_extend_app_async_download"));
        // One GsonHelper parses all five list columns; each non-empty value is read as a JSON
        // array of strings and cast to ArrayList.
        GsonHelper gson = new GsonHelper();
        // All five parses share this try. A malformed value stops the later lists from being read
        // while the earlier ones stay set, and the exception is only printed. The flags and
        // package name after the block are still read.
        try {
            if (!TextUtils.isEmpty(asyncDownloadString)) {
                Type stringListType = new com.google.gson.reflect.TypeToken<List<String>>() {
                }.getType();
                ArrayList<String> downList = (ArrayList<String>) (!(gson instanceof GsonHelper) ? gson.fromJson(asyncDownloadString, stringListType)
                        : NBSGsonInstrumentation.fromJson(gson, asyncDownloadString, stringListType));
                info.setAsync_download(downList);
            }
            String downloadCompleteString = cursor.getString(cursor.getColumnIndex("download_extend_app_download_complete_url"));
            if (!TextUtils.isEmpty(downloadCompleteString)) {
                Type stringListType = new com.google.gson.reflect.TypeToken<List<String>>() {
                }.getType();
                ArrayList<String> downCompleteList = (ArrayList<String>) (!(gson instanceof GsonHelper) ? gson.fromJson(downloadCompleteString, stringListType)
                        : NBSGsonInstrumentation.fromJson(gson, downloadCompleteString, stringListType));
                info.setDownloadcompleteUrl(downCompleteList);
            }
            String installCompletedString = cursor.getString(cursor.getColumnIndex("install_completed_url"));
            if (!TextUtils.isEmpty(installCompletedString)) {
                Type stringListType = new com.google.gson.reflect.TypeToken<List<String>>() {
                }.getType();
                ArrayList<String> installCompletedList = (ArrayList<String>) (!(gson instanceof GsonHelper) ? gson.fromJson(installCompletedString, stringListType)
                        : NBSGsonInstrumentation.fromJson(gson, installCompletedString, stringListType));
                info.setInstallCompletedurl(installCompletedList);
            }
            String goToInstallPageUrl = cursor.getString(cursor.getColumnIndex("go_to_install_page_url"));
            if (!TextUtils.isEmpty(goToInstallPageUrl)) {
                Type stringListType = new com.google.gson.reflect.TypeToken<List<String>>() {
                }.getType();
                ArrayList<String> list = (ArrayList<String>) (!(gson instanceof GsonHelper) ? gson.fromJson(goToInstallPageUrl, stringListType)
                        : NBSGsonInstrumentation.fromJson(gson, goToInstallPageUrl, stringListType));
                info.setGoToInstallPageUrl(list);
            }
            String holdInstalledStateUrl = cursor.getString(cursor.getColumnIndex("hold_installed_state_url"));
            if (!TextUtils.isEmpty(holdInstalledStateUrl)) {
                Type stringListType = new com.google.gson.reflect.TypeToken<List<String>>() {
                }.getType();
                ArrayList<String> list = (ArrayList<String>) (!(gson instanceof GsonHelper) ? gson.fromJson(holdInstalledStateUrl, stringListType)
                        : NBSGsonInstrumentation.fromJson(gson, holdInstalledStateUrl, stringListType));
                info.setHoldInstalledStateUrl(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        info.setNeedNotifycation(cursor.getInt(cursor.getColumnIndex("download_extend_app_need_notification")) == 1);
        info.setNeedAutoInstall(cursor.getInt(cursor.getColumnIndex("download_extend_app_need_auto_install")) == 1);
        info.setAutoInstallWhenReForeground(cursor.getInt(cursor.getColumnIndex("install_when_foreground")) == 1);
        info.setPackage_name(cursor.getString(cursor.getColumnIndex("package_name")));
        // The rebuilt app details replace whatever the bean's constructor set, so callers can rely
        // on getDownloadApkInfo being non-null for beans from this table.
        downloadCoreBean.setDownloadApkInfo(info);
        return downloadCoreBean;
    }


}
