/*
 * Stores DownloadCoreBean records in the table_download_base table through a database handle from
 * DatabaseManager, offering insert-or-replace, update, single-row query, list query and delete.
 * Each public method acquires the handle and runs one statement, through the
 * NBSSQLiteInstrumentation wrapper when the handle is a SQLiteDatabase. It logs any exception
 * instead of throwing and releases the handle in a finally block, so every acquire is paired with
 * a release. toContentValues and fromCursor map the same thirteen columns in both directions, with
 * the bean id kept in download_base_url.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.tortemex.news2.bean.download.DownloadCoreBean;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields, so instances carry no state between calls; the WorkerThread annotation marks
 * its blocking database calls as meant for background threads.
 */
@WorkerThread
@NBSInstrumented
public class DownloadBaseDao2 {


    /**
     * Does nothing for a null bean or one with an empty id, since the id fills download_base_url.
     * Failures are only logged, so the caller cannot tell whether the row was written.
     */
    public void insertOrReplace(DownloadCoreBean downloadCoreBean) {
        if (downloadCoreBean == null || TextUtils.isEmpty(downloadCoreBean.getId())) {
            return;
        }
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().acquireDatabase();
            ContentValues cv = toContentValues(downloadCoreBean);
            if (!(db instanceof SQLiteDatabase)) {
                db.insertWithOnConflict("table_download_base", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            } else {
                // With CONFLICT_REPLACE, SQLite deletes any existing row that would break a
                // uniqueness constraint and inserts the new one, so writing the same record again
                // overwrites it instead of failing.
                NBSSQLiteInstrumentation.insertWithOnConflict(db, "table_download_base", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            }
            cv.clear();
        } catch (Exception ex) {
            AppLogger.error("IfengDownloadManager", "insertNewDownloadInfo exception:" + ex.getMessage());
        } finally {
            DatabaseManager.getInstance().releaseDatabase();
        }
    }

    /**
     * Applies values to every row matching where and whereArgs; a null where updates all rows, as
     * SQLiteDatabase.update does. The count of changed rows is dropped and failures are only
     * logged.
     */
    public void update(String where, String[] whereArgs, ContentValues values) {
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().acquireDatabase();
            if (!(db instanceof SQLiteDatabase)) {
                db.update("table_download_base", values, where, whereArgs);
            } else {
                NBSSQLiteInstrumentation.update(db, "table_download_base", values, where, whereArgs);
            }
        } catch (Exception e) {
            AppLogger.error("IfengDownloadManager", "update exception:" + e.getMessage());
        } finally {
            DatabaseManager.getInstance().releaseDatabase();
        }
    }

    /**
     * Returns the first matching row as a bean, or null when nothing matches or the query throws;
     * with no ordering given, SQLite decides which of several matches comes first.
     */
    public DownloadCoreBean queryBean(String where, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().acquireDatabase();
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.query("table_download_base", null, where, selectionArgs, null, null, null);
            } else {
                cursor = NBSSQLiteInstrumentation.query(db, "table_download_base", null, where, selectionArgs, null, null, null);
            }
            if (cursor != null && cursor.moveToFirst()) {
                return fromCursor(cursor);
            }
        } catch (Exception ex) {
            AppLogger.error("IfengDownloadManager", "getDownloadCoreInfo exception:" + ex.getMessage());
        } finally {
            // Closing in finally also covers the early return from inside the try. The cursor is
            // closed before the handle is released.
            FileUtils.closeQuietly(cursor);
            DatabaseManager.getInstance().releaseDatabase();
        }
        return null;
    }

    /**
     * Removes every row matching where; a null where empties the whole table, following
     * SQLiteDatabase.delete.
     */
    public void delete(String where, String[] selectionArgs) {
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().acquireDatabase();
            if (!(db instanceof SQLiteDatabase)) {
                db.delete("table_download_base", where, selectionArgs);
            } else {
                NBSSQLiteInstrumentation.delete(db, "table_download_base", where, selectionArgs);
            }
        } catch (Exception ex) {
            AppLogger.error("IfengDownloadManager", "deleteDownloadInfo exception:" + ex.getMessage());
        } finally {
            DatabaseManager.getInstance().releaseDatabase();
        }
    }

    /**
     * Builds one bean per row in orderBy order. An empty result gives an empty list, but any
     * exception gives null, including a null cursor reaching moveToNext, so callers must check for
     * null.
     */
    public List<DownloadCoreBean> queryList(String where, String[] selectionArgs, String orderBy) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().acquireDatabase();
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.query("table_download_base", null, where, selectionArgs, null, null, orderBy);
            } else {
                cursor = NBSSQLiteInstrumentation.query(db, "table_download_base", null, where, selectionArgs, null, null, orderBy);
            }
            List<DownloadCoreBean> retInfoList = new ArrayList<>();
            while (cursor.moveToNext()) {
                DownloadCoreBean info = fromCursor(cursor);
                retInfoList.add(info);
            }
            return retInfoList;
        } catch (Exception ex) {
            AppLogger.error("IfengDownloadManager", "getDownloadInfo exception:" + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseManager.getInstance().releaseDatabase();
        }
        return null;
    }

    /**
     * The pause flag is stored as 1 or 0 because SQLite has no boolean type; the other fields go
     * in as their own types.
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
        return cv;
    }

    /**
     * Reads columns by name rather than by position, so the mapping does not depend on column
     * order. The constructor takes the type, download URL and file name, and the id is restored
     * from download_base_url. A stored pause value other than 1 reads back as false.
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
        return downloadCoreBean;
    }
}
