package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.tortemex.news2.bean.download.DownloadCoreBean;
import com.tortemex.news2.bean.download.DownloadVideoInfo;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

@WorkerThread
@NBSInstrumented
public class DownloadVideoDao {

    public void insertOrUpdate(DownloadCoreBean data) {
        // A null or empty id returns before the try, so no database is acquired and nothing is
        // released.
        if (data == null || TextUtils.isEmpty(data.getId())) {
            AppLogger.warn("DownloadVideoDao", "insertOrUpdate , but downloadVideoInfo is null");
            return;
        }
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().acquireDatabase();
            ContentValues values = toContentValues(data);
            // a null database falls through to the direct call and fails there
            if (!(db instanceof SQLiteDatabase)) {
                db.insertWithOnConflict("table_download_extend_video", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            } else {
                // A real database goes through the NBS instrumentation wrapper with the same
                // arguments as the direct call; CONFLICT_REPLACE means a row that clashes on a
                // unique constraint is deleted and this one inserted, so saving the same record
                // again updates it rather than failing.
                NBSSQLiteInstrumentation.insertWithOnConflict(db, "table_download_extend_video", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            values.clear();
        } catch (Exception e) {
            // Any failure, including the null-database case, ends here; the record is not saved
            // and the caller is not told.
            AppLogger.error("DownloadVideoDao", "insertNewDownloadInfo exception:" + e.getMessage());
        } finally {
            DatabaseManager.getInstance().releaseDatabase();
        }
    }

    /**
     * Returns only the first matching row, in whatever order the query yields since orderBy is
     * null; no match, a null cursor or any exception gives null. A null selection matches every
     * row.
     */
    public DownloadCoreBean getDownloadCoreBean(String selection, String[] selectionArgs) {
        Cursor cursor = null;
        DownloadCoreBean result = null;
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().acquireDatabase();
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.query("table_download_extend_video",
                        null,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        null);
            } else {
                cursor = NBSSQLiteInstrumentation.query(db,
                        "table_download_extend_video",
                        null,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        null);
            }
            if (cursor != null && cursor.moveToFirst()) {
                result = toDownloadCoreBean(cursor);
            }
        } catch (Exception e) {
            AppLogger.error("DownloadVideoDao", "getDownloadCoreBean exception:" + e.getMessage());
        } finally {
            // The cursor is closed before the database is released, so no open cursor outlives its
            // release.
            FileUtils.closeQuietly(cursor);
            DatabaseManager.getInstance().releaseDatabase();
        }
        return result;
    }

