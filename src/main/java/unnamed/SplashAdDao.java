/*
 * Keeps splash ad ids in the SQLite table "ifeng_splash_ad_ids", which has an "ad_id" column. Each
 * method acquires the database from DatabaseManager and releases it in finally, so every acquire
 * is paired with a release even on error. Exceptions are logged and turned into a false or partial
 * result rather than rethrown.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class SplashAdDao {
    private static final String TABLE_NAME = "ifeng_splash_ad_ids";

    /**
     * Null or empty ids are ignored without opening the database. With CONFLICT_REPLACE, a row
     * that breaks a table constraint replaces the existing row instead of failing.
     */
    public void insertAdId(String adId) {
        if (TextUtils.isEmpty(adId)) {
            return;
        }
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().acquireDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("ad_id", adId);

            db.insertWithOnConflict(TABLE_NAME, null,
                    contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            AppLogger.error("SplashAdDBManager", "insertSplashAd exception:" + e.getMessage());
        } finally {
            DatabaseManager.getInstance().releaseDatabase();
        }
    }

    /**
     * Returns every non-empty id in the order the query gives them, since no ordering is passed.
     * If reading fails part way, the ids read so far are returned. The cursor is closed before the
     * database is released.
     */
    public List<String> queryAllAdIds() {
        List<String> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase database = DatabaseManager.getInstance().acquireDatabase();
            cursor = database.query(TABLE_NAME, null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                // getColumnIndex returns -1 when the column is missing; getString then throws,
                // which is caught and logged.
                String adId = cursor.getString(cursor.getColumnIndex("ad_id"));
                if (!TextUtils.isEmpty(adId)) {
                    list.add(adId);
                }
            }
        } catch (Exception e) {
            AppLogger.error("SplashAdDBManager", "getAllSplashAdIds exception:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseManager.getInstance().releaseDatabase();
        }
        return list;
    }

    /**
     * Returns false for a null or empty id. Otherwise it returns true whenever the delete ran
     * without throwing, even if no row matched, because the count of deleted rows is ignored.
     */
    public boolean deleteAdId(String adId) {
        if (TextUtils.isEmpty(adId)) {
            return false;
        }
        boolean ret = false;
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().acquireDatabase();
            String where = "ad_id == ? ";
            db.delete(TABLE_NAME, where, new String[]{adId});
            ret = true;
        } catch (Exception e) {
            AppLogger.error("SplashAdDBManager", "deleteSplashAdIdBy exception:" + e.getMessage());
        } finally {
            DatabaseManager.getInstance().releaseDatabase();
        }
        return ret;
    }

    /**
     * A null where clause deletes every row; true means the delete ran without an exception.
     */
    public boolean clearAllAds() {
        boolean ret = false;
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().acquireDatabase();
            db.delete(TABLE_NAME, null, null);
            ret = true;
        } catch (Exception e) {
            AppLogger.error("SplashAdDBManager", "clearAllData exception:" + e.getMessage());
        } finally {
            DatabaseManager.getInstance().releaseDatabase();
        }
        return ret;

    }
}