    /**
     * Never returns null: the list starts empty and each matching row is appended in the order
     * given by orderBy, an ORDER BY clause without the keywords such as "create_time DESC"; null
     * leaves the order to SQLite.
     */
    public List<DownloadCoreBean> getDownloadCoreBeans(String selection, String[] selectionArgs, String orderBy) {
        List<DownloadCoreBean> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().acquireDatabase();
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.query("table_download_extend_video",
                        null,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        orderBy);
            } else {
                cursor = NBSSQLiteInstrumentation.query(db,
                        "table_download_extend_video",
                        null,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        orderBy);
            }
            if (cursor != null) {
                // moveToNext starts before the first row, so every row is read; if mapping a row
                // throws, the rows already added are kept and the partial list is returned.
                while (cursor.moveToNext()) {
                    result.add(toDownloadCoreBean(cursor));
                }
            }
        } catch (Exception e) {
            AppLogger.error("DownloadVideoDao", "getDownloadCoreBeans exception:" + e.getMessage());
        } finally {
            FileUtils.closeQuietly(cursor);
            DatabaseManager.getInstance().releaseDatabase();
        }
        return result;
    }

    /**
     * Deletes the rows matching selection with ? placeholders bound from selectionArray; a null
     * selection deletes every row in the table. Errors are logged and swallowed.
     */
    public void deleteDownloadInfo(String selection, String[] selectionArray) {
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().acquireDatabase();
            if (!(db instanceof SQLiteDatabase)) {
                db.delete("table_download_extend_video", selection, selectionArray);
            } else {
                NBSSQLiteInstrumentation.delete(db, "table_download_extend_video", selection, selectionArray);
            }
        } catch (Exception e) {
            AppLogger.error("DownloadVideoDao", "deleteDownloadInfo exception:" + e.getMessage());
        } finally {
            DatabaseManager.getInstance().releaseDatabase();
        }
    }

    private ContentValues toContentValues(DownloadCoreBean data) {
        ContentValues values = new ContentValues();
        values.put("download_base_url", data.getId());
        values.put("download_base_file_name", data.getFileName());
        values.put("download_base_save_dir", data.getSaveDir());
        values.put("download_BASE_file_total_size", data.getTotalSize());
        values.put("download_BASE_file_completed_size", data.getDownloadSize());
        values.put("download_BASE_file_type", data.getType());
        values.put("download_BASE_when_add_net_type", data.getNetworkType());
        // The boolean is stored as 1 or 0 and read back as true only for 1.
        values.put("download_BASE_is_pause_by_user", data.isPauseByUser() ? 1 : 0);
        values.put("download_base_completed_percent", data.getFinishedPercent());
        values.put("download_base_finished_file_path", data.getFinishedFilePath());
        values.put("download_base_last_changed_time", data.getLastChangedTime());
        values.put("download_url", data.getUrl());
        values.put("create_time", data.getCreateTime());

        DownloadVideoInfo info = data.getDownloadVideoInfo();
        // Without video info the extended columns are left out; under CONFLICT_REPLACE the old row
        // is deleted first, so those columns take their defaults rather than keeping earlier
        // values.
        if (info != null) {
            values.put("download_extend_video_title", info.getTitle());
            values.put("download_extend_video_static_id", info.getStaticId());
            values.put("download_extend_video_img", info.getImg());
            values.put("download_extend_video_duration", info.getDuration());
            values.put("download_extend_video_link", info.getLink());
            values.put("download_extend_video_wemedia_name", info.getWemediaName());
            values.put("download_extend_video_file_size_KB", info.getFileSizeKB());
        }
        return values;
    }

    /**
     * Maps the cursor's current row back to a bean, so the caller must have positioned the cursor.
     * The constructor takes type, url and file name, and the id is set afterwards from
     * download_base_url.
     */
    private DownloadCoreBean toDownloadCoreBean(Cursor cursor) {
        String id = cursor.getString(cursor.getColumnIndex("download_base_url"));
        int type = cursor.getInt(cursor.getColumnIndex("download_BASE_file_type"));
        String fileName = cursor.getString(cursor.getColumnIndex("download_base_file_name"));
        String url = cursor.getString(cursor.getColumnIndex("download_url"));
        DownloadCoreBean data = new DownloadCoreBean(type, url, fileName);
        data.setId(id);
        data.setNetworkType(cursor.getInt(cursor.getColumnIndex("download_BASE_when_add_net_type")));
        data.setSaveDir(cursor.getString(cursor.getColumnIndex("download_base_save_dir")));
        data.setTotalSize(cursor.getLong(cursor.getColumnIndex("download_BASE_file_total_size")));
        data.setDownloadSize(cursor.getLong(cursor.getColumnIndex("download_BASE_file_completed_size")));
        data.setNetworkType(cursor.getInt(cursor.getColumnIndex("download_BASE_when_add_net_type")));
        data.setPauseByUser(cursor.getInt(cursor.getColumnIndex("download_BASE_is_pause_by_user")) == 1);
        data.setFinishedPercent(cursor.getInt(cursor.getColumnIndex("download_base_completed_percent")));
        data.setFinishedFilePath(cursor.getString(cursor.getColumnIndex("download_base_finished_file_path")));
        data.setLastChangedTime(cursor.getLong(cursor.getColumnIndex("download_base_last_changed_time")));
        data.setCreateTime(cursor.getLong(cursor.getColumnIndex("create_time")));
        // A DownloadVideoInfo is always attached on read, even for rows saved without one, so
        // readers get an info object whose fields may be null.
        DownloadVideoInfo info = new DownloadVideoInfo();
        info.setTitle(cursor.getString(cursor.getColumnIndex("download_extend_video_title")));
        info.setStaticId(cursor.getString(cursor.getColumnIndex("download_extend_video_static_id")));
        info.setImg(cursor.getString(cursor.getColumnIndex("download_extend_video_img")));
        info.setDuration(cursor.getString(cursor.getColumnIndex("download_extend_video_duration")));
        info.setLink(cursor.getString(cursor.getColumnIndex("download_extend_video_link")));
        info.setWemediaName(cursor.getString(cursor.getColumnIndex("download_extend_video_wemedia_name")));
        info.setFileSizeKB(cursor.getString(cursor.getColumnIndex("download_extend_video_file_size_KB")));
        data.setDownloadVideoInfo(info);
        return data;
    }
}
